/*
 * Screen for writing a question to one user, whose name comes from the "username" intent extra and
 * is the sole recipient. The user can type text, cycle through icebreaker suggestions, mention
 * people from the shared user list with '@', attach a photo from the camera or gallery, or get a
 * link preview by typing a URL followed by a space. When an image is shown, posting first uploads
 * the shared temp.jpg file with PhotoTask, and its success handler calls PostQn. Without an image,
 * PostQn is called directly. State shared across these steps includes list and count for the draft
 * and suggestions, valetURLParser for the link preview, photo_id for the uploaded attachment and
 * imagePath for the picked image. A successful post returns RESULT_OK with the post type and
 * finishes the screen.
 */
package me.ixtevik.SpringDotMe.postotherquestion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.KeyboardUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.ValidUtils;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedquestion.QuestionParser;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.postquestion.CustomEdit;
import me.ixtevik.SpringDotMe.postquestion.GetURLParser;
import me.ixtevik.SpringDotMe.postquestion.PhotoAskParser;
import me.ixtevik.SpringDotMe.postquestion.PostQuestionParser;
import me.ixtevik.SpringDotMe.postquestion.UserBean;
import me.ixtevik.SpringDotMe.postquestion.UserListAdapter;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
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

public class PostOthersQuestionActivity extends Activity implements AdapterView.OnItemClickListener {

