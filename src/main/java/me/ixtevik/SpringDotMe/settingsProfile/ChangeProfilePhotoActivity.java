/*
 * Lets the signed-in user set a new avatar, either by tapping an image in a grid fed by one of two
 * photo feeds, or by taking or choosing a picture that is uploaded first. setupDefaults fills the
 * header from the cached login data and then from a user-info request, and FeedTask loads pages
 * into matchesList, which both feeds share, with urlSuffix marking the tab shown. An avatar change
 * runs as a fixed chain: PhotoUpdateTask posts the photo id, and its onPostExecute sets
 * profileImagePath and FromGallery and starts PostImageTask. PostImageTask may upload temp.jpg and
 * then deletes it, and its onPostExecute calls FeedTask with fromUpload true to redraw the avatar
 * and update Constants.LOGIN_PARSER. Camera output, gallery copies and the photostream upload all
 * go through the one temp.jpg file on external storage.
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
 * Also serves as swypeLayout's refresh listener through onRefresh, which reloads the first page of
 * the tab shown.
 */
public class ChangeProfilePhotoActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener{
	private SSTextView txtUserName,txtLocation,txtMyPhotos,txtPopular,txtMyUploads,txtTitle;
	private ImageView imgUserphoto,imgBack,imgclose;
	private RoundCorneredImageView imgCover;
	private ProgressBar pbarUser,pbarCover,progressBarTop;
	private SwipeRefreshLayout 				swypeLayout; 	
	/**
	 * The first-page URLs are built once in setupDefaults. The load-more URLs hold the next link
	 * from the last page of each feed, and an empty, null or "null" value means there is no
	 * further page.
	 */
	private String myPhotosUrl,photosloadMoreUrl,popularUrl,popularloadMoreUrl,imagePath;
	private GridView gridView;
	private UserInformationParser 			userInformationParser;
	/**
	 * Tab keys: index 0 is the user's own photos and index 1 is popular. urlSuffix holds one of
	 * them; tab clicks, the close button, setupDefaults and PostImageTask set it, and onScroll and
	 * onRefresh read it.
	 */
	private String[]						menuList = new String[] {"photos", "popular"};
	private String							urlSuffix = menuList[0];
	private GridViewAdapter gridAdapter;
	/**
	 * Shared by both feeds and passed to gridAdapter. It is only changed in place (clear, addAll)
	 * and then notifyDataSetChanged is called; it is never reassigned.
	 */
	private ArrayList<GalleryParser.Matches> matchesList ;
	/**
	 * Set when a load-more is started and cleared only when the grid scrolls back out of the
	 * trigger zone, so one entry into the zone starts at most one request.
	 */
	private boolean 					loadMoreProcessing;
	TextView txtTakephoto,txtChoosePhoto;
	private Dialog dialog;
	private String profileImagePath;
	/**
	 * True when the avatar came from the camera or gallery, false for a grid pick. It is set by
	 * PhotoUpdateTask.onPostExecute and read by PostImageTask and FeedTask.
	 */
	private boolean FromGallery;
	PhotoAskParser photoAskParser;
	/**
	 * Photo id returned by photo_ask. It is reset to "" at the start of each camera or gallery
	 * update.
	 */
	String photo_id = "";
	/**
	 * Not reassigned in this class, so grid taps always reach PhotoUpdateTask's branch that
	 * uploads no file.
	 */
	private boolean isGallery=false;
	/**
	 * Downscaled bitmap of the last camera or gallery pick; FeedTask shows it as the avatar once
	 * the upload chain ends.
	 */
	public Bitmap bm;
	private int REQUEST_FROM_CAMERA = 101,
    REQUEST_FROM_GALLERY = 102;

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The camera wrote its output to temp.jpg in the external storage root (see txtTakephoto); the
    // loop finds that file by name.
    if (requestCode == REQUEST_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
                 File f = new File(Environment.getExternalStorageDirectory()
                                .toString());
                 for (File temp : f.listFiles()) {
                     if (temp.getName().equals("temp.jpg")) {
                                 f = temp;
                                 break;
                     }
                 }
                 
                 imagePath= f.getAbsolutePath();
                 // bm is for display only. The EXIF rotation below changes this bitmap, while
                 // PhotoUpdateTask uploads the file at imagePath as it is on disk.
                 bm = decodeFile(new File(imagePath));
                 try {
                     ExifInterface ei = new ExifInterface(imagePath);
                     int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);

                        Matrix matrix = new Matrix();

                        // Every case, the default included, replaces bm with a copy, rotated by
                        // the matrix or unrotated. If decodeFile returned null, the copy throws,
                        // the Throwable catch leaves bm null, and the upload below still starts.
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
                        default:
                            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                        }
                 } catch (Throwable e) {
                     e.printStackTrace();
                 }
                 
                
                 
                 Log.d("settings",  "photo path"+imagePath);
                 Log.d("tag", "photo path result"+imagePath);
                 // true marks a camera or gallery pick, so PhotoUpdateTask first uploads the file
                 // to photo_ask to get a photo id.
                 new PhotoUpdateTask(true,imagePath).execute();
                 
                 dialog.dismiss();
    }else if (requestCode == REQUEST_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
		   // The picked content is copied into temp.jpg, replacing any earlier copy, because
		   // PostImageTask later uploads that file to the photostream.
		   File f = getNewPhotoFile();
	       if (f == null) {
	           new AlertUtils().showAlert(ChangeProfilePhotoActivity.this, "External storage not available.");
	       } else {
	       try {
	           if (f.exists()) {
	               f.delete();
	           }
	           FileUtils.copyData(this, data.getData(), f);

	           // The upload to photo_ask uses the MediaStore file path read here, or temp.jpg when
	           // the provider gives no path; otherwise temp.jpg is only used for the later
	           // photostream upload.
	           Uri selectedImage = data.getData();
	           imagePath = FileUtils.getMediaStorePath(this, selectedImage);
	           if (imagePath == null) {
	               imagePath = f.getAbsolutePath();
	           }
	           Log.d("settings",  "photo path"+imagePath);
	           // Unlike the camera path, the gallery bitmap gets no EXIF rotation.
	           bm = decodeFile(new File(imagePath));
	           new PhotoUpdateTask(true,imagePath).execute();
				dialog.dismiss();
	       }catch (FileNotFoundException e) {
	           e.printStackTrace();
	           // On a read error the chooser dialog stays open and no upload starts.
	           new AlertUtils().showAlert(ChangeProfilePhotoActivity.this, "Could not read the selected image.");
	       }catch (IOException e) {
	           e.printStackTrace();
	           new AlertUtils().showAlert(ChangeProfilePhotoActivity.this, "Could not read the selected image.");
	       }
    }
    }
}

