/*
 * Builds and sends a question post from typed text, an optional photo and an optional link
 * preview, and can also start from content shared by another app. The screen fills in from the
 * launch intent (typed text, a shared image or a shared Dropbox link) and from a camera or gallery
 * result. Every photo path ends in the single file from getNewPhotoFile, which PhotoTask later
 * uploads before PostQn sends the JSON post with the returned attachment id. Typing a URL followed
 * by a space runs FetchURLTask, whose parsed result becomes the link object in the post. Typing
 * "@" filters the shared user list for mentions, and the Facebook and Twitter toggles connect
 * those services before they are named in the post.
 */
package me.ixtevik.SpringDotMe.postquestion;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.ValidUtils;
import com.common.http.HttpPostConnection;
import com.facebook.Session;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedquestion.QuestionParser;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.SigninActivity;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.socialconnect.Profile;
import me.ixtevik.SpringDotMe.socialconnect.ProfileRequestListener;
import me.ixtevik.SpringDotMe.socialconnect.facebook.FacebookWrapper;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterSession;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterWrapper;
import me.ixtevik.SpringDotMe.utils.FileUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.KeyBoardPopUp;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PostQuestionActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, ProfileRequestListener {

	private String TAG = "PostActivity";
	private ImageView icon_photo,urlImageCancel,urlImage,imgUser,ivBack,edtImage,iconLight,imgclose;
	private SSTextView btnPost,txtTitle,txtDesc,txtDomain;
	private ProgressBar urlImageProgress,progresbar,  progressBar1;
	private CustomEdit edtType;
	private RelativeLayout headerLayout, middlelayout, bottomLayout,layoutEdit,imageLayout,imageLayout2;
	private Dialog dialog;
	/**
	 * Holds either a local file path or a remote URL. Which one depends on the flow: camera,
	 * gallery or share results store a path, while shared Dropbox and Google-hosted images store
	 * the URL that ImageWorker downloads.
	 */
	private String imagePath;
	public static final int MEDIA_TYPE_IMAGE = 1;
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
	 */
	private int REQUEST_FROM_CAMERA = 101;
	private int REQUEST_FROM_GALLERY = 102;
	private TextView txtIceBreakers, txtHeader,txtTakephoto,txtChoosePhoto;

	private Gson gson;
	private ImageView edtImageCancel;
	/**
	 * Index into list of the entry now shown in edtType. 0 is the user's own text and 1 and up are
	 * loaded ice breakers.
	 */
	private int count;
	/**
	 * Slot 0 is added empty in setupDefaults, and IceBrkrTask appends suggestions after it.
	 */
	private ArrayList<String> list;
	/**
	 * Number of suggestions in the last ice breaker response. The click handler uses it as the
	 * highest index it will step to before wrapping.
	 */
	private int QuestionlistSize;
	/**
	 * Read from the launch extras. "latest" or "featured" selects the post-to-everyone header, and
	 * any other non-null value selects the followers header.
	 */
	private String intentString="";
	/**
	 * Start offset of the last text change. FetchURLTask uses it to put the cursor after the typed
	 * space when a URL fetch fails.
	 */
	private int pos=0;
	private ListView userListView;
	private ToggleButton fbIcon, twiterIcon;
	/**
	 * Profiles returned through onComplete. When non-null, the next toggle click clears them
	 * instead of requesting a new profile.
	 */
	private Profile facebook, twitter;

	/**
	 * Delays keyboard popups so they run after the current layout or dialog change has finished.
	 */
	final Handler handler = new Handler();
	boolean backeyPressed = false;
	
	
	/**
	 * URLs found in the word under the cursor. Its last element is the URL that FetchURLTask
	 * fetches and later removes from the text.
	 */
	private ArrayList<String> urlList;
	/**
	 * Parsed link preview. Non-null means PostQn attaches a link object, and the preview's cancel
	 * button resets it to null.
	 */
	private GetURLParser valetURLParser;
	private TwitterSession twiiterSession;
	private Handler mHandler;
	private FacebookWrapper mFacebookWrapper;
	private TwitterWrapper mTwitterWrapper;
	private UserPrefrence userPreference;

	/**
	 * Attachment id from the photo upload. It is cleared when each upload starts and sent only
	 * when non-empty.
	 */
	private String photo_id="";
	
	/**
	 * Intent extra keys, used to carry share data to SigninActivity and back into this screen once
	 * the user has signed in.
	 */
	public static String NATIVE_SHARING = "NATIVE_SHARING";
	public static String NATIVE_SHARING_TYPE = "NATIVE_SHARING_TYPE";
	public static String NATIVE_SHARING_EXTRA = "NATIVE_SHARING_EXTRA";
	public static int NATIVE_SHARING_TYPE_TEXT = 1;
	public static int NATIVE_SHARING_TYPE_IMAGE = 2;
	/**
	 * Set when the screen was opened by a share. A successful post then opens MainActivity instead
	 * of returning a result to the caller.
	 */
	private boolean isNativeSharing=false;
	/**
	 * Set by PostQn's failure handler to the session-expired text when the error means the user
	 * must sign in again.
	 */
	private String alertResponse = "";

	/**
	 * Tags passed to showOverriteDialog to tell its buttons which service to reconnect or uncheck.
	 */
	static int FACEBOOK = 1;
	static int TWITTER = 2;
	private JSONArray jsonTags;
	public Bitmap bm;
	private ScrollView scroll1;
	private int userListSize;
	private UserListAdapter adapter;
	/**
	 * Latest mention matches. onItemClick indexes it with the position of the tapped row.
	 */
	private ArrayList<UserBean> filterlist;
	/**
	 * Bitmap shared by the gallery and share flows. A non-null value left over from an earlier
	 * decode skips the decodeFile fallback in those flows.
	 */
	private Bitmap bitmap = null;

	/**
	 * Handles the camera and gallery results. The Facebook session gets the result first, and when
	 * it consumes the result nothing else runs.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (Session.getActiveSession() != null) {
			boolean handle = Session.getActiveSession().onActivityResult(this,
					requestCode, resultCode, data);
			if (handle) {
				return;
			}
		}

		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_FROM_CAMERA) {

				// The camera was told to write temp.jpg in the external storage root. The loop
				// locates that file by name, and if no match is found f still refers to the
				// directory.
				File f = new File(Environment.getExternalStorageDirectory()
						.toString());
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("temp.jpg")) {
						f = temp;
						break;
					}
				}

				imagePath = f.getAbsolutePath();
				bm = FileUtils.decodeFile(new File(imagePath));
				try {

					// Reads the EXIF orientation and rotates the decoded bitmap to match it, for
					// example 90 degrees for ORIENTATION_ROTATE_90. Only the preview is rotated,
					// because PhotoTask uploads temp.jpg exactly as the camera wrote it.
					ExifInterface ei = new ExifInterface(imagePath);
					int orientation = ei.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					Matrix matrix = new Matrix();
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						matrix.postRotate(90);
						bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
								bm.getHeight(), matrix, true);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						matrix.postRotate(180);
						bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
								bm.getHeight(), matrix, true);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						matrix.postRotate(270);
						bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
								bm.getHeight(), matrix, true);
						break;
					// With no rotation tag the identity matrix still produces a new bitmap, so bm
					// is always the output of createBitmap whenever decoding succeeded.
					default:
						bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
								bm.getHeight(), matrix, true);
						break;

					}

				} catch (Throwable e) {
					e.printStackTrace();
				}

				// Shows the preview and enables Post, because an attached image is enough to post
				// even with empty text.
				imageLayout.setVisibility(View.VISIBLE);
				userListView.setVisibility(View.INVISIBLE);
				edtImage.setImageBitmap(bm);
				btnPost.setBackground(getResources().getDrawable(R.drawable.post_btn_active_polls));
				btnPost.setEnabled(true);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						KeyBoardPopUp.autopopup(
								getApplicationContext(), edtType);
					}
				}, 100);
				dialog.dismiss();
				scroll1.fullScroll(View.FOCUS_DOWN);

			} else if (requestCode == REQUEST_FROM_GALLERY
					&& data != null && !isAppPrivateFile(data.getData())) {

				// Copies the picked content into temp.jpg so the later upload has a file to read.
				// Any earlier temp.jpg is deleted first, and the copy is made before any path is
				// resolved.
				File f = getNewPhotoFile();
				if (f == null) {
					new AlertUtils()
							.showAlert(PostQuestionActivity.this,
									"External storage not available.");
				} else {

					if (f.exists()) {
						f.delete();
					}
					try {

						InputStream in = getApplicationContext()
								.getContentResolver().openInputStream(
										data.getData());
						FileOutputStream out = new FileOutputStream(f);
						try {
							// Transfer bytes from in to out
							FileUtils.copyStream(in, out);
						} finally {
							out.close();
							in.close();
						}

						Uri selectedImage = data.getData();

						if (selectedImage != null) {
							// Tries to resolve the MediaStore DATA column to a file path. If the
							// provider gives no usable path, the copied file is used instead.
							imagePath = FileUtils.getMediaStorePath(this, selectedImage);

							if (TextUtils.isEmpty(imagePath)) {
								imagePath = f.getAbsolutePath();
							}
							
							// When the data string contains "docs.file", the image is decoded
							// straight from the content stream, because a MediaStore path may not
							// be readable for that source.
							if ((data.getDataString()!=null) && (data.getDataString().contains("docs.file"))){
								try {
									InputStream is = getContentResolver().openInputStream( selectedImage );
									try {
										bitmap = BitmapFactory.decodeStream( is );
									} finally {
										is.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if (bitmap == null){
								bitmap = BitmapFactory.decodeFile(imagePath);
							}
							PrintLog.debug("TestShare", "data--" + data);
							PrintLog.debug("TestShare", "data.getData--" + data.getData());
							PrintLog.debug("TestShare", "imagePath" + imagePath);

							// A Google-hosted image arrives as a path that contains a URL.
							// Everything from the first "http" onward is kept, and ImageWorker
							// downloads it into temp.jpg before showing it.
							if(imagePath.contains("googleusercontent")) {
								imagePath = imagePath.substring(imagePath.indexOf("http"), imagePath.length());
								new ImageWorker().execute(imagePath);
							} else {
								PrintLog.debug("TestShare", "imagePath Not Google" + imagePath);
								
								bitmap = FileUtils.decodeFile(new File(imagePath));
								ShareImage(bitmap);
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	/**
	 * Signed-out users are sent to SigninActivity with the share data. Otherwise the screen is set
	 * up and then fed from the NATIVE_SHARING extras or from an ACTION_SEND intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleAnalyticsHelper
				.startTrackActivity(this, "PostQuestionActivity ScreenView");
		setContentView(R.layout.post_question);

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		/**
		 * This is to open singnin page from native sharing without being logged in
		 */
		if (Constants.LOGIN_PARSER == null) {
			// Repackages the share as NATIVE_SHARING extras: text is passed as is, and an image
			// stream URI is passed as its string form.
			Intent i = new Intent(PostQuestionActivity.this, SigninActivity.class);
			i.putExtra(NATIVE_SHARING, true);

			if ("text/plain".equals(type)) {
				String text = intent.getStringExtra(Intent.EXTRA_TEXT);
				i.putExtra(NATIVE_SHARING_TYPE, NATIVE_SHARING_TYPE_TEXT);
				i.putExtra(NATIVE_SHARING_EXTRA, text);
			}
			else if (type.startsWith("image/")) {
				Uri image = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				i.putExtra(NATIVE_SHARING_TYPE, NATIVE_SHARING_TYPE_IMAGE);
				i.putExtra(NATIVE_SHARING_EXTRA, image.toString());
			}

			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
			return;
		}

		// Exceptions thrown during setup are swallowed here. If init fails partway, some views
		// stay null for the rest of onCreate.
		try {
			init();
			setupDefaults();
			setupEvents();
		} catch (Exception e) {
		}

		// Check for sharing from other apps
	    if (getIntent().hasExtra(NATIVE_SHARING)) {
	    	// These extras arrive when the share was routed through SigninActivity. Text and image
	    	// shares reuse the same handlers as a direct ACTION_SEND.
	    	isNativeSharing = getIntent().getBooleanExtra(NATIVE_SHARING, false);
	    }
	    
	    if (getIntent().hasExtra(NATIVE_SHARING_TYPE)) {
	    	int sharingType = getIntent().getIntExtra(NATIVE_SHARING_TYPE, 0);
	    	if (sharingType == NATIVE_SHARING_TYPE_TEXT) {
	    		String text = getIntent().getStringExtra(NATIVE_SHARING_EXTRA);
	    		handleSendText(text); // Handle text being sent
	    	}
	    	else if (sharingType == NATIVE_SHARING_TYPE_IMAGE) {
	    		String imageUri = getIntent().getStringExtra(NATIVE_SHARING_EXTRA);
	    		Uri uri = Uri.parse(imageUri);
	    		handleSendImage(uri); // Handle single image being sent
	    	}
	    	
	    }
	    
	 // Check for sharing from other apps
	    if (Intent.ACTION_SEND.equals(action) && type != null) {

	    	// A direct share also marks the screen as native sharing, so a successful post opens
	    	// MainActivity.
	    	isNativeSharing = true;
	        if ("text/plain".equals(type)) {
	            String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
	            handleSendText(sharedText); // Handle text being sent
	        } else if (type.startsWith("image/")) {
	            Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
	            
	            handleSendImage(imageUri); // Handle single image being sent
	        }
	    } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
	        if (type.startsWith("image/")) {
	            handleSendMultipleImages(intent); // Handle multiple images being sent
	            Log.d("VVV", "image/ -- MULITPLE");
	        }
	    }
	    else{
	    	Log.d("VVV", "image/ -- MULITPLE else");
	    }
	  
	}

	/**
	 * Keeps the shared text in imagePath. Only text containing "dropbox" does anything more: it is
	 * rewritten to a direct-download host and fetched by ImageWorker as an image.
	 */
	private void handleSendText(String sharedText) {
		PrintLog.debug("VVV", "text/plain" + sharedText);

		imagePath = sharedText;
		if(imagePath.contains("dropbox")) {
			imagePath = modifyDropboxUrl(imagePath);
			PrintLog.debug("TestShare", "share dropbox imagePath" + imagePath);
			new ImageWorker().execute(imagePath);
		}
	}
	
	/**
	 * Follows the same steps as the gallery branch of onActivityResult: it skips URIs inside the
	 * app data directory, copies the stream into temp.jpg, resolves a file path and then either
	 * downloads a Google-hosted image or decodes and shows a local one.
	 */
	private void handleSendImage(Uri imageUri) {
		PrintLog.debug("VVV", "handleSendImage");
		if (imageUri != null && !isAppPrivateFile(imageUri)) {
			PrintLog.debug("VVV", "handleSendImage not null" + imageUri);
			 File f = getNewPhotoFile();
			 if (f == null) {
					new AlertUtils()
							.showAlert(PostQuestionActivity.this,
									"External storage not available.");
			} else {

				if (f.exists()) {
					f.delete();
				}
				try {

					InputStream in = getContentResolver().openInputStream(
							imageUri);
					FileOutputStream out = new FileOutputStream(f);
					try {
						// Transfer bytes from in to out
						FileUtils.copyStream(in, out);
					} finally {
						out.close();
						in.close();
					}

						
					PrintLog.debug("VVV", "handleSendImage not null");

						// Queries the MediaStore DATA column for a file path. If the cursor is
						// empty or the column value is empty, the path falls back to the URI's own
						// path.
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(
								imageUri, filePathColumn, null, null,
								null);
						if (cursor != null
								&& cursor.moveToFirst()) {
							int columnIndex = cursor
									.getColumnIndex(filePathColumn[0]);
							imagePath = cursor
									.getString(columnIndex);
							cursor.close();

						} else if (cursor != null) {
							cursor.close();
						}

						if (TextUtils.isEmpty(imagePath)) {
							imagePath = imageUri.getPath();
						}
						
						if (imagePath != null && imagePath.contains("docs.file")){
							try {
								InputStream is = getContentResolver().openInputStream( imageUri );
								try {
									bitmap = BitmapFactory.decodeStream( is );
								} finally {
									is.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (bitmap == null){
							bitmap = BitmapFactory.decodeFile(imagePath);
						}
						PrintLog.debug("TestShare", "data.getData from Gallery--" + imagePath);
						PrintLog.debug("TestShare", "imagePath from Gallery" + imagePath);

						// ImageWorker ignores its arguments and reads the imagePath field, so
						// calling execute with no arguments still downloads the trimmed URL.
						if(imagePath.contains("googleusercontent")) {
							imagePath = imagePath.substring(imagePath.indexOf("http"), imagePath.length());
							PrintLog.debug("TestShare", "imagePath after trim from Gallery" + imagePath);
							new ImageWorker().execute();
						} else {
							PrintLog.debug("TestShare", "imagePath Not Google from Gallery" + imagePath);
							
							bitmap = FileUtils.decodeFile(new File(imagePath));
							ShareImage(bitmap);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						PrintLog.debug("VVV", "FileNotFoundException" + e );
					} catch (IOException e) {
						PrintLog.debug("VVV", "IOException" + e );
						e.printStackTrace();
					}
				}
			
		 
		}
	}
	private void handleSendMultipleImages(Intent intent){
		ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	}


	/**
	 * Binds every view, including those in the camera_alert dialog, and creates the helpers. It
	 * must run before setupDefaults and setupEvents, which use these fields.
	 */
	private void init() {

		icon_photo = (ImageView) findViewById(R.id.icon_photo);

		// One dialog instance is reused for every photo choice. Photo results dismiss it rather
		// than creating a new one.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_alert);
		imgclose = (ImageView) dialog.findViewById(R.id.imgClose);
		txtTakephoto = (TextView) dialog.findViewById(R.id.txt_takephoto);
		txtChoosePhoto = (TextView) dialog.findViewById(R.id.txt_choosephoto);

		middlelayout = (RelativeLayout) findViewById(R.id.middleLayout);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		imgUser = (ImageView) findViewById(R.id.imgUser);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		edtImage = (ImageView) findViewById(R.id.edtImage);
		edtType = (CustomEdit) findViewById(R.id.edtType);
		layoutEdit = (RelativeLayout) findViewById(R.id.layout_edit);
		
		txtTitle = (SSTextView) findViewById(R.id.txttitle);
		txtDesc = (SSTextView) findViewById(R.id.txtdesc);
		txtDomain = (SSTextView) findViewById(R.id.txtdomain);
		
		imageLayout2 = (RelativeLayout) findViewById(R.id.imageLayout2);
		
		urlImage = (ImageView) findViewById(R.id.urlImage);
		urlImageCancel = (ImageView) findViewById(R.id.urlImageCancel);
		urlImageProgress = (ProgressBar) findViewById(R.id.urlImageProgress);
		
		list = new ArrayList<String>();
		 
		txtIceBreakers = (TextView) findViewById(R.id.txt_icebreakers);
		btnPost = (SSTextView) findViewById(R.id.btnPost);
		iconLight = (ImageView) findViewById(R.id.icon_light);
		txtHeader = (TextView) findViewById(R.id.txtheader);
		progressBar1 = (ProgressBar) findViewById(R.id.progress1);
		progresbar = (ProgressBar) findViewById(R.id.progressBarTop);
		imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		edtImageCancel = (ImageView) findViewById(R.id.edtImageCancel);
		userListView = (ListView) findViewById(R.id.peopleList);
		fbIcon = (ToggleButton) findViewById(R.id.fb_icon);
		twiterIcon = (ToggleButton) findViewById(R.id.twiter_icon);
		scroll1 = (ScrollView) findViewById(R.id.scroll1);
		mHandler = new Handler();
		urlList = new ArrayList<String>();
		gson = new Gson();
		userPreference = new UserPrefrence(this);
		twiiterSession = new TwitterSession(this);
		
	}

	/**
	 * Sets the starting state: Post is disabled, the service toggles mirror stored preferences,
	 * the header matches the launch extra, temp.jpg is cleared and ice breakers are requested.
	 */
	private void setupDefaults() {

		Constants.ISSHARINGFIRST = "false";

		StringUtils.setDim(dialog);
		edtType.setEnabled(true);
		btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
		btnPost.setEnabled(false);

		// The keyboard pops up after two seconds so the layout has time to settle first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				KeyBoardPopUp.autopopup(getApplicationContext(), edtType);
			}
		}, 2000);

		// The stored service flags are compared to "true" ignoring case. Any other value leaves
		// the toggle unchecked.
		if(userPreference.getserviceFaceBook().equalsIgnoreCase("true"))
		{
			fbIcon.setChecked(true);
		}
		else
		{
			fbIcon.setChecked(false);
		}
		if(userPreference.getserviceTwitter().equalsIgnoreCase("true"))
		{
			twiterIcon.setChecked(true);
		}
		else
		{
			twiterIcon.setChecked(false);
		}
		
		Constants.ISSHARINGFIRST = "true";

		userListView.setVisibility(View.GONE);

		progressBar1.setVisibility(View.VISIBLE);
		// A launch with no extras at all makes getExtras return null here. The exception this
		// causes is swallowed by the try in onCreate.
		intentString = getIntent().getExtras().getString("intentString");
		PrintLog.debug("intent", "" + intentString);
		if (intentString != null) {
			if (intentString.equals("latest")
					|| intentString.equals("featured")) {
				txtHeader.setText(getResources().getString(R.string.post_toeveryone));
			} else {
				txtHeader.setText(getResources().getString(R.string.post_tofollowers));
			}
		} 
		else {
			txtHeader.setText(getResources().getString(R.string.post_toeveryone));
		}

		// The catch covers a missing user photo chain in the login data, and shows the default
		// photo instead.
		try {

			progressBar1.setVisibility(View.VISIBLE);
			Picasso.with(this)
					.load(Constants.LOGIN_PARSER.user_info.photos.full)
					.into(imgUser, new com.squareup.picasso.Callback() {
						@Override
						public void onSuccess() {
							progressBar1.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							progressBar1.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			progressBar1.setVisibility(View.GONE);
			imgUser.setImageResource(R.drawable.default_userphoto);
		}

		// Removes a temp.jpg left over from an earlier session so it cannot be uploaded by
		// mistake.
		File f = getNewPhotoFile();
		if (f.exists())
			f.delete();

		// Slot 0 starts empty and is shown first, and ice breaker suggestions are appended after
		// it.
		count = 0;
		list.add("");
		edtType.setText("" + list.get(count).toString());
		edtType.setEnabled(true);

		if (!new NetworkUtil().isInternetConnected(this))
			new AlertUtils().showNetworkToast(this);
		else
			IceBrkrTask();

	}

	/**
	 * Wires every clickable view to the shared listener and the layout containers to
	 * touchlistener. It also installs the toggle handlers and the text watcher that drives the
	 * Post state, mentions and link detection.
	 */
	private void setupEvents() {

		layoutEdit.setOnClickListener(listener);
		txtIceBreakers.setOnClickListener(listener);
		edtImageCancel.setOnClickListener(listener);
		urlImageCancel.setOnClickListener(listener);
		icon_photo.setOnClickListener(listener);
		ivBack.setOnClickListener(listener);
		imgclose.setOnClickListener(listener);
		txtTakephoto.setOnClickListener(listener);
		txtChoosePhoto.setOnClickListener(listener);
		edtImage.setOnClickListener(listener);
		btnPost.setOnClickListener(listener);
		iconLight.setOnClickListener(listener);
		headerLayout.setOnTouchListener(touchlistener);
		layoutEdit.setOnTouchListener(touchlistener);
		middlelayout.setOnTouchListener(touchlistener);
		bottomLayout.setOnTouchListener(touchlistener);
		userListView.setOnItemClickListener(this);

		// A ToggleButton flips its checked state before onClick runs. Turning it on is undone at
		// once and replaced by a connect attempt, and it is checked again only when the server
		// accepts. Turning it off is left as is.
		fbIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if( fbIcon.isChecked())
				{
					fbIcon.setChecked(false);
					connectFacebook();
				}
			}
		});

		
		twiterIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(twiterIcon.isChecked()) {
					twiterIcon.setChecked(false);
					connectTwitter();
				}
				
				
			}
		});

		// Tapping the header closes the screen without posting.
		txtHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userListView.setVisibility(View.GONE);
				finish();
			}
		});

		edtType.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int changeCount, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int changeCount) {
				// The watcher only acts while edtType is enabled. FetchURLTask disables it during
				// a fetch, so changes made then are ignored.
				if (edtType.isEnabled()) {
					// Post is disabled only when both the text and the image are empty. The other
					// two branches both enable it.
					if (edtType.getText().toString().equals("")
							&& edtImage.getDrawable() == null) {
						btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
						btnPost.setEnabled(false);
					}else if(edtType.getText().toString().equals("")
							&& edtImage.getDrawable() != null){
						btnPost.setBackgroundResource(R.drawable.post_btn_active_polls);
						btnPost.setEnabled(true);
					}else {
						btnPost.setBackgroundResource(R.drawable.post_btn_active_polls);
						btnPost.setEnabled(true);
					}
					pos = start;
					// Stores the current text in the slot being shown, so moving through ice
					// breakers and back keeps the user's edits.
					list.set(count, edtType.getText().toString().trim());
					// The text after the last "@" is the mention query. For "hi @jo" the query is
					// "jo", and the list appears only when at least one user matches.
					if (edtType.getText().toString().contains("@")

					) {
						int lastindex = edtType.getText().toString()
								.lastIndexOf("@");

						filterf(edtType
								.getText()
								.toString()
								.substring(lastindex + 1,
										edtType.getText().toString().length()));
						if (adapter.isEmpty())
							userListView.setVisibility(View.GONE);
						else
							userListView.setVisibility(View.VISIBLE);

					} else {
						userListView.setVisibility(View.GONE);
					}
					
					/******************Get the string where the cursor position is currently*********************/
					
					int startSelection=start;
					int length2=0;
					String selectedWord="";
					
					for (String currentWord : edtType.getText().toString().split(" ")) {
					    length2 = length2 + currentWord.length()+1;
					    if (length2>startSelection) {
					        selectedWord = currentWord;
					        break;
					    }
					}
					
					/**************************Fetch first url word list************************************/
					
					urlList = StringUtils
							.getURLFromString(selectedWord);

					// A fetch starts only when the character just typed at start is a space and
					// the selected word is exactly the last URL found, so a URL is fetched once it
					// is finished by a space.
					if(!urlList.isEmpty()) {
						if( s.toString().length() > start && selectedWord.equals(urlList.get( urlList.size()-1 )) && s.toString().charAt(start) == ' ') {
							PrintLog.debug(TAG, "Space pressed.");
							if(urlList.size()>0)
							{
								// The keyboard is posted to show again because FetchURLTask
								// disables edtType, which can hide it.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										KeyBoardPopUp.autopopup(getApplicationContext(), edtType);
									} 
								}, 0);
								if(!new NetworkUtil().isInternetConnected(PostQuestionActivity.this)) {
									new AlertUtils().showNetworkToast(PostQuestionActivity.this);
									return;
								}
								else { 
									// A fetch is skipped with a toast when there is no connection,
									// and the return also skips the Post button refresh below.
									new FetchURLTask(urlList.get( urlList.size()-1 )).execute();
								}
								
								if (edtType.getText().toString().equals("") && edtImage.getDrawable() == null) {
									btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
									btnPost.setEnabled(false);
								} else {
									btnPost.setBackgroundResource(R.drawable.post_btn_active_polls);
									btnPost.setEnabled(true);
								}
							}
						} 
					}
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				

			}

		});
	}

	/**
	 * Shows the photo source dialog with a transparent window background. Tapping outside it or
	 * pressing back closes it.
	 */
	private void showDialog() {

		dialog.getWindow().setBackgroundDrawable(null);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * The one file path shared by camera capture, gallery copy, download, upload and cleanup. All
	 * of them must agree on this name.
	 */
	private File getNewPhotoFile() {
		return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	}

	/**
	 * Tells whether a file URI points inside this app's data directory. Only file-scheme URIs with
	 * a path can be true, and content URIs always count as outside.
	 */
	private boolean isAppPrivateFile(Uri uri) {
		if (uri == null || !"file".equalsIgnoreCase(uri.getScheme())
				|| uri.getPath() == null) {
			return false;
		}
		try {
			// Canonical paths resolve ".." and symbolic links before the prefix test. Checking
			// against the directory plus a separator stops a sibling directory whose name merely
			// begins with the same text from matching.
			String path = new File(uri.getPath()).getCanonicalPath();
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved counts as inside, so that URI is rejected by both
			// callers.
			return true;
		}
	}

	/**
	 * Uploads temp.jpg as the "photo" part and then calls PostQn once the upload succeeds. Because
	 * the file is read, not the preview bitmap, the file must still hold the chosen image when
	 * Post is pressed.
	 */
	private void PhotoTask() {

		RequestParams params = new RequestParams();
		try {
			// If temp.jpg is missing, the exception is only logged and the request is sent without
			// the photo part.
			params.put("photo", getNewPhotoFile());
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		SpringmeRestClient.post(PostQuestionActivity.this,
				Constants.LOGIN_PARSER.capabilities.photo_ask, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						PrintLog.debug(TAG, "PhotoTask onStart");
						progresbar.setVisibility(View.VISIBLE);
						photo_id = "";
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						PrintLog.debug(TAG, "PhotoTask onSuccess");

						if (responseBody != null) {
							String str = "";

							try {
								str = new String(responseBody, "UTF-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}

							PrintLog.debug(TAG, "PhotoTask onSuccess");
							Gson gson = new Gson();
							final PhotoAskParser photoAskParser = gson
									.fromJson(str, PhotoAskParser.class);

							// An upload that returns an error is shown and nothing is posted.
							// PostQn runs even when no photo_id came back, and the question is
							// then posted without an attachment.
							if (photoAskParser.error != null) {
								progresbar.setVisibility(View.GONE);
								StringUtils.showCustomToast(PostQuestionActivity.this, "" + photoAskParser.error);
								return;
							}
							if (photoAskParser.error == null&&photoAskParser.photo_id!=null) {
								photo_id = photoAskParser.photo_id.toString();
							}

							PostQn();

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						PrintLog.debug(TAG, "PhotoTask onFailure");
						progresbar.setVisibility(View.GONE);

						Toast toast = Toast
								.makeText(
										PostQuestionActivity.this,
										""
												+ PostQuestionActivity.this
														.getResources()
														.getString(
																R.string.server_error),

										Toast.LENGTH_LONG);
						View view = toast.getView();

						view.setBackgroundResource(R.drawable.poll_button_normal);
						TextView text = (TextView) view
								.findViewById(android.R.id.message);
						text.setTextColor(getResources().getColor(
								R.color.black));
						toast.show();


					}

					@Override
					public void onFinish() {
						super.onFinish();
						progresbar.setVisibility(View.GONE);
						PrintLog.debug(TAG, "PhotoTask onFinish");
					}
				});
	}

	/**
	 * Builds the question JSON from the current screen state and sends it to the ask endpoint.
	 * Success leaves the screen, and failure sorts the server error into a toast or a forced
	 * sign-out.
	 */
	private void PostQn() {

		JSONObject obj = new JSONObject();
		try {

			obj.put("question-text", "" + edtType.getText().toString().trim());
			// to-followers is always sent as "true". The header choice only changes the post_type
			// returned to the caller.
			obj.put("to-followers", "true");
			obj.put("recipients", "[\"\"]");
			obj.put("force-latest-feeds", "1");
			// With Facebook checked and Twitter not, services is ["facebook"]. With neither
			// checked, the key is left out.
			jsonTags = new JSONArray();
			if(fbIcon.isChecked())
			{
				jsonTags.put("facebook");
			}
			if(twiterIcon.isChecked())
			{
				jsonTags.put("twitter");
			}
			if(jsonTags.length()>0)
			{
				obj.put("services", jsonTags);
			}

			
			if (!photo_id.equals(""))
				obj.put("attachment-id", photo_id);

			
			// The link object is added only when a preview was fetched and not cancelled. Each
			// preview field is copied only when it is non-null.
			JSONObject linkItems=new JSONObject();
			
			if (valetURLParser!=null) {
				linkItems.put("id","W");
			}
			
		
			if (valetURLParser!=null&&valetURLParser.bitly!=null) {
				PrintLog.debug("PostQn.", "bitly"+valetURLParser.bitly);
				linkItems.put("bitly",valetURLParser.bitly);
			}
			if (valetURLParser!=null&&valetURLParser.description!=null) {
				PrintLog.debug("PostQn.", "description "+valetURLParser.description);
				linkItems.put("description",valetURLParser.description);
			}
			
			if (valetURLParser!=null&&valetURLParser.domain!=null) {
				PrintLog.debug("PostQn.", "domain "+valetURLParser.domain);
				linkItems.put("domain",valetURLParser.domain);
			}
			
			if (valetURLParser!=null&&valetURLParser.favicon!=null) {
				PrintLog.debug("PostQn.", "favicon "+valetURLParser.favicon);
				linkItems.put("favicon",valetURLParser.favicon);
			}
			
			if (valetURLParser!=null&&valetURLParser.image!=null) {
				PrintLog.debug("PostQn.", "image"+valetURLParser.image);
				linkItems.put("image",valetURLParser.image);
			}
			
			
			if (valetURLParser!=null&&valetURLParser.title!=null) {
				PrintLog.debug("PostQn.", "title"+valetURLParser.title);
				linkItems.put("title",valetURLParser.title);
			}
			
			if (valetURLParser!=null) {
				obj.put("link",linkItems);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PrintLog.debug("PostQn. params", obj.toString());
		StringEntity entity = null;
		try {
			// If encoding fails, entity stays null and is still passed to the request.
			entity = new StringEntity(obj.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		SpringmeRestClient.rawQueryBased("post", PostQuestionActivity.this,
				Constants.LOGIN_PARSER.capabilities.ask, entity,
				"application/json", new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						PrintLog.debug(TAG, "PostQn onStart");
						// Cleared at the start of each attempt so an earlier failure cannot
						// trigger a sign-out.
						alertResponse = "";
						progresbar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						PrintLog.debug(TAG, "PostQn onSuccess");

						if (responseBody != null) {
							String str = "";

							try {
								str = new String(responseBody, "UTF-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}

							try {

								progresbar.setVisibility(View.GONE);

								PrintLog.debug(TAG, "PostQn onSuccess" + str);
								Gson gson = new Gson();
								PostQuestionParser postQuestionParser = gson
										.fromJson(str,
												PostQuestionParser.class);

								// The server can answer with a success status and an error field.
								// That error is shown as a toast and the screen stays open.
								if (postQuestionParser.error != null) {
									
									Toast toast = Toast.makeText(PostQuestionActivity.this, postQuestionParser.error, Toast.LENGTH_LONG);
						            View view = toast.getView();

						            view.setBackgroundResource(R.drawable.poll_button_normal);
						            TextView text = (TextView) view.findViewById(android.R.id.message);
						            text.setTextColor(getResources().getColor(R.color.black));
						            toast.show();

								} else {

									// A post started from a share opens the main screen. Otherwise
									// the caller receives post_type matching the header so it can
									// tell which audience was used.
									if (isNativeSharing) {
										Intent intent = new Intent(PostQuestionActivity.this, MainActivity.class);
										startActivity(intent);
									}
									else {
										Intent returnIntent = new Intent();
										
							            if (txtHeader.getText().toString().equalsIgnoreCase(getResources().getString(R.string.post_toeveryone))) {
							            	returnIntent.putExtra("post_type", getResources().getString(R.string.post_toeveryone));
							            }
							            else {
							            	returnIntent.putExtra("post_type",getResources().getString(R.string.post_tofollowers));
							            }
							            setResult(RESULT_OK,returnIntent);
									}
									  finish();

									// temp.jpg is deleted after a successful post so the next
									// photo post does not reuse it.
									File f = getNewPhotoFile();
									if (f.exists())
										f.delete();

								}
							} catch (Exception e) {

							}

							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									KeyBoardPopUp.autopopup(
											getApplicationContext(), edtType);
								}
							}, 100);

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						final String str;
						PrintLog.debug(TAG, "PostQn onFailure");

						progresbar.setVisibility(View.GONE);
						if (responseBody != null) {
							try {
								str = new String(responseBody, "UTF-8");

								JSONObject obj = new JSONObject(str);
								// Only a body whose status is "error" is handled. Messages
								// mentioning verification are toasted, "401" or account suspension
								// or disablement cause sign-out, and any other message is toasted.
								if (obj.getString("status").equalsIgnoreCase(
										"error")) {
									if (obj.getString("error").toString().contains("verified")) {

										StringUtils
												.showCustomToast(
														PostQuestionActivity.this,
														obj.getString("error")
																.toString());
										
									} else if(obj.getString("status").equals("error") && obj.getString("error").startsWith("401")) {
										 alertResponse = getResources().getString(R.string.sessionexpired);
									} else if(obj.getString("status").equals("error") && obj.getString("error").contains("suspended") ||
											obj.getString("error").contains("disabled")) {
										alertResponse = getResources().getString(R.string.sessionexpired);
									} else {
										StringUtils
												.showCustomToast(
														PostQuestionActivity.this,
														obj.getString("error")
																.toString());
									}
									
									try {
										if(!alertResponse.equalsIgnoreCase("")) {
											if (alertResponse.equalsIgnoreCase(getResources().getString(R.string.sessionexpired))) {
												// Marks the user logged out at once, then after one
												// second shows the expiry toast, closes this screen
												// and the main activity, and opens WelcomeActivity.
												new UserPrefrence(PostQuestionActivity.this).setUserLoggedIn(false);
												new Handler().postDelayed(new Runnable() {

													@Override
													public void run() {
														try {
															
															StringUtils.showCustomToast(
																	PostQuestionActivity.this,
																	""
																			+ PostQuestionActivity.this
																					.getResources()
																					.getString(
																							R.string.sessionexpired));
															finish();
															Constants.mainActivity.finish();
															startActivity(new Intent(
																	PostQuestionActivity.this,
																	WelcomeActivity.class));
														} catch (Exception e) {
														}
													}
												}, 1000);
											}
										}
									} catch (Exception e) {
									}
								}
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						PrintLog.debug(TAG, "PostQn onFinish");
						progresbar.setVisibility(View.GONE);
					}
				});

	}

	/**
	 * Requests ice breaker suggestions and appends each match's text to list after slot 0, setting
	 * QuestionlistSize to the number of matches. A parse failure is swallowed, leaving only the
	 * user's own slot.
	 */
	private void IceBrkrTask() {

		SpringmeRestClient
				.get(PostQuestionActivity.this,
						Constants.LOGIN_PARSER.capabilities.icebreaker_suggestion
								+ "" + 5, new RequestParams(),
						new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {
								super.onStart();
								PrintLog.debug(TAG, " IceBrkrTask onStart ");
								progresbar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {

								progresbar.setVisibility(View.GONE);
								PrintLog.debug(TAG, " IceBrkrTask onSuccess ");

								if (responseBody != null) {

									String str = "";
									try {
										str = new String(responseBody, "UTF-8");

									} catch (UnsupportedEncodingException e1) {
										e1.printStackTrace();
									}
									try {
										QuestionParser questionParser = gson
												.fromJson(str,
														QuestionParser.class);

										// QuestionlistSize is set before the loop, so it equals
										// matches.size() even if adding an item then fails.
										QuestionlistSize = questionParser.matches
												.size();

										for (int i = 0; i < questionParser.matches
												.size(); i++) {

											list.add(questionParser.matches
													.get(i).item.text);

										}
									} catch (Exception e) {

									}

									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											KeyBoardPopUp.autopopup(
													getApplicationContext(),
													edtType);
										} 
									}, 100);

								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								progresbar.setVisibility(View.GONE);
								PrintLog.debug(TAG, " IceBrkrTask onFailure ");
							}

							@Override
							public void onFinish() {
								super.onFinish();
								PrintLog.debug(TAG, " IceBrkrTask onFinish ");
								progresbar.setVisibility(View.GONE);
							}
						});

	}

	// Handle click Event
	private View.OnClickListener listener = new View.OnClickListener() {
		// Dispatches every click by view id. The Post branch picks between the two-step photo post
		// and the direct text post.
		@Override
		public void onClick(View v) {

			
			if (v.getId() == R.id.btnPost) {
				GoogleAnalyticsHelper.startTrackingEvents(PostQuestionActivity.this, "",
						"PostQuestion  clickaction", "Post");
				KeyBoardPopUp.hideKeypad(getApplicationContext(), edtType);
				// Posting needs non-blank text or an attached image. With neither, an alert is
				// shown and the keyboard is reopened unless an image preview is visible.
				if (ValidUtils.isEmpty(edtType.getText().toString().trim())
						&& edtImage.getDrawable() == null){
					PrintLog.debug(TAG, "alert_no_question");
					new AlertUtils()
							.showAlert(
									PostQuestionActivity.this,
									getResources().getString(
											R.string.alert_no_question));
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if ((edtImage.getDrawable() == null)||(imageLayout.getVisibility()==View.GONE)) {
								KeyBoardPopUp.autopopup(
										getApplicationContext(), edtType);
							}
						}
					});

				} else if (!new NetworkUtil()
						.isInternetConnected(PostQuestionActivity.this))
					new AlertUtils()
							.showNetworkToast(PostQuestionActivity.this);
				else if (edtImage.getDrawable() != null) {
					PrintLog.debug(TAG, "edtImage not null");
					// With an image attached, the upload runs first and PostQn is called from its
					// success handler with the returned photo id.
					PhotoTask();
				
					
					
				}

				else {
					PrintLog.debug(TAG, "edtImage null");
					PostQn();

				}
			} else if (v.getId() == R.id.layout_edit) {

				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if ((edtImage.getDrawable() == null)||(imageLayout.getVisibility()==View.GONE)) {
							KeyBoardPopUp.autopopup(getApplicationContext(),
									edtType);
						}
					}
				});

			} else if (v.getId() == R.id.txt_icebreakers
					|| v.getId() == R.id.icon_light) {
				// Slot 0 of list holds the user's own text and slots 1..QuestionlistSize hold ice
				// breakers. With 5 suggestions, a click at count 5 gives 6, which is past the end.
				// It wraps to 1 when slot 0 is empty and ice breakers were loaded, so a blank entry is
				// never shown, and to 0 otherwise. onTextChanged writes the visible text back into list[count], so edits
				// to a shown suggestion replace that slot.
				count++;

				if (count <= QuestionlistSize) {
					edtType.setText("" + list.get(count));
				} else {

					if (list.get(0).equals("") && list.size() > 1) {
						count = 1;
						try {
							edtType.setText(""
									+ list.get(count));
						}catch (Exception e) {
						}
						
					}

					else {
						count = 0;
						try {
							edtType.setText(""
									+ list.get(count));
						}catch (Exception e) {
						}
					}
				}

			} 
			
			else if (v.getId() == R.id.ivBack) {

				finish();
			} else if (v.getId() == R.id.urlImageCancel) {

				// Hiding the preview also drops the parsed link, so PostQn leaves out the link
				// object.
				imageLayout2.setVisibility(View.GONE);
				valetURLParser = null;

			} else if (v.getId() == R.id.imgClose) {
				dialog.dismiss();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						KeyBoardPopUp.autopopup(
								getApplicationContext(), edtType);
					}
				}, 100);

			} else if (v.getId() == R.id.txt_takephoto) {

				Intent cameraIntent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

				// The camera writes to temp.jpg, and the camera branch of onActivityResult looks
				// that file up by name.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(
								Environment.getExternalStorageDirectory(),
								"temp.jpg")));

				startActivityForResult(cameraIntent, REQUEST_FROM_CAMERA);
			} else if (v.getId() == R.id.txt_choosephoto) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, REQUEST_FROM_GALLERY);
			} else if (v.getId() == R.id.icon_photo) {

				userListView.setVisibility(View.INVISIBLE);
				showDialog();
			} else if (v.getId() == R.id.edtImageCancel) {
				// Removes only the preview drawable. temp.jpg stays on disk but is not uploaded,
				// because Post checks the drawable.
				imageLayout.setVisibility(View.GONE);
				edtImage.setImageDrawable(null);

				if (edtType.getText().toString().equals("")
						&& edtImage.getDrawable() == null) {
					btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
					btnPost.setEnabled(false);
				}else {
					btnPost.setBackgroundResource(R.drawable.post_btn_active_polls);
					btnPost.setEnabled(true);
				}

				userListView.setVisibility(View.INVISIBLE);
			} else if (v.getId() == R.id.edtImage) {
				// Tapping an empty image slot focuses typing, and tapping an existing preview
				// reopens the photo dialog to replace it.
				if ((edtImage.getDrawable() == null)) {
					KeyBoardPopUp.autopopup(getApplicationContext(),
							edtType);
				}else {
					showDialog();
				}
			}

		}
	};

	/**
	 * Hides the mention list when a touch starts on a layout container.
	 */
	View.OnTouchListener touchlistener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (v.getId() == R.id.header || v.getId() == R.id.middleLayout
					|| v.getId() == R.id.bottomLayout
					|| v.getId() == R.id.layout_edit
					|| v.getId() == R.id.edtType
					|| v.getId() == R.id.layout_edit) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					userListView.setVisibility(View.GONE);
				}
			}
			// Returning false leaves the touch unconsumed, so the touched view still handles it as
			// usual.
			return false;
		}
	};

	/***************************** Fetch URL Task ******************************************************/
	private class FetchURLTask extends AsyncTask<String,Void,String> {
		
		/**
		 * The URL to fetch, captured when the task is created so later edits to urlList do not
		 * change it.
		 */
		String valetURL;
		FetchURLTask(String url) {
			valetURL = url;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresbar.setVisibility(View.VISIBLE);
			// Disabling edtType blocks typing during the fetch and makes the text watcher ignore
			// changes.
			edtType.setEnabled(false);
		}

	    @Override
	    protected String doInBackground(String... params) {
	        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("url",valetURL));
	        // Runs off the main thread and returns the raw response text, which onPostExecute
	        // parses.
	        return HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.valet_url_fetch, valuePairs );
	    }

	    @Override
	    protected void onPostExecute(String result) {
	        super.onPostExecute(result);
	        // The whole result handling sits in one try, so a null or unparsable response only
	        // logs and the editor stays enabled.
	        try {
	        	edtType.setEnabled(true);
	        	progresbar.setVisibility(View.GONE);
	        	PrintLog.debug("Res", result);
				
	        	Gson gson = new Gson();
	        	GetURLParser parsedURL = gson.fromJson(result, GetURLParser.class);
				
				PrintLog.debug("parser",parsedURL.success+"");
				
				if(parsedURL.success) {
					valetURLParser = parsedURL;
					// Remove the fetched url from the typed text
					String s = String.valueOf(edtType.getText().toString().subSequence(0, edtType.getText().toString().indexOf(urlList.get(urlList.size()-1))));
					String s1=edtType.getText().toString();
					int indexOf = edtType.getText().toString().indexOf(urlList.get(urlList.size()-1));
					String successString = s+s1.subSequence(urlList.get(urlList.size()-1).length()+indexOf, edtType.getText().toString().length());
				
					edtType.setText(""+successString);
					
					// The cursor goes one character before the end, that is, before the trailing
					// space that started the fetch.
					edtType.setSelection(edtType.getText().length()-1);
					
					// When only whitespace remains, the text is cleared and Post is shown as
					// inactive, but its enabled state is not changed here.
					if (edtType.getText().toString().trim().length()==0) {
						edtType.setText("");
						btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
					}

					imageLayout2.setVisibility(View.VISIBLE);
					
					try {
						
						urlImageProgress.setVisibility(View.VISIBLE);
						
						// Picasso needs a full URL, so an image value without an http: or https:
						// prefix, such as one starting with "//", gets "https:" in front.
						Picasso.with(PostQuestionActivity.this).load( valetURLParser.image.startsWith("http:") || valetURLParser.image.startsWith("https:") ? "" + valetURLParser.image : "https:" + valetURLParser.image )
						.into(urlImage,new com.squareup.picasso.Callback() {
							@Override
							public void onSuccess() {
								urlImageProgress.setVisibility(View.GONE);
							}

							@Override
							public void onError() {
								urlImageProgress.setVisibility(View.GONE);
							}
						});
					} catch (Exception e) {
						urlImageProgress.setVisibility(View.GONE);
					}
					
					txtTitle.setText(valetURLParser.title);
					txtDomain.setText(valetURLParser.domain);
					txtDesc.setText(valetURLParser.description);
					
					
					scroll1.fullScroll(View.FOCUS_DOWN);
					
				} else {
					// After a failed fetch, the cursor goes to one past the recorded change
					// offset, right after the typed space.
					edtType.setSelection(pos+1);
				}
			} catch(Exception e) {
				PrintLog.debug(TAG, "Fetch URL Task  "+e);
			}
	        
	    }
	}
	
	/**
	 * Rebuilds the mention adapter from Constants.userList. A name matches when its all-lowercase
	 * or all-uppercase form contains the query.
	 */
	void filterf(String text) {
		
		try {
			
			filterlist=new ArrayList<UserBean>();
			
			filterlist.clear();
			//looping through existing elements
			for(int i=0;i<Constants.userList.size();i++){
				
				UserBean p=Constants.userList.get(i);
				
				// The query itself is not case-folded. "an" matches "Anna" through the lowercase
				// form, but "An" matches neither form.
				if (p.getName().toLowerCase(Locale.getDefault()).contains(text) || p.getName().toUpperCase(Locale.getDefault()).contains(text)) {
					filterlist.add(p);
				}
				}
				
				// A new adapter is set on each keystroke. filterlist is replaced too, so
				// onItemClick reads the rows that are on screen.
				adapter = new UserListAdapter(PostQuestionActivity.this, filterlist, text);
				userListView.setAdapter(adapter);
		} catch (Exception e) {
		}
		
	}

	/**
	 * Replaces the typed mention query with the chosen name. The query is the text after the last
	 * "@", and ntimes, its number of occurrences in the text, is the occurrence passed for removal
	 * before the name is appended.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int lastindex = edtType.getText().toString()
				.lastIndexOf("@");
		
		String repeatingString = edtType.getText().toString()
				.substring(
						lastindex + 1,
						edtType.getText().toString()
						.length());
		int ntimes = StringUtils.countMatches(edtType.getText().toString(), repeatingString);
		String str = StringUtils.replaceNthOcurrence(edtType.getText().toString(), repeatingString, "", ntimes);
		edtType.setText(str + filterlist.get(position).getName());
		edtType.setSelection(edtType.getText().length());
		userListView.setVisibility(View.GONE);
	}
	
	
	/**
	 * Creates the Facebook wrapper on first use. With no profile yet it requests one, and
	 * onComplete receives it. With a profile already held, it only clears it, so the next click
	 * requests again.
	 */
	private void connectFacebook() {

		if (mFacebookWrapper == null) {
			PrintLog.debug("sharing", "mFacebookWrapper");
			mFacebookWrapper = new FacebookWrapper(this);

		}

		if (facebook == null) {
			PrintLog.debug("sharing", "facebook");
			mFacebookWrapper.requestProfile(this);
		} else {
			PrintLog.debug("sharing", "facebook null");
			facebook = null;
		}
	}

	/**
	 * The first use resets the stored Twitter token and logs out before connecting, so the connect
	 * flow starts from a clean session.
	 */
	private void connectTwitter() {

		if (mTwitterWrapper == null) {
			twiiterSession.resetAccessToken();
			mTwitterWrapper = new TwitterWrapper(PostQuestionActivity.this);
			mTwitterWrapper.logoutAndClearTokens();
		}

		if (twitter == null) {
			mTwitterWrapper.connect(this);
		} else {
			twitter = null;
		}
	}

	/**
	 * Receives profiles from either wrapper and registers the matching service with the server,
	 * without override first.
	 */
	@Override
	public void onComplete(Profile profile) {
		Profile.NetworkType type = profile.getType();
		PrintLog.debug("sharing", "onComplete" + type);
		if (type == Profile.NetworkType.FACEBOOK) {
			facebook = profile;
			connectFacebookTask(false);

		} else if (type == Profile.NetworkType.TWITTER) {
			twitter = profile;
			connectTwitterTask(false);
		}
	}

	/**
	 * Response feedback for for connecting facebook while posting questions
	 */
	  private void connectFacebookTask(boolean isOverride) {
	        // Sends the Facebook token with override "0" first, or "1" after the user confirms in
	        // the override dialog.
	        RequestParams params = new RequestParams();
	        params.put("facebook[access_token]", facebook.getFBToken());
	        if(isOverride) {
	        	params.put("override", "1");
	        } else {
	        	params.put("override", "0");
	        }
	        SpringmeRestClient.post(this, Constants.LOGIN_PARSER.capabilities.connect_services, params, new AsyncHttpResponseHandler() {
	            @Override
	            public void onStart() {
	                super.onStart();
	                progresbar.setVisibility(View.VISIBLE);
	            }

	            @Override
	            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	                if (responseBody != null) {
	                    try {
	                        String str = new String(responseBody, "UTF-8");

	                        // A successful connect is remembered in preferences, so setupDefaults
	                        // pre-checks this toggle on later visits.
	                        userPreference.setserviceFaceBook("true");
	                        fbIcon.setChecked(true);
	                        PrintLog.error(TAG, "onSuccess: " + str);
	                    } catch (UnsupportedEncodingException e) {
	                        e.printStackTrace();
	                    }
	                    fbIcon.setChecked(true);
	                }
	            }

	            @Override
	            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	                String str;
	                // Failures without a body are ignored and the toggle stays unchecked.
	                if (responseBody == null) {
	                	return;
	                }
	                try {
						str = new String(responseBody, "UTF-8");
						PrintLog.error(TAG, "onFailure: " + str);
						try {
							
							JSONObject jsonObject = new JSONObject(str);
							
							if(jsonObject.getString("status").equals("error")) {
								
								String errorMsg = jsonObject.getString("error");
								
								// Only an error starting with "Another" opens the override dialog.
								// Other errors are logged only.
								if(errorMsg.startsWith("Another")) {
									showOverriteDialog(errorMsg,FACEBOOK);
								}
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
	               
	            }

	            @Override
	            public void onFinish() {
	                super.onFinish();
	                progresbar.setVisibility(View.GONE);
	            }
	        });
	    }

	/**
	 * Response feedback for for connecting twitter while posting questions
	 */
	  private void connectTwitterTask(boolean isOverride) {
		  
		    // Twitter credentials are sent in the query string, so the request body is null. The
		    // two branches differ only in the override value.
		    String queryUrl = Constants.LOGIN_PARSER.capabilities.twitterfs2;
	        if(isOverride) {
	        	queryUrl +="?service=twitter&oauth_token="+twitter.getTwitterToken()+"&oauth_token_secret="+twitter.getSecretToken()+"&oauth_verifier="+twitter.getTwitterVerifier()+"&type=type&subaction=callback&override=1";
	        } else {
	        	queryUrl +="?service=twitter&oauth_token="+twitter.getTwitterToken()+"&oauth_token_secret="+twitter.getSecretToken()+"&oauth_verifier="+twitter.getTwitterVerifier()+"&type=type&subaction=callback&override=0";
	        }
	        
	        SpringmeRestClient.post(this, queryUrl, null, new AsyncHttpResponseHandler() {
	            @Override
	            public void onStart() {
	                super.onStart();
	                progresbar.setVisibility(View.VISIBLE);
	            }

	            @Override
	            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	                if (responseBody != null) {
	                    try {
	                        String str = new String(responseBody, "UTF-8");

	                        // Mirrors the Facebook success handling: the preference is stored and
	                        // the toggle is checked.
	                        userPreference.setserviceTwitter("true");
	                        twiterIcon.setChecked(true);
	                        PrintLog.error(TAG, "onSuccess: " + str);
	                    } catch (UnsupportedEncodingException e) {
	                        e.printStackTrace();
	                    }
	                    twiterIcon.setChecked(true);
	                }
	            }

	            @Override
	            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	                String str;
	                if (responseBody == null) {
	                	return;
	                }
	                try {
						str = new String(responseBody, "UTF-8");
						PrintLog.error(TAG, "onFailure: " + str);
						
						try {
							
							JSONObject jsonObject = new JSONObject(str);
							
							if(jsonObject.getString("status").equals("error")) {
								
								String errorMsg = jsonObject.getString("error");
								
								// As with Facebook, only an error starting with "Another" offers
								// to override.
								if(errorMsg.startsWith("Another")) {
									showOverriteDialog(errorMsg,TWITTER);
								}
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
            	   
	            }

	            @Override
	            public void onFinish() {
	                super.onFinish();
	                progresbar.setVisibility(View.GONE);
	            }
	        });
	    }
	  
	  /**
		 * Dialog for overriding error
		 */
	  private void showOverriteDialog(String error, final int type) {

			// Asks whether to take over a service link that the server reports as belonging to
			// another account. OK repeats the connect with override, and Cancel or Close leaves
			// that service's toggle unchecked.
			final Dialog errorDialog = new Dialog(this);
			errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			errorDialog.setContentView(R.layout.share_error_dialog);

			TextView txtDialogContent = (TextView) errorDialog
					.findViewById(R.id.txtDialogContent);
			ImageView imgClose = (ImageView) errorDialog
					.findViewById(R.id.imgClose);
			TextView txtOk = (TextView) errorDialog
					.findViewById(R.id.txtOk);
			TextView txtCancel = (TextView) errorDialog
					.findViewById(R.id.txtCancel);

			errorDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			// Dims the screen behind the dialog strongly so it reads as a blocking choice.
			errorDialog.getWindow().getAttributes().dimAmount = 0.9f;
			errorDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			txtDialogContent.setText(error);

			// The dialog cannot be cancelled or dismissed by tapping outside, so one of its
			// buttons must decide the toggle's state.
			errorDialog.setCancelable(false);
			errorDialog.setCanceledOnTouchOutside(false);

			txtOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(type == FACEBOOK) {
						connectFacebookTask(true);
						errorDialog.dismiss();
					} else if(type == TWITTER) {
						connectTwitterTask(true);
						errorDialog.dismiss();
					}
				}
			});

			txtCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					errorDialog.dismiss();
					
					if(type == FACEBOOK) {
						fbIcon.setChecked(false);
						
					} else if(type == TWITTER) {
						twiterIcon.setChecked(false);
					}
				}
			});

			imgClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					errorDialog.dismiss();
					
					if(type == FACEBOOK) {
						fbIcon.setChecked(false);
						
					} else if(type == TWITTER) {
						twiterIcon.setChecked(false);
					}
				}
			});

			errorDialog.show();
		}
		
		/*******************************************************************************
		 * Shows the shared or picked image and sets up the UI for posting it
		 ******************************************************************************/
		private void ShareImage(Bitmap bm) {
			
				
			PrintLog.debug("VVV", "ShareImage" + bm);
			imageLayout.setVisibility(View.VISIBLE);
			userListView.setVisibility(View.INVISIBLE);
			// Performs the same display steps as the camera result: it shows the preview, enables
			// Post, closes the photo dialog and scrolls to the bottom.
			edtImage.setImageBitmap(bm);
			
			btnPost.setBackground(getResources().getDrawable(
					R.drawable.post_btn_active_polls));
			btnPost.setEnabled(true);
			dialog.dismiss();
			
			scroll1.fullScroll(View.FOCUS_DOWN);
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					KeyBoardPopUp.autopopup(
							getApplicationContext(), edtType);
				}
			}, 100);
		}

		/**
		 * Downloads the image at imagePath and shows it
		 */
		private class ImageWorker extends AsyncTask<String,Void,Bitmap> {
			/**
			 * Holds the decoded result so the fallback return after the catch has a value, which
			 * is null when the download or decode failed.
			 */
			Bitmap bitmapImage;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progresbar.setVisibility(View.VISIBLE);
			}
			
			/**
			 * Ignores its parameters and downloads the imagePath field, so callers with or without
			 * arguments behave alike.
			 */
			@Override
			protected Bitmap doInBackground(String... params) {
				InputStream input = null;
				try{
					// Writes the download into temp.jpg so that PhotoTask uploads the same image
					// that is previewed.
					File file = FileUtils.downloadFile(getNewPhotoFile(), imagePath); // PhotoTask uploads this file
					bitmapImage = FileUtils.decodeFile(file);
					return bitmapImage;
				    } catch (Exception e) {
				    	PrintLog.debug("VVV", "Exception" + e);
				    	
				        e.printStackTrace();
				    } finally {
				        if (input != null) {
				            try {
				                input.close();
				            } catch (IOException ignored) {
				            }
				        }
				    }
				PrintLog.debug("VVV", "bitmapImage before return:" + bitmapImage);
				return bitmapImage; 
			}
			
			@Override
			protected void onPostExecute(Bitmap result) {
				progresbar.setVisibility(View.GONE);
				// A null result leaves the screen unchanged, with no preview and no error shown.
				if (result != null)
					ShareImage(result);
					
			}
		}

		public static String modifyDropboxUrl(String originalUrl) {
			String start ="www.dropbox.";
			String end ="dl.dropboxusercontent.";
		    String modifiedUrl = originalUrl.replace(start, end);
		    // After the first replace, the text contains "dropboxusercontent." but not "dropbox."
		    // directly followed by a dot, so this replace does not change it again.
		    modifiedUrl = modifiedUrl.replace("dropbox.", "dl.dropboxusercontent.");
		    
			return modifiedUrl;
		}
}
