/*
 * Lets the signed-in user pick a new profile cover from a grid of their own photos, a popular
 * feed, or a new camera or gallery image. setupDefaults restores the saved login into
 * Constants.LOGIN_PARSER and fetches the profile, and the profile callbacks then load the first My
 * Photos page into matchesList, the one list both tabs show. Scrolling near the end and swipe
 * refresh fetch more pages through FeedTask. A grid tap goes straight to updatePhoto, while a
 * camera or gallery image is written to temp.jpg and uploaded through PhotoUpdateTaskFromGallery
 * before updatePhoto. After that come the PostImageTask method and FeedTask(true, ...), which
 * reload My Photos, show the new cover and store its path in the shared login state. photo_id,
 * coverImagePath, bm and the two gallery flags carry each choice between these asynchronous steps,
 * so only one cover change should be in flight at a time.
 */
package me.ixtevik.SpringDotMe.settingsProfile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedgallery.GalleryParser;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.helpers.imagequery.SpringmeImageQuery;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.LoginParser;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.meuser.UserInformationParser;
import me.ixtevik.SpringDotMe.postquestion.PhotoAskParser;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.FileUtils;
import me.ixtevik.SpringDotMe.views.RoundCorneredImageView;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the swipe layout's refresh listener, so a pull-down calls onRefresh. The title and
 * back icon return Constants.RESULT_CHANGE_COVER to the caller.
 */