	private String TAG = "PostActivity";
	public static final int MEDIA_TYPE_IMAGE = 1;
	private CustomEdit edtType;
	private RelativeLayout bottomLayout, imageLayout, imageLayout2;
	private ImageView imgUser, ivBack, edtImage, iconlight;
	private SSTextView txticebreakers;
	private ImageView edtImageCancel, imgclose,urlImageCancel,urlImage;
	private ProgressBar progressBar1,urlImageProgress;
	private RelativeLayout layoutEdit, middlelayout, headerLayout;
	private ProgressBar progresbar;
	SSTextView btnPost;
	/**
	 * Start offset of the most recent text change, recorded by the text watcher. FetchURLTask uses
	 * it to put the cursor back at pos + 1 when a fetch does not succeed.
	 */
	int pos = 0;
	private TextView  txtTakephoto, txtChoosePhoto,txtHeader,txtTitle,txtDesc,txtDomain;
	/**
	 * Request codes passed to startActivityForResult, so onActivityResult can tell a camera result
	 * from a gallery result.
	 */
	private int REQUEST_FROM_CAMERA = 101;
	private int REQUEST_FROM_GALLERY = 102;
	private int REQUEST_FROM_DIALOG = 103;
	private int RCODE_CROP = 105;
	/**
	 * Runs the delayed keyboard popups that follow dialogs, posts and fetches.
	 */
	final Handler handler = new Handler();
	boolean backeyPressed = false;
	/**
	 * The recipient's name, placed in the header text, in the recipients array of the post and in
	 * the returned "name" extra.
	 */
	private String userName = "";
	private Dialog dialog;
	private ScrollView scroll1;
	private ImageView icon_photo;
	private String imagePath;
	private Handler mHandler;
	/**
	 * Index into list of the entry currently shown in edtType. The text watcher writes the edited
	 * text back into this slot.
	 */
	private  int count;
	/**
	 * list holds the user's draft in slot 0, followed by the fetched icebreaker suggestions.
	 */
	private ArrayList<String> list,tags,tagservice;
	/**
	 * URLs found in the word under the cursor. The last one is the fetch target, and FetchURLTask
	 * cuts it out of the text after a successful fetch.
	 */
	private ArrayList<String> urlList;
	private CheckBox checkHideName;
	/**
	 * Number of suggestions appended to list, so suggestions occupy slots 1 to QuestionlistSize.
	 */
	private int QuestionlistSize;
	/**
	 * Link preview from the last successful fetch. It is set to null when the preview is
	 * cancelled, and PostQn adds a link object only while it is non-null.
	 */
	private GetURLParser valetURLParser;
	private Gson gson;
	private JSONArray jsonTags,jsonserviceTag;
	private ListView userListView;
    /**
     * Attachment id returned by the photo upload. It is cleared at the start of each upload and
     * sent as attachment-id when it is non-empty.
     */
    String photo_id = "";
    private UserListAdapter adapter;
    private ArrayList<UserBean> filterlist;
    private int  userListSize;
    /**
     * Set to the session-expired text when a post fails with a 401 error or a suspended or
     * disabled account. This value is what triggers the logout path.
     */
    private String alertResponse = "";
    public Bitmap bm;
    /**
     * bm holds the camera image and bitmap holds the gallery image. The gallery path only decodes
     * from the path when bitmap is still null after the document-stream attempt.
     */
    Bitmap bitmap = null;
	/**
	 * Handles results only when resultCode is RESULT_OK. The camera branch reads temp.jpg, rotates
	 * it according to its EXIF tag and shows it. The gallery branch copies the picked content into
	 * temp.jpg, then shows either a local decode or a download done by ImageWorker.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(resultCode == RESULT_OK) {
			if(requestCode == REQUEST_FROM_CAMERA) {
				
			// The camera intent was told to write temp.jpg at the root of external storage, so the
			// photo is found by name in that directory. The returned intent is not used. If no
			// entry matches, f keeps pointing at the root directory.
			File f = new File(Environment.getExternalStorageDirectory().toString());
	        for (File temp : f.listFiles() ) {
	                if (temp.getName().equals("temp.jpg")) {
	                    f = temp;
	                    break;
	                }
	        }
				
			imagePath = f.getAbsolutePath();
			bm = FileUtils.decodeFile(new File(imagePath));

			
			// EXIF orientation is applied by rotating a copy of the bitmap. For example, a
			// 4000x3000 bitmap tagged ROTATE_90 becomes 3000x4000, and the default branch copies
			// it with an identity matrix. Any Throwable, including a null bm or running out of
			// memory, is logged and leaves bm as decoded.
			try {
	            ExifInterface ei=new ExifInterface(imagePath);
	            int orientation=ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);

	            Matrix matrix = new Matrix();

	            switch(orientation) {

	                case ExifInterface.ORIENTATION_ROTATE_90:
	                    matrix.postRotate(90);
	                    bm = Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),matrix,true);
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_180:
	                    matrix.postRotate(180);
	                    bm = Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),matrix,true);
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_270:
	                    matrix.postRotate(270);
	                    bm = Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),matrix,true);
	                    break;
	                default:
	                    bm = Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),matrix,true);
	            }

	        } catch(Throwable e) {
	            e.printStackTrace();
	        }
			
			
					        
			
			// The preview is shown and the mention list hidden. Post is enabled because an
			// attachment alone is enough to post.
			imageLayout.setVisibility(View.VISIBLE);
			userListView.setVisibility(View.INVISIBLE);
			edtImage.setImageBitmap(bm);
			btnPost.setBackgroundResource(R.drawable.post_btn_active_polls);
			btnPost.setEnabled(true);
			// The keyboard is reopened 100 ms later, after the chooser dialog below has been
			// dismissed.
			handler.postDelayed(new Runnable() {
			     public void run() {
			    	 KeyBoardPopUp.autopopup(getApplicationContext(), edtType);
			     }
			 }, 100);
			dialog.dismiss();
			scroll1.fullScroll(View.FOCUS_DOWN);
			}
			else if(requestCode == REQUEST_FROM_GALLERY) {
				Uri selectedImage;
				File f = getNewPhotoFile();

				if (f == null) {
					new AlertUtils().showAlert(PostOthersQuestionActivity.this, "External storage not available.");
				} else {
					// An old temp.jpg is deleted first so the copy starts from an absent file.
					if (f.exists()) f.delete();

					try {
						FileUtils.copyData(getApplicationContext(), data.getData(), f);

						selectedImage = data.getData();
						if (null != selectedImage) {
							// Get the path from the Uri
							imagePath = FileUtils.getMediaStorePath(this, selectedImage);

							// When MediaStore yields no path, the local copy in temp.jpg is used
							// instead.
							if (TextUtils.isEmpty(imagePath)) {
								imagePath = f.getAbsolutePath();
							}

							// Documents picked through a document provider are read from the stream
                            if(data.getDataString() != null && data.getDataString().contains("docs.file")) {
								try {
									InputStream docStream = getContentResolver().openInputStream(selectedImage);
									try {
										bitmap = BitmapFactory.decodeStream(docStream);
									} finally {
										if (docStream != null) docStream.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							// When decoding from the document stream gave nothing, the image is
							// decoded from the resolved path.
							if(bitmap == null) {
								bitmap = BitmapFactory.decodeFile(imagePath);
							}
							PrintLog.debug("TestShare","data--"+data);
							PrintLog.debug("TestShare","data.getData--"+data.getData());
							PrintLog.debug("TestShare","imagePath"+imagePath);
							if (imagePath.contains("googleusercontent")) {
								imagePath = imagePath.substring(imagePath.indexOf("http"),imagePath.length());
								PrintLog.debug("TestShare","imagePath after trim" + imagePath);
								new ImageWorker().execute();
							} else {
								PrintLog.debug("TestShare","imagePath Not Google"+imagePath);
								// A local path is decoded again through FileUtils.decodeFile,
								// replacing any bitmap decoded above, and then displayed.
								bitmap = FileUtils.decodeFile(new File(imagePath));
								ShareImage(bitmap);
							}
						}
					} catch (java.io.FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}  }


		}

	/**
	 * One click listener for all controls wired in setupEvents, including the buttons inside the
	 * photo chooser dialog. It branches on the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			

			// Posting requires text or an attached image, plus a network connection. The drawable
			// on edtImage decides between the upload-then-post chain and a direct post.
			if (v.getId() == R.id.btnPost) {
				HideKeypad();
				if (ValidUtils.isEmpty(edtType.getText().toString().trim())
						&& edtImage.getDrawable() == null) {
					new AlertUtils()
							.showAlert(
									PostOthersQuestionActivity.this,
									getResources().getString(
											R.string.alert_no_question));
					// Posted through mHandler so it runs after the alert is shown. The keyboard
					// returns only when no image is on screen.
					mHandler.post(new Runnable() {
						public void run() {
							if (edtImage.getDrawable() == null || imageLayout.getVisibility() == View.GONE) {
								KeyBoardPopUp.autopopup(
										getApplicationContext(), edtType);
							}
						}
					});

				} else if (!new NetworkUtil().isInternetConnected(PostOthersQuestionActivity.this)) {
					new AlertUtils().showNetworkToast(PostOthersQuestionActivity.this);
				} else {
					// With an image attached, PostQn is not called here. PhotoTask calls it after
					// a successful upload so that photo_id is filled in.
					if(edtImage.getDrawable() != null){
						PhotoTask();
					} else {
						PostQn();
					}
				}

			} else if (v.getId() == R.id.layout_edit) {
				// Tapping the editor area brings up the keyboard unless an image preview is
				// showing.
				mHandler.post(new Runnable() {
					public void run() {
						if (edtImage.getDrawable() == null || imageLayout.getVisibility() == View.GONE) {
							KeyBoardPopUp.autopopup(
									getApplicationContext(), edtType);
						}
					}
				});

			} else if(v.getId()== R.id.txt_icebreakers || v.getId()==R.id.icon_light){
				
					// Slot 0 of list holds the user's own draft, and slots 1 to QuestionlistSize
					// hold suggestions. With 5 suggestions, taps show slots 1 to 5 and then wrap
					// to 0. They wrap to 1 instead when the draft is empty and suggestions were
					// loaded, so a blank entry is skipped.
					count++;
					// Example with list = ["", "A", "B"] and QuestionlistSize 2: taps go 1 shows
					// A, 2 shows B, then 3 exceeds 2, slot 0 is empty and the size is above 1, so
					// count wraps to 1 and A is shown again. Each setText fires the watcher, which
					// writes the trimmed text back into list[count].
					if(count<= QuestionlistSize){
						edtType.setText(""+list.get(count));
					}else{
						if(list.get(0).equals("") && list.size() > 1){
						count =1;	
						}else{
						count =0;
						}
						
						try{
						edtType.setText(""+list.get(count));
						}catch(Exception e){
							
						}
						
					}
				
				
			}

			else if (v.getId() == R.id.ivBack) {
				// The back arrow hides the keyboard before finishing, so it does not linger over
				// the previous screen.
				KeyBoardPopUp.hideKeypad(PostOthersQuestionActivity.this,
						edtType);
			
				finish();
			}
			else if(v.getId()==R.id.fb_icon){
				userListView.setVisibility(View.GONE);
				
			}
			else if(v.getId()==R.id.twiter_icon){
				userListView.setVisibility(View.GONE);
				
			}
			else if(v.getId() ==R.id.urlImageCancel){
				imageLayout2.setVisibility(View.GONE);
				valetURLParser = null;
			}
			else if (v.getId() == R.id.imgClose) {
				dialog.dismiss();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						KeyBoardPopUp.autopopup(getApplicationContext(),
								edtType);
					}
				}, 100);

			} else if (v.getId() == R.id.txt_takephoto) {
	            // The capture is written to temp.jpg at the external storage root. This is the
	            // same file getNewPhotoFile names, PhotoTask uploads and a successful post
	            // deletes.
	            Intent	intent = new Intent(
	                    MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, REQUEST_FROM_CAMERA);

			} else if (v.getId() == R.id.txt_choosephoto) {
				// Opens the image picker limited to image MIME types. The result arrives as
				// REQUEST_FROM_GALLERY.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_FROM_GALLERY);
			} else if (v.getId() == R.id.icon_photo) {
				
				// The mention list is hidden so it does not cover the photo chooser.
				userListView.setVisibility(View.INVISIBLE);
				
				
				showDialog();

			} else if (v.getId() == R.id.edtImageCancel) {
				// Removes the attachment. Post then stays enabled only if there is text. temp.jpg
				// stays on disk, but with no drawable PhotoTask is not called.
				imageLayout.setVisibility(View.GONE);
				edtImage.setImageDrawable(null);
				if(edtType.getText().toString().equals("") && edtImage.getDrawable() == null){
					btnPost.setBackgroundResource(R.drawable.post_btn_inactive_response);
					btnPost.setEnabled(false);
					}else
					{
						btnPost.setBackgroundResource(R.drawable.post_btn_active_response);
						btnPost.setEnabled(true);
					}
				userListView.setVisibility(View.INVISIBLE);
			} else if (v.getId() == R.id.edtImage) {
				// Tapping an empty image slot opens the keyboard, and tapping a shown image
				// reopens the chooser to replace it.
				if(edtImage.getDrawable()==null)
				{
					KeyBoardPopUp.autopopup(getApplicationContext(),edtType);
				}else{
					showDialog();
				}
				
			}

		}
	};



	/**
	 * Any ACTION_DOWN on the containers it is attached to hides the mention list. Returning false
	 * lets the touch continue to normal handling, so click listeners on the same views still fire.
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

			return false;
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run first because setupDefaults and setupEvents use the views and lists it
		// creates. Events are wired last, so text set during setupDefaults does not reach the text
		// watcher.
		super.onCreate(savedInstanceState);
		
		GoogleAnalyticsHelper.startTrackActivity(this,"PostOthersQuestionActivity ScreenView");
		setContentView(R.layout.post_others_question);
		init();
		setupDefaults();
		setupEvents();
	}

	/**
	 * @Description This method is used to initiate all variables
	 */
	private void init() {
		
		iconlight  =(ImageView) findViewById(R.id.icon_light);
		txticebreakers =(SSTextView) findViewById(R.id.txt_icebreakers);
		checkHideName = (CheckBox)findViewById(R.id.check_box_rememberchanges);
		icon_photo = (ImageView) findViewById(R.id.icon_photo);
		// The chooser dialog is created once and reused. Its buttons are looked up in the dialog's
		// own layout, not the activity's.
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
		txtDomain= (SSTextView) findViewById(R.id.txtdomain);
		imageLayout2 = (RelativeLayout) findViewById(R.id.imageLayout2);
		urlImage = (ImageView) findViewById(R.id.urlImage);
		urlImageCancel = (ImageView) findViewById(R.id.urlImageCancel);
		urlImageProgress = (ProgressBar) findViewById(R.id.urlImageProgress);
		
		 // Created empty here. setupDefaults adds slot 0 for the draft.
		 list = new ArrayList<String>();
		btnPost = (SSTextView) findViewById(R.id.btnPost);
		txtHeader = (TextView) findViewById(R.id.txtheader);
		progressBar1 = (ProgressBar) findViewById(R.id.progress1);
		progresbar = (ProgressBar) findViewById(R.id.progressBarTop);
		imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		edtImageCancel = (ImageView) findViewById(R.id.edtImageCancel);
		userListView = (ListView) findViewById(R.id.peopleList);
		scroll1 = (ScrollView) findViewById(R.id.scroll1);
		mHandler = new Handler();
		urlList =  new ArrayList<String>();
		gson = new Gson();
		tags = new ArrayList<String>();
		tagservice = new ArrayList<String>();
		
	}