/**
 * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
 * power-of-two sample size. It returns null on an IOException such as a missing file, and an
 * unreadable image leaves the bounds at -1, so scale stays 1. Example: 800x600 gives scale 2, then
 * 4, and stops because 600/4/2 = 75 is below 100, so it decodes at about 200x150.
 */
private Bitmap decodeFile(File f){
    
	Bitmap b = null;
    // A threshold in pixels for the halved sides, not a file size.
    int IMAGE_MAX_SIZE = 100; //max image size which you want to set
    try {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        FileInputStream boundsStream = new FileInputStream(f);
        try {
            BitmapFactory.decodeStream(boundsStream, null, o);
        } finally {
            boundsStream.close();
        }

        // double the sample size while both halved sides stay at least the max size
        int scale = 1;
        while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE && o.outHeight / scale / 2 >= IMAGE_MAX_SIZE) {
            scale *= 2;
        }

        //decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        FileInputStream decodeStream = new FileInputStream(f);
        try {
            b = BitmapFactory.decodeStream(decodeStream, null, o2);
        } finally {
            decodeStream.close();
        }
        
    } catch (IOException e) {
    }
    return b;
}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_profile_settings);
		init();
		setupDefaults();
		setupEvents();
	}

	/**
	 * Builds the photo chooser dialog once; the same instance is shown, dismissed and reused for
	 * every pick.
	 */
	private void init() {
		txtUserName				= (SSTextView) 			findViewById(R.id.txtusername);
		txtLocation				= (SSTextView) 			findViewById(R.id.txtlocation);
		imgUserphoto			= (ImageView) 			findViewById(R.id.img_user_photo);
		pbarUser				= (ProgressBar) 		findViewById(R.id.user_photo_progress_bar);
		imgCover				= (RoundCorneredImageView) 			findViewById(R.id.img_background_cover);
		pbarCover				= (ProgressBar) 		findViewById(R.id.background_cover_progress_bar);
		swypeLayout				= (SwipeRefreshLayout) 	findViewById(R.id.swypeLayout);
		txtMyPhotos				= (SSTextView) 			findViewById(R.id.txtMyPhotos);
		txtPopular				= (SSTextView) 			findViewById(R.id.txtPopular);
		txtMyUploads				= (SSTextView) findViewById(R.id.txtMyUploads);
		txtTitle				= (SSTextView) 			findViewById(R.id.txtTitle);
		imgBack					= (ImageView) 			findViewById(R.id.imgBack);
		gridView				= (GridView) 			findViewById(R.id.gridView);
		//dialog
		dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_alert);
		imgclose=(ImageView)dialog.findViewById(R.id.imgClose);
		txtTakephoto=(TextView)dialog.findViewById(R.id.txt_takephoto);
		txtChoosePhoto=(TextView)dialog.findViewById(R.id.txt_choosephoto);
		
		
		progressBarTop			= (ProgressBar) 		findViewById(R.id.progressBarTop);
		matchesList 			= new ArrayList<GalleryParser.Matches>();
		gridAdapter 			= new GridViewAdapter(this, matchesList,imageListener);
	}

	private void setupDefaults() {
		txtTitle.setText(getResources().getString(R.string.change_profile_image));
		txtMyPhotos.setText(getResources().getString(R.string.my_photos));
		txtPopular.setText(getResources().getString(R.string.popular));
		
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2, R.color.swype_3, R.color.swype_4);
		
		txtMyPhotos.setTextColor(Color.parseColor("#35AADB"));
		txtPopular.setTextColor(Color.parseColor("#465f67"));
		txtMyUploads.setTextColor(Color.parseColor("#465f67"));
		
		
		urlSuffix = menuList[0];
		
		gridView.setOnScrollListener(onScrollListener);
		
		UserPrefrence userPrefrence = new UserPrefrence(this);
		// Restores the login data from preferences. A parse failure is swallowed and leaves
		// Constants.LOGIN_PARSER as it was.
		try {
		    Gson gson = new Gson();
		    Constants.LOGIN_PARSER = gson.fromJson(userPrefrence.getLoginParserString().toString(), LoginParser.class);
		}
		catch (Exception e) {
		}

		try {
	        txtUserName.setText(Constants.LOGIN_PARSER.user_info.username);
	        txtLocation.setText(Constants.LOGIN_PARSER.user_info.location);
			}
			catch (Exception e) {
			}//for username
			// Builds a prefix from age and gender. A nonzero age becomes its whole number plus a
			// space, and a gender equal to the male or female string, ignoring case, adds M or F.
			// Example: age 25.0, male and location Paris give "25 M, Paris"; with no location the
			// line is "25 M".
			String loc="";
			
			if(!String.valueOf(Constants.LOGIN_PARSER.user_info.age).equals(null)){
				loc=loc+((Constants.LOGIN_PARSER.user_info.age) == 0.0?"":(String.valueOf((int) Constants.LOGIN_PARSER.user_info.age))+" ");
			}if(Constants.LOGIN_PARSER.user_info.gender!=null && !Constants.LOGIN_PARSER.user_info.gender.equals("null")&& !Constants.LOGIN_PARSER.user_info.gender.equals("")){
				if(Constants.LOGIN_PARSER.user_info.gender.equalsIgnoreCase(getResources().getString(R.string.male)))
				loc=loc+"M";//for gender
				else if(Constants.LOGIN_PARSER.user_info.gender.equalsIgnoreCase(getResources().getString(R.string.female)))
				loc=loc+"F";
			}
			try{
				// A null location throws at the first equals, and the catch shows loc alone, the
				// same result as the else branch.
				if (!Constants.LOGIN_PARSER.user_info.location.equals("null")&& !Constants.LOGIN_PARSER.user_info.location.equals("")&& Constants.LOGIN_PARSER.user_info.location!=null){
					if(loc.equals(""))
					txtLocation.setText(""+ Constants.LOGIN_PARSER.user_info.location);
					else
						txtLocation.setText(loc+", "+Constants.LOGIN_PARSER.user_info.location);	
				}else{
					txtLocation.setText(loc);
					}//for location
				}catch(Exception e){
					txtLocation.setText(loc);
				}
	
		gridView.setAdapter(gridAdapter);
		
		// When offline, only a toast is shown and neither the user info nor any feed is requested,
		// so myPhotosUrl and popularUrl stay null.
		if (!new NetworkUtil().isInternetConnected(this)) {
			new AlertUtils().showNetworkToast(this);
		} else {
			progressBarTop.setVisibility(View.VISIBLE);
			// GetUserInformation's callbacks request the my-photos feed again when they finish, on
			// success and on failure alike.
			GetUserInformation();
			// Both first-page URLs extend photo_stream_profile: popular with a fixed suffix, my
			// photos with the username.
			popularUrl=Constants.LOGIN_PARSER.capabilities.photo_stream_profile+"pppopularPhotos";
			myPhotosUrl=Constants.LOGIN_PARSER.capabilities.photo_stream_profile+Constants.LOGIN_PARSER.user_info.username;
			progressBarTop.setVisibility(View.VISIBLE);
			FeedTask(false,false,menuList[0],myPhotosUrl);
		}
	}

	private void setupEvents() {
		
		imgUserphoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChangeProfilePhotoActivity.this,MeUserActivity.class);
				i.putExtra("where", "main");
				startActivity(i);
			}
		});
		
		txtTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(Constants.RESULT_CHANGE_PROFILE);
				finish();
				
			}
		});

		
		txtUserName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChangeProfilePhotoActivity.this,MeUserActivity.class);
				i.putExtra("where", "main");
				startActivity(i);
			}
		});
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(Constants.RESULT_CHANGE_PROFILE);
				finish();
			}
		});
		// Switching tabs empties the shared list first, so the grid is blank until the new feed
		// arrives, and onScroll's size check blocks load-more in between.
		txtMyPhotos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				txtMyPhotos.setTextColor(Color.parseColor("#35AADB"));
				txtPopular.setTextColor(Color.parseColor("#465f67"));
				txtMyUploads.setTextColor(Color.parseColor("#465f67"));

				urlSuffix = menuList[0];
				matchesList.clear();
				gridAdapter.notifyDataSetChanged();
				
				if (!new NetworkUtil().isInternetConnected(ChangeProfilePhotoActivity.this)) {
					new AlertUtils().showNetworkToast(ChangeProfilePhotoActivity.this);
				} else {
					progressBarTop.setVisibility(View.VISIBLE);
					FeedTask(false,false,menuList[0],myPhotosUrl);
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
				
				if (!new NetworkUtil().isInternetConnected(ChangeProfilePhotoActivity.this)) {
					new AlertUtils().showNetworkToast(ChangeProfilePhotoActivity.this);
				} else {
					progressBarTop.setVisibility(View.VISIBLE);
					FeedTask(false,false,menuList[1],popularUrl);
				}
				
				
				
				
			}
		});
		// Only the highlight moves to My Uploads; urlSuffix and the grid stay on the previous tab
		// while the chooser dialog is open.
		txtMyUploads.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				txtMyUploads.setTextColor(Color.parseColor("#35AADB"));
				txtMyPhotos.setTextColor(Color.parseColor("#465f67"));
				txtPopular.setTextColor(Color.parseColor("#465f67"));
				
				showDialog_camera();
				
			}
		});
		// Closing the chooser returns to the my-photos tab and reloads it. When offline, the toast
		// shows and the dialog stays open.
		imgclose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				urlSuffix = menuList[0];
				txtMyPhotos.setTextColor(Color.parseColor("#35AADB"));
				txtPopular.setTextColor(Color.parseColor("#465f67"));
				txtMyUploads.setTextColor(Color.parseColor("#465f67"));
				matchesList.clear();
				gridAdapter.notifyDataSetChanged();
				
				if (!new NetworkUtil().isInternetConnected(ChangeProfilePhotoActivity.this)) {
					new AlertUtils().showNetworkToast(ChangeProfilePhotoActivity.this);
				} else {
					progressBarTop.setVisibility(View.VISIBLE);
					FeedTask(false,false,menuList[0],myPhotosUrl);
					dialog.dismiss();
				}
				
			}
		});
		txtTakephoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				 Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                // The camera writes straight to temp.jpg in the external storage root, the
	                // file onActivityResult searches for and PostImageTask uploads and deletes.
	                File f = new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg");
	                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
	                startActivityForResult(cameraIntent, REQUEST_FROM_CAMERA);
			}
		});
		txtChoosePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	            photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, REQUEST_FROM_GALLERY);
			}
		});
	}

	/**
	 * A grid tap uses the tapped image string as the new avatar. isGallery is false here, so no
	 * file is uploaded and PhotoUpdateTask derives the photo id from that string.
	 */
	ImageListener imageListener = new ImageListener() {

		@Override
		public void imageClicked(int position, String image) {
			if (!new NetworkUtil().isInternetConnected(ChangeProfilePhotoActivity.this)) {
				new AlertUtils().showNetworkToast(ChangeProfilePhotoActivity.this);
			} else {
				new PhotoUpdateTask(isGallery,image).execute();
			}
			
		}
	};

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Load-more fires when the last visible item is within two of the end. Example: 20
			// items, first visible 12 and 6 visible give 18 <= 18, so it fires; scrolling back to
			// first visible 10 gives 18 <= 16, which is false and re-arms it.
			if ((totalItemCount - 2) <= (firstVisibleItem + visibleItemCount)) {
				if (!loadMoreProcessing) {
					
					loadMoreProcessing = true;
					
					// An empty list, as right after a tab switch, starts no load-more, though the
					// flag set above stays set until the grid leaves the zone.
					if (matchesList.size() > 0) {
						
						if (!new NetworkUtil().isInternetConnected(ChangeProfilePhotoActivity.this)) {
							new AlertUtils().showNetworkToast(ChangeProfilePhotoActivity.this);
						} else {
							
							
							
							if (photosloadMoreUrl != null && !photosloadMoreUrl.equals("") && !photosloadMoreUrl.equals("null")) {
								// Only the feed of the tab shown is fetched, since both feeds
								// append to the same list.
								if(urlSuffix.equalsIgnoreCase(menuList[0])) {
								progressBarTop.setVisibility(View.VISIBLE);
								FeedTask(false,true,menuList[0],photosloadMoreUrl);
								}
							}
							if (popularloadMoreUrl != null && !popularloadMoreUrl.equals("") && !popularloadMoreUrl.equals("null")) {
								if(urlSuffix.equalsIgnoreCase(menuList[1])) {
								progressBarTop.setVisibility(View.VISIBLE);
								FeedTask(false,true,menuList[1],popularloadMoreUrl);
								}
							}
						}
					}
				}
			} else {
				loadMoreProcessing = false;
			}
		}
	};
	
	/**
	 * Wraps the given path; used for the photo_ask upload.
	 */
	private File getNewPhotoFile(String imagePath) {
		return new File(imagePath);
}
	
	/**
	 * The one temp.jpg shared by camera output, the gallery copy and the photostream upload;
	 * PostImageTask deletes it when it finishes.
	 */
	private File getNewPhotoFile() {
		
		 return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
}
	
	@Override
	public void onRefresh() {
		// The swipe spinner stops at once and progressBarTop shows the load instead. Only the
		// first page of the current tab is fetched, which replaces the list and resets that tab's
		// next link.
		swypeLayout.setRefreshing(false);
		if (!new NetworkUtil().isInternetConnected(ChangeProfilePhotoActivity.this)) {
			new AlertUtils().showNetworkToast(ChangeProfilePhotoActivity.this);
		} else {
			if (urlSuffix.equalsIgnoreCase(menuList[0])) {
				progressBarTop.setVisibility(View.VISIBLE);
				FeedTask(false,false,menuList[0],myPhotosUrl);
			}
			
			if (urlSuffix.equalsIgnoreCase(menuList[1])) {
				progressBarTop.setVisibility(View.VISIBLE);
				FeedTask(false,false,menuList[1],popularUrl);
			}
		}
	}
	
	
	/**
	 * Shows the dialog for taking or choosing a photo.
	 */
	
	private void showDialog_camera(){
		dialog.getWindow().setBackgroundDrawable(null);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Tapping outside or pressing back dismisses it without the reload that imgclose does.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
	}
	/**
	 * Fetches the user's profile by username with the async client. On success the parsed data
	 * fills the header through setValues; a null body or a failed parse skips that and keeps the
	 * cached values. Either way the my-photos first page is requested next.
	 */
	private void GetUserInformation() {
			RequestParams params = new RequestParams();
			SpringmeRestClient.get(ChangeProfilePhotoActivity.this, Constants.LOGIN_PARSER.capabilities.get_user_info+Constants.LOGIN_PARSER.user_info.username, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					
				try {
					String str = new String(responseBody, "utf-8");
					if(str!=null){

					try {
					    Gson gson = new Gson();
					    userInformationParser = gson.fromJson(str, UserInformationParser.class);
					    setValues(userInformationParser);
					    
					}
					catch (Exception e) {
					    Log.d("tag", "parser exception:--"+e);
					}
					}

				} catch (Exception e) {
				}
				progressBarTop.setVisibility(View.VISIBLE);
				FeedTask(false,false,menuList[0],myPhotosUrl);
				
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					progressBarTop.setVisibility(View.GONE);
					try {
					String	response = new String(responseBody, "utf-8");
					}
					catch (Exception e) {
					}

					progressBarTop.setVisibility(View.VISIBLE);
					FeedTask(false,false,menuList[0],myPhotosUrl);
					
				}
				
			});

	}

	/**
	 * Fills the header from fetched profile data. Each part sits in its own try, so a missing
	 * field falls back alone: the avatar to default_userphoto, the cover to
	 * default_cover_image_background, and the location line to whatever prefix was built.
	 */
	private void setValues(UserInformationParser userInformationParser) {
		try {
		txtUserName.setText(userInformationParser.username);
		txtLocation.setText(userInformationParser.location);
		}
		catch (Exception e) {
		}

		try {
		pbarUser.setVisibility(View.VISIBLE);
		Picasso.with(ChangeProfilePhotoActivity.this).load(userInformationParser.photos.medium).error(R.drawable.default_userphoto).into(imgUserphoto, new Callback() {
			
			@Override
			public void onSuccess() {
				pbarUser.setVisibility(View.GONE);
			}
			
			@Override
			public void onError() {
				pbarUser.setVisibility(View.GONE);
			}
		});
		}
		catch (Exception e) {
			pbarUser.setVisibility(View.GONE);
			imgUserphoto.setImageResource(R.drawable.default_userphoto);
		}
		
		try {
			pbarCover.setVisibility(View.VISIBLE);
			SpringmeImageQuery.loadImage(ChangeProfilePhotoActivity.this, imgCover, pbarCover, userInformationParser.cover.small, 0);
		}
		catch (Exception e) {
			pbarCover.setVisibility(View.GONE);
			imgCover.setImageResource(R.drawable.default_cover_image_background);
		}//for cover photo
		
		// Same location-line rule as in setupDefaults, with each step in its own try.
		String loc="";
		
		try{
		if(!String.valueOf(userInformationParser.age).equals(null)){
			loc=loc+((userInformationParser.age) == 0.0?"":(String.valueOf((int) userInformationParser.age))+" ");
		}
		}catch(Exception e){
			
		}
		try{
		if(userInformationParser.gender!=null && !userInformationParser.gender.equals("null")&& !userInformationParser.gender.equals("")){
			if(userInformationParser.gender.equalsIgnoreCase(getResources().getString(R.string.male)))
			loc=loc+"M";//for gender
			else if(userInformationParser.gender.equalsIgnoreCase(getResources().getString(R.string.female)))
			loc=loc+"F";
		}
		}catch(Exception e){
			
		}
		try{
			if (!userInformationParser.location.equals("null")&& !userInformationParser.location.equals("")&& userInformationParser.location!=null){
				if(loc.equals(""))
				txtLocation.setText(""+ userInformationParser.location);
				else
					txtLocation.setText(loc+", "+userInformationParser.location);	
			}else{
				
				txtLocation.setText(loc);
				
			}//for location
			}catch(Exception e){
				txtLocation.setText(loc);
				
			}
	}

	
	/**
	 * AsyncTask form of the profile fetch, using the blocking Get_HttpClient. It shares its name
	 * with the method above: GetUserInformation() calls the method, while new GetUserInformation()
	 * would create this class.
	 */
	private class GetUserInformation extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBarTop.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			String response = Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.get_user_info+Constants.LOGIN_PARSER.user_info.username);
			
			Log.d("tag", "User Information response:--"+response);
			if (response == null) {
				response = "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
			} else {
				
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("error")) {
						return response;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

				
				try {
				    Gson gson = new Gson();
				    userInformationParser = gson.fromJson(response, UserInformationParser.class);
				    Log.d("tag", "getUserName:--"+userInformationParser.username);
				    Log.d("tag", "getUser gender:--"+userInformationParser.gender);
				    
				}
				catch (Exception e) {
				    Log.d("tag", "parser exception:--"+e);
				}
				
				response = null;

			}

			return response;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			progressBarTop.setVisibility(View.GONE);
			
			try {
			txtUserName.setText(userInformationParser.username);
			txtLocation.setText(userInformationParser.location);
			}
			catch (Exception e) {
			}

			try {
			pbarUser.setVisibility(View.VISIBLE);
			Picasso.with(ChangeProfilePhotoActivity.this).load(userInformationParser.photos.medium).error(R.drawable.default_userphoto).into(imgUserphoto, new Callback() {
				
				@Override
				public void onSuccess() {
					pbarUser.setVisibility(View.GONE);
				}
				
				@Override
				public void onError() {
					pbarUser.setVisibility(View.GONE);
				}
			});
			}
			catch (Exception e) {
				pbarUser.setVisibility(View.GONE);
				imgUserphoto.setImageResource(R.drawable.default_userphoto);
			}
			
			try {
			
				pbarCover.setVisibility(View.VISIBLE);
				SpringmeImageQuery.loadImage(ChangeProfilePhotoActivity.this, imgCover, pbarCover, userInformationParser.cover.small, 0);
			}
			catch (Exception e) {
				pbarCover.setVisibility(View.GONE);
				imgCover.setImageResource(R.drawable.default_cover_image_background);
			}//for cover photo
			
			String loc="";
			
			try{
			if(!String.valueOf(userInformationParser.age).equals(null)){
				loc=loc+((userInformationParser.age) == 0.0?"":(String.valueOf((int) userInformationParser.age))+" ");
			}
			}catch(Exception e){
				
			}
			try{
			if(userInformationParser.gender!=null && !userInformationParser.gender.equals("null")&& !userInformationParser.gender.equals("")){
				if(userInformationParser.gender.equalsIgnoreCase(getResources().getString(R.string.male)))
				loc=loc+"M";//for gender
				else if(userInformationParser.gender.equalsIgnoreCase(getResources().getString(R.string.female)))
				loc=loc+"F";
			}
			}catch(Exception e){
				
			}
			try{
				if (!userInformationParser.location.equals("null")&& !userInformationParser.location.equals("")&& userInformationParser.location!=null){
					if(loc.equals(""))
					txtLocation.setText(""+ userInformationParser.location);
					else
						txtLocation.setText(loc+", "+userInformationParser.location);	
				}else{
					
					txtLocation.setText(loc);
					
				}//for location
				}catch(Exception e){
					txtLocation.setText(loc);
					
				}
			
				

		}
	}
	
	
	/**
	 * Loads one page of a feed into matchesList. type picks which next link is stored, isLoadMore
	 * false replaces the list and true appends, and fromUpload true also finishes an avatar
	 * change. Example: a first my-photos page of 20 matches fills the list with 20 and stores its
	 * next link in photosloadMoreUrl; a load-more page of 20 more makes it 40.
	 */
	private void FeedTask(final boolean fromUpload, final boolean isLoadMore,final String type,String strurl) {
		RequestParams params = new RequestParams();

		
		SpringmeRestClient.get(ChangeProfilePhotoActivity.this, strurl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				progressBarTop.setVisibility(View.GONE);
				
				try {

					String str = new String(responseBody, "utf-8");
					
					if (str != null) {
						
						try {
							if (type.equalsIgnoreCase(menuList[0])) {
	// A first page clears the list only when it has matches. A null matches makes addAll throw,
	// the inner catch swallows it, and the old items and next link stay.
	if (!isLoadMore) {
		
		Gson gson = new Gson();
	    GalleryParser galleryParser = gson.fromJson(str, GalleryParser.class);
	    
	    if (galleryParser != null) {
	    	
	    	if (galleryParser.matches != null) {
				matchesList.clear();
			}
	    	
	    	matchesList.addAll(galleryParser.matches);
	        photosloadMoreUrl = galleryParser.next;
	    }
		
	} else {
		
		Gson gson = new Gson();
	    GalleryParser galleryParser = gson.fromJson(str, GalleryParser.class);
	    
	    if (galleryParser != null) {
	        matchesList.addAll(galleryParser.matches);
	        photosloadMoreUrl = galleryParser.next;
	    }
	}
	
} else {
			if (!isLoadMore) {
				
				Gson gson = new Gson();
			    GalleryParser galleryParser = gson.fromJson(str, GalleryParser.class);
			    
			    if (galleryParser != null) {
			    	
			    	if (galleryParser.matches != null) {
						matchesList.clear();
					}
			    	
			    	matchesList.addAll(galleryParser.matches);
			    	popularloadMoreUrl = galleryParser.next;
			    }
				
			} else {
				
				Gson gson = new Gson();
			    GalleryParser galleryParser = gson.fromJson(str, GalleryParser.class);
			    
			    if (galleryParser != null) {
			    	matchesList.addAll(galleryParser.matches);
			    	popularloadMoreUrl = galleryParser.next;
			    }
			}
		}
	  
		}
		catch (Exception e) {
		}
						// These run even when parsing failed, so the spinner stops and the grid
						// redraws either way.
						progressBarTop.setVisibility(View.GONE);
						gridAdapter.notifyDataSetChanged();
						swypeLayout.setRefreshing(false);
						
						// Avatar finish: the highlight returns to My photos, and the avatar is
						// drawn through Picasso from the grid image's URL for a grid pick, or from
						// bm for a camera or gallery pick.
						if(fromUpload)
							{
							txtMyPhotos.setTextColor(Color.parseColor("#35AADB"));
							txtPopular.setTextColor(Color.parseColor("#465f67"));
							txtMyUploads.setTextColor(Color.parseColor("#465f67"));
							

							Log.d("tag", "photo path"+profileImagePath);
							if(!FromGallery)
							{
								try {
									pbarUser.setVisibility(View.VISIBLE);
									Picasso.with(ChangeProfilePhotoActivity.this).load(profileImagePath).error(R.drawable.default_userphoto).into(imgUserphoto, new Callback() {
									
									@Override
									public void onSuccess() {
										
										Log.d("tag", "onSuccess");
										pbarUser.setVisibility(View.GONE);
									}
									
									@Override
									public void onError() {
										
										Log.d("tag", "onError");
										pbarUser.setVisibility(View.GONE);
									}
								});
								}
								catch (Exception e) {
									
									Log.d("tag", "Exception");
									
									pbarUser.setVisibility(View.GONE);
									imgUserphoto.setImageResource(R.drawable.default_userphoto);
									
								}
								
								
							}else{
								pbarUser.setVisibility(View.GONE);
								imgUserphoto.setImageBitmap(bm);
								
								 
							}
							
							// The cached login data gets profileImagePath for all three sizes. For
							// a camera or gallery pick this is the uploaded photo's URL.
							Constants.LOGIN_PARSER.user_info.photos.full=profileImagePath;
						    Constants.LOGIN_PARSER.user_info.photos.medium=profileImagePath;
						    Constants.LOGIN_PARSER.user_info.photos.large=profileImagePath;
							}
						

						}
						
						

				} catch (Exception e) {
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On failure the list and next links are left as they were. With fromUpload, the
				// avatar is not redrawn and the cached login photos keep their old values.
				progressBarTop.setVisibility(View.GONE);
			}
			
		});
	
	}
	
	/**
	 * Sets the avatar on the server. For a camera or gallery pick it first uploads the file to
	 * photo_ask to get a photo id, then posts that id with use=AVATAR to profiledesign_update. For
	 * a grid pick the id is cut from the image string.
	 */
	private class PhotoUpdateTask extends AsyncTask<String, Void, String> {
	    String image;
	    /**
	     * Shadows the activity's isGallery field; inside this class it means a camera or gallery
	     * pick.
	     */
	    boolean isGallery;
	    int position;
	    public PhotoUpdateTask(Boolean fromGallery, String imagePath) {
	    	image=imagePath;
	    	isGallery=fromGallery;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBarTop.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected String doInBackground(String... params) {
			Log.d("settings", "iamge path:=="+image);
			 List<NameValuePair> valuePairs = new ArrayList<NameValuePair>(); 	 
			String result;
			// Any failure in the upload or parse leaves photo_id empty, and no update is
			// posted.
			if(isGallery){
			 photo_id = "";
			 try {
				 MultipartEntity	entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			     entity.addPart("photo", new FileBody(getNewPhotoFile(image)));
			     // photoAskParser is an activity field, and onPostExecute reads its photo_path as
			     // the new avatar URL.
			     result = HttpPostConnection.postMultipartRequest(Constants.LOGIN_PARSER.capabilities.photo_ask, entity);
				 Gson gson = new Gson();
				 photoAskParser = gson.fromJson(result, PhotoAskParser.class);
				if(photoAskParser.error == null)
				{
					if(photoAskParser.photo_id!=null)
					photo_id = photoAskParser.photo_id.toString();
				}
			 }catch (Exception e) {
			}
			 
			
			if (photo_id.equals("")) {
				return "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
			}
			valuePairs.add(new BasicNameValuePair("photo_id", photo_id));}
			else{
				// The id is the tail of the image string from the last "photos": for example
				// "a/b/photos/x.jpg" gives "photos/x.jpg". Without "photos", substring(-1) throws
				// and the empty substr is posted.
				String substr="";
				int index=0;
				try{
					index=image.lastIndexOf("photos");
					Log.d("settings", "index:=="+index);
					substr=image.substring(index, image.length());
					Log.d("settings", "substr:=="+substr);
				}catch(Exception e){
				}
				
			valuePairs.add(new BasicNameValuePair("photo_id", substr));}
			valuePairs.add(new BasicNameValuePair("use", "AVATAR"));
			 
			
		     result = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.profiledesign_update,valuePairs);
		     // A null response becomes "". onPostExecute stops only on an error status.
		     if (result == null) {
		    	 result = "";
				}else{
					
					try {
					    JSONObject jsonObject = new JSONObject(result);
					    Log.d("aa", "doInBackground error");
					    if (jsonObject.getString("status").equals("error")) {
					    	return result;
					    }
					   
					    				}
					catch (JSONException e) {
					    e.printStackTrace();
			}
					Log.d("settings", "profile response:"+result);
				}
		    
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBarTop.setVisibility(View.GONE);
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("status").equals("error")) {
					new AlertUtils().showAlert(ChangeProfilePhotoActivity.this, jsonObject.optString("error", "An error occurred. Please try again later."));
					return;
				}
			} catch (JSONException e) {
			}
			// These are read later by FeedTask when fromUpload is true, so they must be set before
			// PostImageTask runs. An uploaded file is known by the URL photo_ask gave it, as
			// PostImageTask deletes temp.jpg.
			profileImagePath=isGallery?photoAskParser.photo_path:image;
			FromGallery=isGallery;
			new PostImageTask().execute();
			
		}
	}
	/**
	 * Second stage of every avatar change: adds temp.jpg to the photostream for a camera or
	 * gallery pick, then deletes it and reloads the my-photos tab with fromUpload true.
	 */
	private class PostImageTask extends AsyncTask<String, Void, String>{

		public PostImageTask(){
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBarTop.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			// A grid pick leaves no temp.jpg to upload.
			if (!FromGallery) {
				return null;
			}
			// For a gallery pick, temp.jpg is the copy made in onActivityResult, even when
			// photo_ask received the MediaStore file.
			MultipartEntity	entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		    entity.addPart("photo", new FileBody(getNewPhotoFile()));
			return HttpPostConnection.postMultipartRequest(Constants.LOGIN_PARSER.capabilities.photostream_upload, entity);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
			progressBarTop.setVisibility(View.GONE);
			
				// temp.jpg is removed whatever the upload returned, so a later gallery pick starts
				// from a fresh copy. An error here is shown as an alert, and the reload below
				// still runs.
				File f = getNewPhotoFile();
		       if (f.exists()) {
	           f.delete();
       }
			}catch(Exception e){
				new AlertUtils().showAlert(ChangeProfilePhotoActivity.this, "" + e);
			}
			
			// Resetting urlSuffix keeps onScroll and onRefresh on the my-photos feed that is about
			// to replace the list.
			urlSuffix = menuList[0];
			progressBarTop.setVisibility(View.VISIBLE);
			FeedTask(true,false,menuList[0],myPhotosUrl);
			
		}
		
	}
}