public class ChangeCoverPhotoActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
	private ImageView imgBack,imgUserphoto, imgclose;
	private SSTextView txtTitle, txtUserName, txtLocation, txtMyPhotos, txtPopular, txtMyUploads;
	private RoundCorneredImageView imgCover;
	private SwipeRefreshLayout swypeLayout;
	/**
	 * The two tab keys. FeedTask, onRefresh and the scroll listener compare urlSuffix or their
	 * type argument against these entries, ignoring case, to tell My Photos (index 0) from Popular
	 * (index 1).
	 */
	private String[] menuList = { "photos", "popular" };
	/**
	 * Field initializers run in declaration order, so menuList must stay declared above this line
	 * or it would still be null here.
	 */
	private String urlSuffix = menuList[0];
	private Dialog dialog;
	TextView txtTakephoto, txtChoosePhoto;
	private String imagePath;
	private ProgressBar progressBar, pbarUser, pbarCover;
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	private int REQUEST_FROM_CAMERA = 101;
	private int REQUEST_FROM_GALLERY = 102;
	private LoginParser loginParser;
	private UserInformationParser userInformationParser;
	/**
	 * Holds the decoded image for the camera path, and FeedTask draws it onto the cover when
	 * fromGalleryimage is true.
	 */
	public Bitmap bm;
	private GridView gridView;
	/**
	 * Shared by both tabs and owned by gridAdapter, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<GalleryParser.Matches> matchesList;
	private GridViewAdapter gridAdapter;
	/**
	 * Set by imageClicked or the photo_ask response and read later by updatePhoto, so it always
	 * carries the most recently chosen photo.
	 */
	String photo_id = "";
	PhotoAskParser photoAskParser;
	/**
	 * The *loadMoreUrl fields hold the "next" link of the last page each feed returned, and the
	 * scroll listener reads them.
	 */
	private String myPhotosUrl, photosloadMoreUrl;
	private String popularUrl, popularloadMoreUrl;
	/**
	 * Latch that allows one load-more request each time the grid scrolls into the bottom zone, and
	 * is cleared when it scrolls out again.
	 */
	private boolean loadMoreProcessing;
	private String coverImagePath = "";
	/**
	 * Set just before updatePhoto and read by FeedTask(true, ...) to choose how to draw the cover:
	 * a grid tap has both false, the camera path has fromGalleryimage true only, and a gallery
	 * pick has both true.
	 */
	private boolean fromGalleryimage,chooseFromGallery;

	ImageListener imageListener = new ImageListener() {

		// Runs when a grid cell is tapped, with the image URL of that cell. The URL becomes both
		// the cover path and the source of the photo id sent to updatePhoto.
		@Override
		public void imageClicked(int position, String image) {
			if (!new NetworkUtil().isInternetConnected(ChangeCoverPhotoActivity.this)) {
				new AlertUtils().showNetworkToast(ChangeCoverPhotoActivity.this);
			} else {
				try {
					// the photo id is the part of the image url starting at "photos"
					int index = image.lastIndexOf("photos");
					Log.d("settings","index:=="+index);
					// For example, "a/b/photos/x1.jpg" gives "photos/x1.jpg". If "photos" is
					// absent the index is -1 and substring throws, and the empty catch means
					// nothing changes and no progress bar appears.
					String substr = image.substring(index,image.length());
					Log.d("settings","substr:=="+substr);
					photo_id = substr;
					coverImagePath = image;
					fromGalleryimage = false;
					chooseFromGallery = false;
					progressBar.setVisibility(View.VISIBLE);
					updatePhoto();
				} catch (Exception e) {
				}
			}
		}
	};
	
	/**
	 * The three setup steps must run in this order, because setupDefaults and setupEvents use the
	 * views and dialog that init looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_profile_settings);
		init();
		setupDefaults();
		setupEvents();
	}

	private void init() {
		txtUserName = (SSTextView)findViewById(R.id.txtusername);
		txtLocation = (SSTextView)findViewById(R.id.txtlocation);
		imgUserphoto = (ImageView)findViewById(R.id.img_user_photo);
		pbarUser = (ProgressBar)findViewById(R.id.user_photo_progress_bar);
		imgCover = (RoundCorneredImageView)findViewById(R.id.img_background_cover);
		pbarCover = (ProgressBar)findViewById(R.id.background_cover_progress_bar);
		swypeLayout = (SwipeRefreshLayout)findViewById(R.id.swypeLayout);
		txtMyPhotos = (SSTextView)findViewById(R.id.txtMyPhotos);
		txtPopular = (SSTextView)findViewById(R.id.txtPopular);
		txtMyUploads = (SSTextView)findViewById(R.id.txtMyUploads);
		txtTitle = (SSTextView)findViewById(R.id.txtTitle);
		imgBack = (ImageView)findViewById(R.id.imgBack);
		progressBar = (ProgressBar)findViewById(R.id.progressBarTop);
		gridView = (GridView)findViewById(R.id.gridView);
		
		// The camera/gallery dialog is built once here and reused by showDialog_camera. Its close,
		// take and choose views get their listeners in setupEvents.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_alert);
		imgclose = (ImageView)dialog.findViewById(R.id.imgClose);
		txtTakephoto = (TextView)dialog.findViewById(R.id.txt_takephoto);
		txtChoosePhoto = (TextView)dialog.findViewById(R.id.txt_choosephoto);
		matchesList = new ArrayList<GalleryParser.Matches>();
		// imageListener is a field initializer, so it is already set when init runs.
		gridAdapter = new GridViewAdapter(this,matchesList,imageListener);

	}

	private void setupDefaults() {
		txtTitle.setText(getResources().getString(R.string.change_cover_photo));
		txtMyPhotos.setText(getResources().getString(R.string.my_photos));
		txtPopular.setText(getResources().getString(R.string.popular));
		swypeLayout.setOnRefreshListener(this);
		// Takes four color resource ids, one for each step of the refresh spinner animation.
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,R.color.swype_3, R.color.swype_4);
		// The selected tab's text gets the first color and the two other tabs get the second, and
		// every tab handler repeats this pattern.
		txtMyPhotos.setTextColor(Color.parseColor("#35AADB"));
		txtPopular.setTextColor(Color.parseColor("#465f67"));
		txtMyUploads.setTextColor(Color.parseColor("#465f67"));
		urlSuffix = menuList[0];
		gridView.setOnScrollListener(onScrollListener);
		UserPrefrence pref=new UserPrefrence(this);
		try {
			Gson gson=new Gson();
			// Restores the login JSON kept in preferences. If parsing fails,
			// Constants.LOGIN_PARSER keeps whatever value it already held.
			Constants.LOGIN_PARSER=gson.fromJson(pref.getLoginParserString().toString(), LoginParser.class);
		} catch (Exception e) {
			}
		try {
			txtUserName.setText(Constants.LOGIN_PARSER.user_info.username);
			txtLocation.setText(Constants.LOGIN_PARSER.user_info.location);
		} catch (Exception e) {
		}
		// Builds the "age gender, location" line. For example, age 25, a gender matching
		// R.string.male and location "Berlin" give "25 M, Berlin". Age 0 with a female gender and
		// no location gives "F".
		String loc="";
		// This block has no try, unlike the blocks around it, so Constants.LOGIN_PARSER and its
		// user_info must be non-null by this point or onCreate throws.
		if (!String.valueOf(Constants.LOGIN_PARSER.user_info.age).equals(null)) {
			// The age is shown as a whole number because the int cast drops any fraction, and 0
			// means it is left out.
			loc+=Constants.LOGIN_PARSER.user_info.age==0?"":String.valueOf((int)Constants.LOGIN_PARSER.user_info.age)+" ";
		}
		if (Constants.LOGIN_PARSER.user_info.gender!=null && !"null".equals(Constants.LOGIN_PARSER.user_info.gender) && !"".equals(Constants.LOGIN_PARSER.user_info.gender)) {
			if (Constants.LOGIN_PARSER.user_info.gender.equalsIgnoreCase(getResources().getString(R.string.male))) {
				loc+="M";
			}else if (Constants.LOGIN_PARSER.user_info.gender.equalsIgnoreCase(getResources().getString(R.string.female))) {
				loc+="F";
			}
		}
		try {
			if (Constants.LOGIN_PARSER.user_info.location!=null && !"null".equals(Constants.LOGIN_PARSER.user_info.location) && !"".equals(Constants.LOGIN_PARSER.user_info.location)) {
				if (loc.equals("")) {
					txtLocation.setText(""+Constants.LOGIN_PARSER.user_info.location);
				}else {
					txtLocation.setText(loc+", "+Constants.LOGIN_PARSER.user_info.location);
				}
				
			}else {
				txtLocation.setText(loc);
			}
		} catch (Exception e) {
			txtLocation.setText(loc);
		}
		gridView.setAdapter(gridAdapter);
		// When offline, neither the profile nor the feed is requested and both feed URLs stay null
		// until a later path sets them.
		if (!new NetworkUtil().isInternetConnected(ChangeCoverPhotoActivity.this)) {
			new AlertUtils().showNetworkToast(ChangeCoverPhotoActivity.this);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			GetUserInformation();
			// Both feed URLs are the profile photo-stream prefix plus a suffix. The user-info
			// callbacks pass myPhotosUrl to FeedTask, so these assignments must not move behind
			// code that waits on that request.
			popularUrl = Constants.LOGIN_PARSER.capabilities.photo_stream_profile +"CPopularPhotos";
			myPhotosUrl = Constants.LOGIN_PARSER.capabilities.photo_stream_profile + Constants.LOGIN_PARSER.user_info.username;
		}
	}

	private void setupEvents() {

		// The user photo and the user name both open MeUserActivity with "where" set to "main".
		imgUserphoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mainIntent=new Intent(ChangeCoverPhotoActivity.this, MeUserActivity.class);
				mainIntent.putExtra("where", "main");
				startActivity(mainIntent);
			}
		});
		
		txtUserName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mainIntent=new Intent(ChangeCoverPhotoActivity.this, MeUserActivity.class);
				mainIntent.putExtra("where", "main");
				startActivity(mainIntent);
			}
		});

		// The title and back icon return RESULT_CHANGE_COVER. Hardware back goes through
		// onBackPressed, which sets no result, so the caller gets Activity.RESULT_CANCELED in that
		// case.
		txtTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(Constants.RESULT_CHANGE_COVER);
				finish();
			}
		});
		
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(Constants.RESULT_CHANGE_COVER);
				finish();
			}
		});
		
		// Switching tabs clears the shared list first so the old tab's items never sit under the
		// new tab. When offline the grid stays empty.
		txtMyPhotos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				txtMyPhotos.setTextColor(Color.parseColor("#35AADB"));
				txtPopular.setTextColor(Color.parseColor("#465f67"));
				txtMyUploads.setTextColor(Color.parseColor("#465f67"));
				urlSuffix = menuList[0];
				matchesList.clear();
				gridAdapter.notifyDataSetChanged();
				if (!new NetworkUtil().isInternetConnected(ChangeCoverPhotoActivity.this)) {
					new AlertUtils().showNetworkToast(ChangeCoverPhotoActivity.this);
				}else {
					progressBar.setVisibility(View.VISIBLE);
					FeedTask(false,false,menuList[0], myPhotosUrl);
				}
			}
		});

		txtPopular.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtPopular.setTextColor(Color.parseColor("#35AADB"));
				txtMyPhotos.setTextColor(Color.parseColor("#465f67"));
				txtMyUploads.setTextColor(Color.parseColor("#465f67"));
				urlSuffix = menuList[1];
				matchesList.clear();
				gridAdapter.notifyDataSetChanged();
				if (!new NetworkUtil().isInternetConnected(ChangeCoverPhotoActivity.this)) {
					new AlertUtils().showNetworkToast(ChangeCoverPhotoActivity.this);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					FeedTask(false,false,menuList[1], popularUrl);
				}
			}
		});

		// My Uploads only highlights its label and opens the dialog. urlSuffix is left alone, so
		// refresh and load-more keep using the previous tab.
		txtMyUploads.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtMyUploads.setTextColor(Color.parseColor("#35AADB"));
				txtMyPhotos.setTextColor(Color.parseColor("#465f67"));
				txtPopular.setTextColor(Color.parseColor("#465f67"));
				showDialog_camera();
			}
		});

		// Closing the dialog returns to the My Photos tab and reloads it. The dialog is dismissed
		// only when online, so it stays open offline.
		imgclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				urlSuffix = menuList[0];
				txtMyPhotos.setTextColor(Color.parseColor("#35AADB"));
				txtPopular.setTextColor(Color.parseColor("#465f67"));
				txtMyUploads.setTextColor(Color.parseColor("#465f67"));
				matchesList.clear();
				gridAdapter.notifyDataSetChanged();
				if (!new NetworkUtil().isInternetConnected(ChangeCoverPhotoActivity.this)) {
					new AlertUtils().showNetworkToast(ChangeCoverPhotoActivity.this);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					FeedTask(false,false,menuList[0],myPhotosUrl);
					dialog.dismiss();
				}
			}
		});

		txtTakephoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera app writes the full-size picture to temp.jpg at the external storage
				// root, and the camera branch of onActivityResult reads it back from there.
				Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp.jpg")));
				startActivityForResult(cameraIntent, REQUEST_FROM_CAMERA);
			}
		});

		txtChoosePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picked image comes back as a content Uri in the result data, which the
				// gallery branch copies into temp.jpg.
				Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_FROM_GALLERY);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
			// Searches the storage root for temp.jpg. If it is not found, f stays as the directory
			// itself and the path below points at that directory.
			File f = new File(Environment.getExternalStorageDirectory().toString());
			for (File temp : f.listFiles()) {
				if (temp.getName().equals("temp.jpg")) {
					f = temp;
					break;
				}
			}
			imagePath = f.getAbsolutePath();
			bm = decodeFile(new File(imagePath));
			try {  
				ExifInterface ei = new ExifInterface(imagePath);  
				// A missing orientation tag counts as normal. Every branch, including the default,
				// builds a new bitmap through the matrix, and any failure here is caught and only
				// printed.
				int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);   
				Matrix matrix = new Matrix();  
				switch (orientation) {  
				case ExifInterface.ORIENTATION_ROTATE_90:  
					matrix.postRotate(90);  
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);  
					break;  
				case ExifInterface.ORIENTATION_ROTATE_180:  

					matrix.postRotate(180);  
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);  
					break;  
				case ExifInterface.ORIENTATION_ROTATE_270:  
					matrix.postRotate(270);  
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);  
					break;  
				default :
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true); 
					break;

				}  
			}  
			catch (Throwable t) {  
				t.printStackTrace();  
			}
			Log.d("settings","photo path"+ imagePath);
			bm = decodeFile(new File(imagePath));
			imgCover.setImageBitmap(bm);
			progressBar.setVisibility(View.VISIBLE);
			// The first argument false keeps chooseFromGallery false, and the second argument true
			// sets fromGalleryimage true, so the cover ends up drawn from bm and not reloaded from
			// a URL.
			PhotoUpdateTaskFromGallery(false,true,imagePath);
			dialog.dismiss();

		}else if (requestCode == REQUEST_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
			// temp.jpg is deleted first so the copy below always starts from an empty file.
			File f = getNewPhotoFile();
            if (f == null) {
                new AlertUtils().showToast("External storage not available.", false, getApplicationContext());
            } else {
                if (f.exists()) {
                    f.delete();
                }
                try {
                    // temp.jpg must hold the picked image because the PostImageTask method later
                    // uploads that file to the photo stream.
                    FileUtils.copyData(this, data.getData(), f);
                    Uri selectedImage = data.getData();
                    // The MediaStore DATA column gives the file path of the picked image, and that
                    // path is what gets sent to photo_ask; temp.jpg when the provider gives none.
                    imagePath = FileUtils.getMediaStorePath(this, selectedImage);
                    if (imagePath == null) {
                        imagePath = f.getAbsolutePath();
                    }
                    Log.d("settings","photo path"+ imagePath);
                    try {
                    	Log.d("settings","set image photo path");
						// Shows whatever bm currently holds, since this branch does not decode the
						// picked file into bm.
						imgCover.setImageBitmap(bm);
					} catch (Exception e) {
						Log.d("settings","exception");
					}
					progressBar.setVisibility(View.GONE);
					// Both flags true: FeedTask draws bm and then replaces it by loading
					// coverImagePath.
					PhotoUpdateTaskFromGallery(true,true,imagePath);
					dialog.dismiss();
                    
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    new AlertUtils().showAlert(ChangeCoverPhotoActivity.this, "Could not read the selected image.");
                } catch (IOException e) {
                    e.printStackTrace();
                    new AlertUtils().showAlert(ChangeCoverPhotoActivity.this, "Could not read the selected image.");
                }
            }
		}

	}

	/**
	 * Decodes twice, first reading only the image bounds and then decoding at a reduced size. It
	 * returns null if the file cannot be read.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(fis, null, o);
			} finally {
				fis.close();
			}

			int scale = 1;
			// The scale doubles while halving again would keep both sides at least 100. For
			// 1600x1200: 800/600 gives scale 2, 400/300 gives 4, 200/150 gives 8, then 100/75
			// stops because 75 < 100, so scale 8 decodes about 200x150.
			while (o.outWidth / scale / 2 >= 100 && o.outHeight / scale / 2 >= 100) {
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			try {
				b = BitmapFactory.decodeStream(fis, null, o2);
			} finally {
				fis.close();
			}
		} catch (IOException e) {
		}
		return b;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * The fixed scratch file that the camera writes, the gallery copy fills, and the upload
	 * methods send and then delete.
	 */
	private File getNewPhotoFile() {
        return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
    }
	
	/**
	 * Wraps an arbitrary path, which here is the picked or captured image path sent to photo_ask.
	 */
	private File getNewPhotoFile(String imagePath) {
	return new File(imagePath);
	}

	@Override
	public void onRefresh() {
		swypeLayout.setRefreshing(false);
		if (!new NetworkUtil().isInternetConnected(ChangeCoverPhotoActivity.this)) {
			new AlertUtils().showNetworkToast(ChangeCoverPhotoActivity.this);
		}else {
			if (urlSuffix.equalsIgnoreCase(menuList[0])) {
				progressBar.setVisibility(View.VISIBLE);
				FeedTask(false,false,menuList[0], myPhotosUrl);
			}
			if (urlSuffix.equalsIgnoreCase(menuList[1])) {
				progressBar.setVisibility(View.VISIBLE);
				FeedTask(false,false,menuList[1], popularUrl);
			}
		}
	}

	/**
	 * A transparent window background makes only the dialog's own layout visible. Tapping outside
	 * or pressing back cancels it.
	 */
	private void showDialog_camera() {
		dialog.getWindow().setBackgroundDrawable(null);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	
	/**
	 * Fetches the signed-in user's profile, then loads the first My Photos page into the grid. A
	 * parse failure is logged and the feed still loads.
	 */
	private void GetUserInformation() {
		RequestParams params = new RequestParams();
    	SpringmeRestClient.get(ChangeCoverPhotoActivity.this, Constants.LOGIN_PARSER.capabilities.get_user_info+Constants.LOGIN_PARSER.user_info.username, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            	progressBar.setVisibility(View.GONE);
            	String response;
				try {
					response = new String(responseBody,"utf-8");
					if(response != null){
	                	try {
	            			Gson gson=new Gson();
	            			userInformationParser=gson.fromJson(response, UserInformationParser.class);
	            			setValues(userInformationParser);
	        			} catch (Exception e) {
	        				 Log.d("tag", "parser exception:--"+e);
	        			}
	                	progressBar.setVisibility(View.VISIBLE);
						FeedTask(false,false,menuList[0],myPhotosUrl);
	                }
				} catch (Exception e1) {
				}
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            	progressBar.setVisibility(View.GONE);
            	String response;
				try {
					// A failed request also loads the feed when a body came back. A null body
					// makes the String constructor throw, the catch swallows it, and then no feed
					// is loaded.
					response = new String(responseBody,"utf-8");
					if(response != null){
	                	progressBar.setVisibility(View.VISIBLE);
						FeedTask(false,false,menuList[0],myPhotosUrl);
	                }
				} catch (Exception e1) {
				}
            }
        });
   	}
	
	
	
	/**
	 * Fills the header from a fresh profile. Each part has its own try so one missing field does
	 * not stop the rest.
	 */
	private void setValues(UserInformationParser userInformationParser2) {
		
		try {
			txtUserName.setText(userInformationParser2.username);
			txtLocation.setText(userInformationParser2.location);
		} catch (Exception e1) {
		}		
		try {
			pbarUser.setVisibility(View.VISIBLE);
			// Picasso shows default_userphoto if the load fails. Both callbacks hide the photo
			// spinner, and the catch covers a null photos object.
			Picasso.with(this)
				.load(userInformationParser2.photos.medium)
				.error(R.drawable.default_userphoto)
				.into(imgUserphoto, new Callback() {
						@Override
							public void onError() {
								pbarUser.setVisibility(View.GONE);
						}
						@Override
							public void onSuccess() {
								pbarUser.setVisibility(View.GONE);
						}
		
				});
		} catch (Exception e1) {
			pbarUser.setVisibility(View.GONE);
			imgUserphoto.setImageResource(R.drawable.default_userphoto);
		}
		
		pbarCover.setVisibility(View.VISIBLE);
		try {
			// Only the small cover size is shown in the header, and the default background is used
			// when cover is missing.
			SpringmeImageQuery.loadImage(ChangeCoverPhotoActivity.this, imgCover, pbarCover,userInformationParser2.cover.small, 0);
		} catch (Exception e1) {
			pbarCover.setVisibility(View.GONE);
			imgCover.setImageResource(R.drawable.default_cover_image_background);
		}
		
		String loc="";
		
		try {
			if (!String.valueOf(userInformationParser2.age).equals(null)) {
				loc+=userInformationParser2.age==0?"":String.valueOf((int)userInformationParser2.age) +" ";
			}
		} catch (Exception e) {
		}
		try {
			if (userInformationParser2.gender!=null && !"null".equals(userInformationParser2.gender) && !"".equals(userInformationParser2.gender)) {
				if (userInformationParser2.gender.equalsIgnoreCase(getResources().getString(R.string.male))) {
					loc+="M";
				}else if (userInformationParser2.gender.equalsIgnoreCase(getResources().getString(R.string.female))) {
					loc+="F";
				}
			}
		} catch (Exception e) {
		}
		
		try {
			if (userInformationParser2.location!=null && !"null".equals(userInformationParser2.location) && !"".equals(userInformationParser2.location)) {
				if (loc.equals("")) {
					txtLocation.setText(""+userInformationParser2.location);
				}else {
					txtLocation.setText(loc+", "+userInformationParser2.location);
				}
				
			}else {
				txtLocation.setText(loc);
			}
		} catch (Exception e) {
			txtLocation.setText(loc);
		}
	
	}
	
	/**
	 * Runs the same profile request on a background thread. The new GetUserInformation() form
	 * names this class and not the method of the same name.
	 */
	private class GetUserInformation extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... param) {
			String strResponse = Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.get_user_info+Constants.LOGIN_PARSER.user_info.username);
			Log.d("tag","User Information response:--" +strResponse);
			if (strResponse == null) {
				// A null response is replaced by an error JSON string, so onPostExecute always
				// gets a non-null result in that case.
				strResponse = "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
			} else {
				try {
					JSONObject json = new JSONObject(strResponse);
					String status = json.getString("status");
	
					// A response without a "status" key throws JSONException, which is only
					// printed, and parsing then continues as if it succeeded.
					if (status.equals("error")) {
						return strResponse;
					}
	
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
				try {
					Gson gson=new Gson();
					userInformationParser=gson.fromJson(strResponse, UserInformationParser.class);
					// The same JSON is parsed into both parser types, and only
					// userInformationParser is read in onPostExecute.
					loginParser=gson.fromJson(strResponse, LoginParser.class);
					Log.d("tag", "getUserName:--"+userInformationParser.username);
					Log.d("tag", "getUser gender:--"+userInformationParser.gender);
				} catch (Exception e) {
					 Log.d("tag", "parser exception:--"+e);
				}
				return null;
			}
	
			return strResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			try {
				txtUserName.setText(userInformationParser.username);
				txtLocation.setText(userInformationParser.location);
			} catch (Exception e1) {
			}		
			try {
				pbarUser.setVisibility(View.VISIBLE);
				Picasso.with(ChangeCoverPhotoActivity.this)
					.load(userInformationParser.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(imgUserphoto, new Callback() {
    							@Override
        							public void onError() {
        								pbarUser.setVisibility(View.GONE);
        						}
        						@Override
        							public void onSuccess() {
        								pbarUser.setVisibility(View.GONE);
        						}

					});
			} catch (Exception e1) {
				pbarUser.setVisibility(View.GONE);
				imgUserphoto.setImageResource(R.drawable.default_userphoto);
			}
			
			pbarCover.setVisibility(View.VISIBLE);
			try {
				SpringmeImageQuery.loadImage(ChangeCoverPhotoActivity.this, imgCover, pbarCover,userInformationParser.cover.small, 0);
			} catch (Exception e1) {
				pbarCover.setVisibility(View.GONE);
				imgCover.setImageResource(R.drawable.default_cover_image_background);
			}
			
			String loc="";
			
			try {
				if (!String.valueOf(userInformationParser.age).equals(null)) {
					loc+=userInformationParser.age==0?"":String.valueOf((int)userInformationParser.age) +" ";
				}
			} catch (Exception e) {
			}
			try {
				if (userInformationParser.gender!=null && !"null".equals(userInformationParser.gender) && !"".equals(userInformationParser.gender)) {
					if (userInformationParser.gender.equalsIgnoreCase(getResources().getString(R.string.male))) {
						loc+="M";
					}else if (userInformationParser.gender.equalsIgnoreCase(getResources().getString(R.string.female))) {
						loc+="F";
					}
				}
			} catch (Exception e) {
			}
			
			try {
				if (userInformationParser.location!=null && !"null".equals(userInformationParser.location) && !"".equals(userInformationParser.location)) {
					if (loc.equals("")) {
						txtLocation.setText(""+userInformationParser.location);
					}else {
						txtLocation.setText(loc+", "+userInformationParser.location);
					}
					
				}else {
					txtLocation.setText(loc);
				}
			} catch (Exception e) {
				txtLocation.setText(loc);
			}
			
		}
	}

	/**
	 * Loads one page of a feed into matchesList, which both tabs share. type picks which next-page
	 * URL is updated. isLoadMore decides whether a page replaces or appends.
	 * isFromPhotoUpload finishes a cover change at the end of the upload chain.
	 */
	private void FeedTask(boolean isFromPhotoUpload,boolean isLoadMore,String type,String strurl) {
		// With isLoadMore false the page replaces the list, and with true it is appended. type
		// decides which next-page field is updated.
		RequestParams params = new RequestParams();
    	SpringmeRestClient.get(ChangeCoverPhotoActivity.this, strurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            	progressBar.setVisibility(View.GONE);
            	String response;
				try {
					response = new String(responseBody,"utf-8");
					if(response != null){
						try {
							// type is compared with menuList[0] and not with urlSuffix, so a late
							// response updates the feed it was requested for.
							if (type.equalsIgnoreCase(menuList[0])) {
								if (!isLoadMore) {
									Gson gson=new Gson();
									GalleryParser galleryParser=gson.fromJson(response, GalleryParser.class);
									if (galleryParser!=null) {
										if (galleryParser.matches!=null) {
											matchesList.clear();
										}
										// If matches is null, addAll throws, and the outer catch
										// logs it while the list keeps its old items.
										matchesList.addAll(galleryParser.matches);
										photosloadMoreUrl=galleryParser.next;
									}
								}else {
									try {
										Gson gson=new Gson();
										GalleryParser galleryParser=gson.fromJson(response, GalleryParser.class);
										if (galleryParser!=null) {
											matchesList.addAll(galleryParser.matches);
											photosloadMoreUrl=galleryParser.next;
										}
									} catch (Exception e) {
									}
								}
							}else {
								// A first Popular page replaces the list as a first My Photos
								// page does, so a refresh does not repeat it.
								try {
									Gson gson=new Gson();
									GalleryParser galleryParser=gson.fromJson(response, GalleryParser.class);
									if (galleryParser!=null) {
										if (!isLoadMore && galleryParser.matches!=null) {
											matchesList.clear();
										}
										matchesList.addAll(galleryParser.matches);
										popularloadMoreUrl=galleryParser.next;
									}
								} catch (Exception e) {
								}
							}
	            		} catch (Exception e) {
	            				 Log.d("tag", "parser exception:--"+e);
	            		}
	                	// Runs for every parsed response, even after a parse error, so the
	                	// spinners always stop and the grid redraws.
	                	progressBar.setVisibility(View.GONE);
						gridAdapter.notifyDataSetChanged();
						swypeLayout.setRefreshing(false);
						// Only the end of the cover-change chain gets here, and it shows My Photos
						// as the selected tab.
						if (isFromPhotoUpload) {
							txtMyPhotos.setTextColor(Color.parseColor("#35AADB"));
							txtPopular.setTextColor(Color.parseColor("#465f67"));
							txtMyUploads.setTextColor(Color.parseColor("#465f67"));
							// Grid taps load the cover URL, and the camera path draws the local
							// bitmap.
							if (!fromGalleryimage) {
								Log.d("tag","Not gallsry");
								SpringmeImageQuery.loadImage(ChangeCoverPhotoActivity.this, imgCover, pbarCover,coverImagePath, 0);
							}else {
								Log.d("tag","gallsry");
								pbarCover.setVisibility(View.GONE);
								imgCover.setImageBitmap(bm);
							}
							// Gallery picks draw bm and then load coverImagePath over it.
							if (chooseFromGallery) {
								Log.d("tag","chooseFromGallery");
								SpringmeImageQuery.loadImage(ChangeCoverPhotoActivity.this, imgCover, pbarCover,coverImagePath, 0);
							}
							// Writes the new cover path into all three sizes of the shared login
							// state.
							Constants.LOGIN_PARSER.user_info.cover.small=coverImagePath;
							Constants.LOGIN_PARSER.user_info.cover.medium=coverImagePath;
							Constants.LOGIN_PARSER.user_info.cover.large=coverImagePath;
						}
	                }
				} catch (Exception e2) {
				}
            	
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            	progressBar.setVisibility(View.GONE);
            }
        });   	
   	}
	
	/**
	 * Requests the next page of the tab on display when the user nears the end of the grid.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			// Triggers when the last visible cell is within two of the end. For example, 20 items
			// with first 12 and 6 visible gives 18 <= 18, so it fires. An empty grid has total 0,
			// so -2 <= 0 also fires.
			if ((totalItemCount-2) <= (firstVisibleItem + visibleItemCount)) {
				// The latch is set before any check, so an empty list or an offline check also
				// uses up this entry into the zone until the grid scrolls out.
				if (!loadMoreProcessing) {
					loadMoreProcessing = true;
					if (matchesList.size() > 0) {
						if (!new NetworkUtil().isInternetConnected(ChangeCoverPhotoActivity.this)) {
							new AlertUtils().showNetworkToast(ChangeCoverPhotoActivity.this);
						} else {
							
							// An empty or "null" next URL means there are no more pages. Only the
							// tab on display loads its next page, since both tabs share one list.
							if (photosloadMoreUrl != null && !photosloadMoreUrl.equals("") && !photosloadMoreUrl.equals("null")) {
								if (urlSuffix.equalsIgnoreCase(menuList[0])) {
									progressBar.setVisibility(View.VISIBLE);
									FeedTask(false,true,menuList[0], photosloadMoreUrl);
								}
							}
							
							if (popularloadMoreUrl != null && !popularloadMoreUrl.equals("") && !popularloadMoreUrl.equals("null")) {
								if (urlSuffix.equalsIgnoreCase(menuList[1])) {
									progressBar.setVisibility(View.VISIBLE);
									FeedTask(false,true,menuList[1], popularloadMoreUrl);
								}
							}
						}
					}
				}
			}else {
				// Leaving the bottom zone re-arms the latch for the next approach.
				loadMoreProcessing = false;
			}
			
		}
	};
	/**
	 * Background version of the upload-then-update chain: an optional photo_ask upload, then the
	 * profile design update, then the PostImageTask class.
	 */
	private class PhotoUpdateTask extends AsyncTask<String, Void, String>{
		int position;
		String image;
		boolean isGallery;
		boolean galleryImage;

		/**
		 * The constructor arguments are (galleryImg, fromGallery, path). They map to
		 * chooseFromGallery, fromGalleryimage and the image path, the same order
		 * PhotoUpdateTaskFromGallery takes.
		 */
		public PhotoUpdateTask(Boolean galleryImg,Boolean fromGallery,String imagePath) {
			image = imagePath;
			isGallery=fromGallery;
			galleryImage = galleryImg;
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> postValues=new ArrayList<NameValuePair>();

			// When isGallery is true the file is uploaded first and the id returned by the server
			// is used. If that fails, the photo_id field keeps its earlier value.
			if (isGallery) {
				try {
					MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
					FileBody fileBody=new FileBody(getNewPhotoFile(image));
					multipartEntity.addPart("photo", fileBody);
					String strResponse = HttpPostConnection.postMultipartRequest(Constants.LOGIN_PARSER.capabilities.photo_ask, multipartEntity);
					Gson gson=new Gson();
					photoAskParser=gson.fromJson(strResponse, PhotoAskParser.class);
					if(photoAskParser.error == null && photoAskParser.photo_id != null) {
						photo_id = photoAskParser.photo_id.toString();
					}
	        	} catch (Exception e) {
	        	}
				postValues.add(new BasicNameValuePair("photo_id", photo_id));

			} else {
				
				// This local photo_id hides the field, so a URL-derived id here never changes the
				// shared photo_id.
				String photo_id ="";
		        try {
		                int index = image.lastIndexOf("photos");
		                Log.d("settings","index:=="+index);
		                photo_id = image.substring(index,image.length());
		                Log.d("settings","substr:=="+photo_id);
		        } catch (Exception e) {
		        }
		        
				postValues.add(new BasicNameValuePair("photo_id", photo_id));
			}

			// "use" = "COVER" tells the profile design endpoint which slot the photo fills, and
			// updatePhoto sends the same pair.
			postValues.add(new BasicNameValuePair("use", "COVER"));
			String strResponse = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.profiledesign_update, postValues);

			// A null response becomes "", which makes the JSONObject in onPostExecute throw, so
			// the chain stops quietly.
			if(strResponse == null){
				strResponse = "";
			} else {
				try {
					JSONObject json = new JSONObject(strResponse);
					String status = json.getString("status");
					if (status.equals("error")) {
						return strResponse;
					}
	
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("settings","profile response:"+strResponse);
			}

			return strResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			try {
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				if (status.equals("success")) {
					Log.d("settings","profile response success");
					pbarCover.setVisibility(View.VISIBLE);
					coverImagePath=image;
					fromGalleryimage=isGallery;
					chooseFromGallery=galleryImage;
					// This names the PostImageTask AsyncTask class, not the method with the same
					// name.
					new PostImageTask().execute();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	
	/**
	 * Uploads the chosen file to photo_ask, then calls updatePhoto with the returned id and path.
	 * galleryImg and fromGallery become chooseFromGallery and fromGalleryimage.
	 */
	private void PhotoUpdateTaskFromGallery(boolean galleryImg,boolean fromGallery,String imagePath){
		
		RequestParams params = new RequestParams();
    	MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		FileBody fileBody=new FileBody(getNewPhotoFile(imagePath));
		multipartEntity.addPart("photo", fileBody);
    	
    	SpringmeRestClient.rawQueryBased("post", ChangeCoverPhotoActivity.this, Constants.LOGIN_PARSER.capabilities.photo_ask,multipartEntity,null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            	PrintLog.debug("profile", "PhotoUpdateTaskFromGallery onSuccess");
            	String response;
				try {
					response = new String(responseBody,"utf-8");
					PrintLog.debug("Response",response);
					if(response != null){
						Gson gson=new Gson();
						photoAskParser=gson.fromJson(response, PhotoAskParser.class);
						// On an error or a missing id, photo_id keeps its previous value, and
						// updatePhoto sends that value.
						if(photoAskParser.error == null && photoAskParser.photo_id != null) {
							photo_id = photoAskParser.photo_id.toString();
						}
						// The cover is known by the URL photo_ask gave the upload, as
						// PostImageTask deletes temp.jpg.
						coverImagePath=photoAskParser.photo_path;
						fromGalleryimage=fromGallery;
						chooseFromGallery=galleryImg;
						// Parse errors, including a null photoAskParser, are swallowed by the
						// catch, so updatePhoto is skipped and the chain stops.
						updatePhoto();
	                }
				} catch (Exception e1) {
				}
            	
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            	

            	PrintLog.debug("profile", "PhotoUpdateTaskFromGallery onFailure");
            	
            }
        });
    	
   	}
	
	/**
	 * Sets the photo in photo_id as the profile cover. On a "success" status it shows
	 * coverImagePath and continues with the PostImageTask method, for grid taps as well as
	 * uploads.
	 */
	private void updatePhoto() {
		
		RequestParams params = new RequestParams();
		// A null id is sent as an empty string, so the request always carries a photo_id field.
		if (photo_id!=null) {
			params.put("photo_id", photo_id);
		}else {
			params.put("photo_id", "");
		}
		PrintLog.debug("profile", photo_id);
		params.put("use", "COVER");
    	
    	SpringmeRestClient.post(ChangeCoverPhotoActivity.this, Constants.LOGIN_PARSER.capabilities.profiledesign_update,params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            	PrintLog.debug("profile", "updatePhoto onSuccess");
            	progressBar.setVisibility(View.GONE);
            	String response;
				try {
					response = new String(responseBody,"utf-8");
					if(response != null){
						try {
							JSONObject json = new JSONObject(response);
							String status = json.getString("status");
							// Any status other than "success" ends the chain here with the
							// progress bar already hidden.
							if (status.equals("success")) {
								Log.d("settings","profile response success");
								pbarCover.setVisibility(View.GONE);
								SpringmeImageQuery.loadImage(ChangeCoverPhotoActivity.this, imgCover, pbarCover,coverImagePath, 0);
								PostImageTask();
							}
		
						}catch (JSONException e) {
							e.printStackTrace();
						}
						
	                }
				} catch (Exception e1) {
				}
            	
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            	PrintLog.debug("profile", "updatePhoto onFailure");
				
            	progressBar.setVisibility(View.GONE);
            	String response = null;
				try {
					response = new String(responseBody,"utf-8");
				} catch (Exception e1) {
				}
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						String status = json.getString("status");

						if (status.equals("error")) {
							String ex = json.getString("status");
							PrintLog.debug("privacy", "Error: ex: " + ex);

						}
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
            	
        	}
        });
	}
	
	/**
	 * Uploads temp.jpg to the photo stream, then reloads My Photos with isFromPhotoUpload set so
	 * FeedTask finishes the cover change.
	 */
	private void PostImageTask() {
			
    	MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		FileBody fileBody=new FileBody(getNewPhotoFile());
		multipartEntity.addPart("photo", fileBody);
    	
		SpringmeRestClient.rawQueryBased("post", ChangeCoverPhotoActivity.this, Constants.LOGIN_PARSER.capabilities.photostream_upload,multipartEntity,null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            	PrintLog.debug("profile", "PostImageTask onSuccess");
            	progressBar.setVisibility(View.GONE);
            	String response;
				try {
					response = new String(responseBody,"utf-8");
					PrintLog.debug("Response",response);
					if(response != null){
						
						try {
							// temp.jpg is deleted only after a successful upload, and the cover is
							// shown from coverImagePath from then on.
							File f = getNewPhotoFile();
			                if (f.exists()) {
			                	f.delete();
			                }
						} catch (Exception e) {
						}
						
						SpringmeImageQuery.loadImage(ChangeCoverPhotoActivity.this, imgCover, pbarCover,coverImagePath, 0);
						urlSuffix = menuList[0];
						progressBar.setVisibility(View.VISIBLE);
						// A null response body throws before this line and stops the chain.
						// Otherwise the grid returns to My Photos with the new photo.
						FeedTask(true,false,menuList[0],myPhotosUrl);
	                }
				} catch (Exception e1) {
				}
            	
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            	progressBar.setVisibility(View.GONE);
            	
            	PrintLog.debug("profile", "PostImageTask onFailure");
            	urlSuffix = menuList[0];
				progressBar.setVisibility(View.VISIBLE);
				FeedTask(true,false,menuList[0],myPhotosUrl);
            	
        	}
        });
		
	}

	/**
	 * Background version of the photo-stream upload, started by PhotoUpdateTask.
	 */
	private class PostImageTask extends AsyncTask<String, Void, String>{

		public PostImageTask() {
			
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			FileBody fileBody=new FileBody(getNewPhotoFile());
			multipartEntity.addPart("photo", fileBody);

			return HttpPostConnection.postMultipartRequest(Constants.LOGIN_PARSER.capabilities.photostream_upload, multipartEntity);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
                progressBar.setVisibility(View.GONE);
                File f = getNewPhotoFile();
                if (f.exists()) {
                	f.delete();
                }
			} catch (Exception e) {
			}
			

			urlSuffix = menuList[0];
			progressBar.setVisibility(View.VISIBLE);
			// The FeedTask(true, ...) call at the end of every cover-change path.
			FeedTask(true,false,menuList[0],myPhotosUrl);
		}

	}
}