	/**
	 * @Description This method is used to set defaults
	 */
	private void setupDefaults() {
		
		btnPost.setBackgroundResource(R.drawable.post_btn_inactive_response);
		btnPost.setEnabled(false);
		
		// Photo attachment is hidden when the BLOCK_PHOTOS constant equals "true", ignoring case.
		if(Constants.BLOCK_PHOTOS.equalsIgnoreCase("true")){
			icon_photo.setVisibility(View.GONE);
		}else{
			icon_photo.setVisibility(View.VISIBLE);
		}

		try {
			// getStringExtra returns null rather than throwing when the extra is missing, so the
			// catch does not cover that case.
			userName = getIntent().getStringExtra("username");
		} catch (Exception e) {
			userName = "";
		}
		StringUtils.setDim(dialog);

		edtType.setEnabled(true);
		txtHeader.setText(getResources().getString(
				R.string.ask_user_question_about, userName));

		// This second assignment decides the starting state: the inactive polls background and a
		// disabled Post button.
		btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
		btnPost.setEnabled(false);

		// The keyboard is opened after 2000 ms, giving the layout time to settle first.
		handler.postDelayed(new Runnable() {
			public void run() {
				KeyBoardPopUp.autopopup(getApplicationContext(), edtType);
			}
		}, 2000);
		userListView.setVisibility(View.GONE);
		progressBar1.setVisibility(View.VISIBLE);

		try {
			progressBar1.setVisibility(View.VISIBLE);

			// Loads the signed-in user's photo. Any exception, such as a missing login object,
			// falls back to the default image with the spinner hidden.
			Picasso.with(this)
					.load(Constants.LOGIN_PARSER.user_info.photos.full)
					.into(imgUser, new Callback() {
						@Override
						public void onError() {
							progressBar1.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess() {
							progressBar1.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			progressBar1.setVisibility(View.GONE);
			imgUser.setImageResource(R.drawable.default_userphoto);
		}

		// Any temp.jpg left over is removed, so the shared file is absent when this screen starts.
		File f = getNewPhotoFile();
		if (f.exists()) f.delete();

		// Slot 0 starts empty and is shown. The watcher is not attached yet, so this setText does
		// not write back into list.
		count = 0;
		list.add("");
		edtType.setText("" + list.get(count).toString());
		edtType.setEnabled(true);

		if (!new NetworkUtil().isInternetConnected(this)) {
			new AlertUtils().showNetworkToast(this);
		} else {
			// Suggestions are fetched only when online. Otherwise the icebreaker button cycles
			// over slot 0 alone.
			new IcebreakerSuggestionTask().execute();
		}
    }


	/**
	 * @Description This method is used to setup all listeners
	 */
	private void setupEvents() {

		layoutEdit.setOnClickListener(listener);
		edtImageCancel.setOnClickListener(listener);
		urlImageCancel.setOnClickListener(listener);
		icon_photo.setOnClickListener(listener);
		ivBack.setOnClickListener(listener);
		imgclose.setOnClickListener(listener);
		txtTakephoto.setOnClickListener(listener);
		txtChoosePhoto.setOnClickListener(listener);
		edtImage.setOnClickListener(listener);
		btnPost.setOnClickListener(listener);
		headerLayout.setOnTouchListener(touchlistener);
		layoutEdit.setOnTouchListener(touchlistener);
		middlelayout.setOnTouchListener(touchlistener);
		bottomLayout.setOnTouchListener(touchlistener);
		userListView.setOnItemClickListener(this);
		  txticebreakers.setOnClickListener(listener);
		  iconlight.setOnClickListener(listener); 
		  // Tapping the header closes the mention list and the keyboard and finishes, just like
		  // the back arrow.
		  txtHeader.setOnClickListener(new View.OnClickListener()
		  {

			@Override
			public void onClick(View v) {
				userListView.setVisibility(View.GONE);
				KeyBoardPopUp.hideKeypad(PostOthersQuestionActivity.this,
						edtType);
			
				finish();
				
			}
			  
		  });

		edtType.addTextChangedListener(new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// While FetchURLTask runs, edtType is disabled, so edits made during a fetch skip
				// all of this handling.
				if(edtType.isEnabled()){
					
				// Post is toggled on text alone here, so an attached image with empty text leaves
				// Post disabled after an edit.
				if(edtType.getText().toString().equals("")  ){
					btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
					btnPost.setEnabled(false);
					
				}else {
					
				
					btnPost.setBackgroundResource(R.drawable.post_btn_active_polls);
					btnPost.setEnabled(true);
				}
				pos = start;
				// The edited text replaces the current list slot. Editing a shown suggestion
				// therefore overwrites that suggestion for later cycling.
				list.set(PostOthersQuestionActivity.this.count, edtType.getText().toString().trim());
			// The text after the last '@' filters the mention list. For "hi @jo" the filter is
			// "jo", and the list is shown only if some user matches.
			if(edtType.getText().toString().contains("@")){
				
				int lastindex =  edtType.getText().toString().lastIndexOf("@");
				filterf(edtType.getText().toString().substring(lastindex+1, edtType.getText().toString().length()));
				
				if(adapter.isEmpty()){
					userListView.setVisibility(View.GONE);
				}else{
					userListView.setVisibility(View.VISIBLE);
					
				}
			}else{
				userListView.setVisibility(View.GONE);
			}
					
					PrintLog.debug(TAG,"Current string: " + s+"Start: " +start+ "Befor: " +before+" CC: " + count );
					for(int j=0;j<urlList.size();j++) {
						PrintLog.debug(TAG, "urlist["+j+"]"+urlList.get(j));
					}
					
					// Find the word that contains the cursor position
					int startSelection = start;
					int temp = 0;
					String selectedWord = "";
					Iterator itr = Arrays.asList(edtType.getText().toString().split(" ")).iterator();
					while(itr.hasNext()) {
						String w = (String) itr.next();
						temp = temp + w.length() + 1;
						if(temp > startSelection) {
							selectedWord = w;
							break;
						}
					}
					
					urlList = StringUtils.getURLFromString(selectedWord);
					
					// A fetch starts only when the character just typed at start is a space and
					// the selected word is exactly the last URL found in it. In the example above,
					// index 14 holds ' ', so the fetch runs.
					if (!urlList.isEmpty() &&
							s.toString().length() > start &&
							selectedWord.equals(urlList.get(urlList.size()-1)) &&
							s.toString().charAt(start) == ' ') {
							PrintLog.debug(TAG, "Space pressed.");
							if(urlList.size() > 0){
								
									handler.postDelayed(new Runnable() {
										public void run() {
											KeyBoardPopUp.autopopup(getApplicationContext(),
													edtType);
										}
									}, 0);
									if (!new NetworkUtil()
									.isInternetConnected(PostOthersQuestionActivity.this)) {
								new AlertUtils()
										.showNetworkToast(PostOthersQuestionActivity.this);
								
					} else	{


									// Fetches the preview for the last URL in the selected word.
									// On success, FetchURLTask also removes that URL from the
									// text.
									new FetchURLTask(urlList
											.get(urlList.size() - 1)).execute();

									if (edtType.getText().toString().equals("")
											&& edtImage.getDrawable() == null) {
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
				public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
				}

			});
		}

	/**
	 * The dialog window's background is made transparent before showing. The back key or a touch
	 * outside cancels it.
	 */
	private void showDialog() {

		dialog.getWindow().setBackgroundDrawable(null);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * One fixed path at the external storage root. The camera output, the gallery copy, the upload
	 * and the cleanup after posting all use it.
	 */
	private File getNewPhotoFile() {
        return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	}

	private void HideKeypad() {
		new KeyboardUtils().hideSoftKeyboard(this, edtType);

	}

	/**
	 * Uploads temp.jpg to the photo_ask endpoint. On success, PostQn is called with photo_id
	 * filled in. A missing file is logged and the request is still sent.
	 */
	private void PhotoTask() {
		RequestParams params = new RequestParams();
		try {
			params.put("photo", getNewPhotoFile());
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		SpringmeRestClient.post(PostOthersQuestionActivity.this,
				Constants.LOGIN_PARSER.capabilities.photo_ask, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						PrintLog.debug(TAG, "PhotoTask onStart");
						progresbar.setVisibility(View.VISIBLE);
                        // Cleared at start so an id from an earlier upload cannot be attached to
                        // this post.
                        photo_id ="";
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
						PrintLog.debug(TAG, "PhotoTask onSuccess");
						if (responseBody != null) {
							String str = "";
							try {
								str = new String(responseBody, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							PrintLog.debug(TAG, "PhotoTask onSuccess");
							Gson gson = new Gson();
							PhotoAskParser photoAskParser = gson.fromJson(str,
									PhotoAskParser.class);
                            // photo_id is set only when the upload reports no error. When the
                            // upload reports an error, it is shown and nothing is posted. A null
                            // body skips posting altogether.
                            if(photoAskParser.error == null){
                                if(photoAskParser.photo_id != null){
                                    photo_id = photoAskParser.photo_id.toString();
                                }
                                PostQn();
                            } else {
                                StringUtils.showCustomToast(PostOthersQuestionActivity.this, "" + photoAskParser.error);
                            }
						}
					}


					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {

						PrintLog.debug(TAG, "PhotoTask onFailure");
						// On failure nothing is posted. A styled server-error toast is shown and
						// the user can tap Post again.
						progresbar.setVisibility(View.GONE);
						Toast toast = Toast.makeText(
								PostOthersQuestionActivity.this,
								""
										+ getResources().getString(R.string.server_error),
								Toast.LENGTH_LONG);
						View view = toast.getView();
						view.setBackgroundResource(R.drawable.poll_button_normal);
						TextView text = (TextView) view
								.findViewById(android.R.id.message);
						text.setTextColor(getResources().getColor(R.color.black));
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
	 * Builds the JSON body and sends it raw to the ask endpoint. Example: text " Hi? " with
	 * photo_id "p1" and the checkbox unchecked gives question-text "Hi?", recipients [userName]
	 * and attachment-id "p1". Checking the box adds anonymous as the string "true". The link
	 * object carries each preview field that is non-null.
	 */
	private void PostQn() {
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		array.put(userName);
        JSONObject linkItems = null;

		try {
			obj.put("question-text", "" + edtType.getText().toString().trim());
			obj.put("recipients", array);
            if(!photo_id.equals("")){
                obj.put("attachment-id", photo_id);
            }
			if(checkHideName.isChecked()){
				obj.put("anonymous","true");
			}

            linkItems = new JSONObject();
            if(valetURLParser != null){
                linkItems.put("id", "W");
            }
            if(valetURLParser != null && valetURLParser.bitly != null){
                PrintLog.debug("PostQn.", "bitly" + valetURLParser.bitly);
                linkItems.put("bitly", valetURLParser.bitly);
            }
            if(valetURLParser != null && valetURLParser.description != null){
                PrintLog.debug("PostQn.", "description " + valetURLParser.description);
                linkItems.put("description", valetURLParser.description);
            }
            if(valetURLParser != null && valetURLParser.domain != null){
                PrintLog.debug("PostQn.", "domain " + valetURLParser.domain);
                linkItems.put("domain", valetURLParser.domain);
            }
            if(valetURLParser != null && valetURLParser.favicon != null){
                PrintLog.debug("PostQn.", "favicon " + valetURLParser.favicon);
                linkItems.put("favicon", valetURLParser.favicon);
            }
            if(valetURLParser != null && valetURLParser.image != null){
                PrintLog.debug("PostQn.", "image" + valetURLParser.image);
                linkItems.put("image", valetURLParser.image);
            }
            if(valetURLParser != null && valetURLParser.title != null){
                PrintLog.debug("PostQn.", "title" + valetURLParser.title);
                linkItems.put("title", valetURLParser.title);
            }
            // The link object is added whenever a fetch succeeded and its preview was not
            // cancelled; each of its fields goes in only if non-null.
            if(valetURLParser != null){
                obj.put("link",linkItems);
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PrintLog.debug("PostQn. params", obj.toString());

        // UTF-8 is always supported, so the catch below is not reached in practice and entity is
        // built from the JSON text.
        StringEntity entity = null;
        try {
            entity = new StringEntity(obj.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        SpringmeRestClient.rawQueryBased("post", PostOthersQuestionActivity.this,
				Constants.LOGIN_PARSER.capabilities.ask, entity,
				"application/json",
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
                        // Reset at start so a session-expired state from an earlier attempt does
                        // not trigger logout again.
                        alertResponse = "";
						PrintLog.debug(TAG, "PostQn onStart");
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
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							try {
								progresbar.setVisibility(View.GONE);
								PrintLog.debug("Res", str);
								Gson gson = new Gson();
								PostQuestionParser postQuestionParser = gson
										.fromJson(str, PostQuestionParser.class);
								// A non-null error field keeps the screen open and shows it in a
								// toast. Otherwise the result intent is filled and the screen
								// finishes.
								if (postQuestionParser.error != null) {
									Toast toast = Toast.makeText(
											PostOthersQuestionActivity.this,
											postQuestionParser.error,
											Toast.LENGTH_LONG);
									View view = toast.getView();
									view.setBackgroundResource(R.drawable.poll_button_normal);
									TextView text = (TextView) view
											.findViewById(android.R.id.message);
									text.setTextColor(getResources().getColor(
											R.color.black));
									toast.show();
								} else {

									Intent returnIntent = new Intent();
									// post_type is the everyone string when the header text equals
									// it, ignoring case. Otherwise it is the followers string,
									// with the recipient's name added.
									if (txtHeader
											.getText()
											.toString()
											.equalsIgnoreCase(
													getResources()
															.getString(
																	R.string.post_toeveryone))) {
										returnIntent
												.putExtra(
														"post_type",
														getResources()
																.getString(
																		R.string.post_toeveryone));
									} else {
										returnIntent
												.putExtra(
														"post_type",
														getResources()
																.getString(
																		R.string.post_tofollowers));
										returnIntent.putExtra("name", userName);
									}
									setResult(RESULT_OK, returnIntent);
									// After finishing, temp.jpg is deleted so the next compose
									// screen does not find this post's photo.
									finish();
									File f = getNewPhotoFile();
									if (f.exists()) f.delete();
								}
							} catch (Exception e) {
								// A parse failure or a missing field in the response shows the
								// generic server error.
								e.printStackTrace();
								StringUtils.showCustomToast(PostOthersQuestionActivity.this,
										getResources().getString(R.string.server_error));
							}
							
							handler.postDelayed(new Runnable() {
								public void run() {
									KeyBoardPopUp.autopopup(getApplicationContext(),
											edtType);
								}
							}, 100);
						}
					}

					// The error body is parsed as JSON. A 401-prefixed error, or one mentioning
					// suspended or disabled, sets alertResponse to the session-expired text. Any
					// other error is shown as a toast.
					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
						PrintLog.debug(TAG, "PostQn onFailure");
						progresbar.setVisibility(View.GONE);
						if (responseBody != null) {
							String str = "";
							try {
								str = new String(responseBody, "UTF-8");
								JSONObject obj = new JSONObject(str);
								if (obj.getString("status").equalsIgnoreCase(
										"error")) {
									if (obj.getString("status").equals("error")
											&& obj.getString("error").startsWith(
													"401")) {
										
										alertResponse = getResources().getString(R.string.sessionexpired);
									}
									else if(obj.getString("status").equals("error") && obj.getString("error").contains("suspended") || obj.getString("error").contains("disabled")){
										
										alertResponse = getResources().getString(R.string.sessionexpired);
									}
									else {
										
										StringUtils.showCustomToast(
												PostOthersQuestionActivity.this, obj
														.getString("error")
														.toString());

									}
									try {
										// Session expiry marks the user logged out. After 1 s it
										// shows a toast, finishes this screen and the main
										// activity, and opens WelcomeActivity. Failures in this
										// path are swallowed.
										if(!alertResponse.equalsIgnoreCase("") && alertResponse.equalsIgnoreCase(getResources().getString(R.string.sessionexpired))){
										new UserPrefrence(PostOthersQuestionActivity.this).setUserLoggedIn(false);
										new Handler().postDelayed(new Runnable() {

											public void run() {
												try {

													StringUtils.showCustomToast(PostOthersQuestionActivity.this, getResources().getString(R.string.sessionexpired));
													finish();
													Constants.mainActivity.finish();																					
													Intent intent = new Intent(
															PostOthersQuestionActivity.this,
															WelcomeActivity.class);
													startActivity(intent);
												} catch (Exception e) {
												}
											}
										}, 1000);
										}
										} catch (Exception e) {
										}
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							PrintLog.debug(TAG, "PostQn onFailure" + str);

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
 * Fetches icebreaker suggestions in the background and appends them to list on the main thread.
 * They fill the slots after the draft, which the icebreaker taps cycle through.
 */
private class IcebreakerSuggestionTask extends AsyncTask<String, Void, String> {
	
		private ArrayList<String> suggestions = new ArrayList<String>();

		public IcebreakerSuggestionTask() {
		}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progresbar.setVisibility(View.VISIBLE);
	}

	@Override
	protected String doInBackground(String... params) {

	String response =Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.icebreaker_suggestion+"5");
	if(response == null)
	{
		// A null response becomes an empty string, and no suggestions are added.
		response ="";

	}else{

		try{
		QuestionParser questionParser = gson.fromJson(response, QuestionParser.class);
		// Runs on the background thread. Suggestions are collected here and appended after slot 0
		// on the main thread, so they occupy slots 1 to QuestionlistSize. A parse failure is
		// swallowed and keeps the suggestions as far as it got.
		for (int i = 0; i < questionParser.matches.size(); i++) {
			PrintLog.debug("ven", questionParser.matches.get(i).item.text);
			suggestions.add(questionParser.matches.get(i).item.text);
		}
		for (int i = 0; i < suggestions.size(); i++) {
			PrintLog.debug("list", suggestions.get(i).toString());
			
		}
		}catch (Exception e) {
		}	
	
	}
	return response;
	}

	
	/**
	 * Appending after slot 0 and setting QuestionlistSize together fix the cycling range at slots
	 * 1 to QuestionlistSize.
	 */
	@Override
	protected void onPostExecute(String result) {
	
		super.onPostExecute(result);

		progresbar.setVisibility(View.GONE);
		list.addAll(suggestions);
		QuestionlistSize = suggestions.size();
		// Gives the mention list whatever adapter filterf last built. Until an '@' has been typed,
		// that is null.
		userListView.setAdapter(adapter);
		handler.postDelayed(new Runnable() {
			public void run() {
				KeyBoardPopUp.autopopup(getApplicationContext(),
						edtType);
			}
		}, 100);
		
	}

}

/**
 * Sends the URL as a "url" form field to the valet_url_fetch endpoint in the background. While the
 * request runs, the editor is disabled so typing cannot shift the text being edited.
 */
private class FetchURLTask extends AsyncTask<String, Void, String> {
	
	String valetURL;
	FetchURLTask(String url){
        super();
		valetURL = url;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        progresbar.setVisibility(View.VISIBLE);
		edtType.setEnabled(false);

	}

	@Override
	protected String doInBackground(String... params) {
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("url", valetURL));

		return HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.valet_url_fetch, valuePairs);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			// The editor is re-enabled first, so it stays usable even if a later step throws and
			// the outer catch swallows the error.
			edtType.setEnabled(true);
			progresbar.setVisibility(View.GONE);
			PrintLog.debug("Res", result);
			Gson gson = new Gson();
            // valetURLParser is replaced only when success is true, and PostQn attaches a link
            // object whenever it is non-null.
            GetURLParser parsedURL = gson.fromJson(result, GetURLParser.class);
			PrintLog.debug("parser",""+parsedURL.success);
			if(parsedURL.success){
				valetURLParser = parsedURL;

                // Remove the fetched URL from the question text
                String s = String.valueOf(edtType.getText().toString().subSequence(0,
                       edtType.getText().toString().indexOf(urlList.get(urlList.size()-1)) ));
                String s1 =edtType.getText().toString();
                int indexOf = edtType.getText().toString().indexOf(urlList.get(urlList.size() - 1));
                String successString = s + s1.subSequence(urlList.get(urlList.size()-1).length() + indexOf,edtType.getText().toString().length());
                edtType.setText("" + successString);

                // The cursor goes before the last character. If only whitespace is left, the text
                // is cleared.
                edtType.setSelection(edtType.getText().length()-1);

                if(edtType.getText().toString().trim().length() == 0){
                    edtType.setText("");
                }

				imageLayout2.setVisibility(View.VISIBLE);
				try {
					urlImageProgress.setVisibility(View.VISIBLE);
					Picasso.with(PostOthersQuestionActivity.this)
							.load(valetURLParser.image.startsWith("http:") || valetURLParser.image.startsWith("https:") ? ""+valetURLParser.image : "https:"+valetURLParser.image)
							.into(urlImage, new Callback() {
								@Override
								public void onError() {
									urlImageProgress.setVisibility(View.GONE);
								}

								@Override
								public void onSuccess() {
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
			}else{
				// When the fetch reports no success, the cursor moves to just after the space that
				// started the fetch. An out-of-range position is caught by the outer catch.
				edtType.setSelection(pos + 1);
			}
		} catch (Exception e) {
		}

	}
}
	
	
	/**
	 * Rebuilds the mention candidates from Constants.userList on each call and replaces the
	 * adapter. onItemClick relies on filterlist matching the adapter's positions. For example,
	 * "jo" matches "John".
	 */
	void filterf(String text){
		PrintLog.debug("aa", ""+text);
		filterlist= new ArrayList<UserBean>();
        filterlist.clear();
		for(int i = 0; i< Constants.userList.size();i++){
			UserBean p = Constants.userList.get(i);
			 // The typed text and the name are compared lower-cased, so input matches
			 // regardless of case. Empty text matches every user.
			 if (p.getName().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))||p.getName().toUpperCase(Locale.getDefault()).contains(text)) {
				 filterlist.add(p);
			 }
		}
		adapter= new UserListAdapter(this, filterlist,text);
		userListView.setAdapter(adapter);
	}

	/**
	 * Replaces the fragment typed after the last '@' with the chosen user's name. ntimes counts
	 * that fragment's occurrences in the whole text and is passed as the occurrence to replace
	 * with empty text. The name is then appended and the cursor moved to the end.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		int lastindex =  edtType.getText().toString().lastIndexOf("@");
		PrintLog.debug("val", ""+lastindex);

		 String repeatingString = edtType.getText().toString().substring(lastindex+1, edtType.getText().toString().length());
		 PrintLog.debug("repeat", repeatingString);

		 int ntimes = StringUtils.countMatches(edtType.getText().toString(), repeatingString);

		 PrintLog.debug("ntimes", ""+ntimes);

		 String str = StringUtils.replaceNthOcurrence(edtType.getText().toString(), repeatingString, "", ntimes);

		 edtType.setText(str+filterlist.get(position).getName());

		 edtType.setSelection(edtType.getText().length());
		 
		userListView.setVisibility(View.GONE);
	}
	/**
	 * Shows a picked bitmap the same way the camera branch does: it reveals the preview, enables
	 * Post, closes the chooser, scrolls to the bottom and reopens the keyboard after 100 ms.
	 */
	private void ShareImage(Bitmap bitmap) {

		imageLayout.setVisibility(View.VISIBLE);
		userListView.setVisibility(View.INVISIBLE);
		edtImage.setImageBitmap(bitmap);
		btnPost.setBackground(getResources().getDrawable(R.drawable.post_btn_active_polls));
		btnPost.setEnabled(true);
		dialog.dismiss();
		scroll1.fullScroll(View.FOCUS_DOWN);
		handler.postDelayed(new Runnable() {
			public void run() {
				KeyBoardPopUp.autopopup(getApplicationContext(), edtType);
			}
		}, 100);
	}

	/**
	 * Downloads the URL held in imagePath to a file via FileUtils and decodes it in the
	 * background. onPostExecute shows the image only when decoding produced a bitmap, and errors
	 * are logged.
	 */
	private class ImageWorker extends AsyncTask<String, Void, Bitmap> {

		Bitmap bitmapImage;
		@Override
		protected Bitmap doInBackground(String... params) {
			boolean connected = false;
			InputStream input = null;
			try {

				File file =  FileUtils.downloadImage(PostOthersQuestionActivity.this,imagePath);
				bitmapImage = FileUtils.decodeFile(file);
				return bitmapImage;

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (connected) {
					try {
						input.close();
					} catch (IOException ignored) {
					}
				}
			}
			return bitmapImage;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				ShareImage(result);
			}
		}
	}
}
