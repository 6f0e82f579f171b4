/*
 * Lets a user compose a question for chosen recipients and post it, with an optional photo, an
 * optional link preview and a set of suggested icebreaker questions. Recipients are shown as chips
 * in a FlowLayout. The `tags` list mirrors those chips and becomes the JSON recipients array.
 * Pressing post checks the input, then either uploads the photo with PhotoTask, which calls PostQn
 * once it succeeds, or calls PostQn directly. Several fields carry state between callbacks: `list`
 * and `count` hold the icebreaker cycle, `photo_id` passes from the upload to the post, and
 * `valetURLParser` passes from FetchURLTask to PostQn.
 */
package me.ixtevik.SpringDotMe.postgroupquestion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import me.ixtevik.SpringDotMe.utils.FileUtils;
import com.common.KeyboardUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.ValidUtils;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.postquestion.CustomEdit;
import me.ixtevik.SpringDotMe.postquestion.GetURLParser;
import me.ixtevik.SpringDotMe.postquestion.PhotoAskParser;
import me.ixtevik.SpringDotMe.postquestion.PostQuestionParser;
import me.ixtevik.SpringDotMe.postquestion.UserBean;
import me.ixtevik.SpringDotMe.postquestion.UserListAdapter;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.KeyBoardPopUp;
import me.ixtevik.SpringDotMe.views.SSTextView;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubeCompleteListener;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mention suggestions picked from userListView arrive through onItemClick below; the
 * YouTubeCompleteListener callback has an empty body.
 */
public class PostGroupQuestionActivity extends Activity implements OnItemClickListener, YouTubeCompleteListener {

	private String 								TAG = "PostActivity";
	private ImageView 							ivBack;
	/**
	 * Holds the camera photo after it has been downsampled and rotated; only the camera branch of
	 * onActivityResult writes it.
	 */
	public 	Bitmap								bm;
	/**
	 * Path used to decode the preview image; for some gallery picks it is turned into an http URL
	 * that ImageWorker downloads.
	 */
	private String 								imagePath;
	private ImageView							edtImage ;
	private ImageView 							imgclose;
	private RelativeLayout 						listLayout,sendtoLayout;
	/**
	 * Rebuilt from `tags` each time post is pressed and read later by PostQn, so PostQn must run
	 * after that rebuild.
	 */
	private JSONArray 							jsonTags;
	private Dialog 								dialog;
	private CustomEdit 							edtType;
	private ScrollView 							scroll1;
	private TextView						    txtChoosePhoto,txtIceBreakers,btnPost,txtTakephoto,txtHeader;
	private RelativeLayout 						editLayout,imageLayout,imageLayout2 ;
	private ImageView 							edtImageCancel,icon_photo,urlImage,iconLight,urlImageCancel;
	private ProgressBar 						progressBar,urlImageProgress ;
	private UserListAdapter 					adapter ;
	private ListView 							userListView,userListSuggestion;
	private ArrayList<UserBean> 				filterlist;
	private TextView 							txtTitle,txtDesc,txtDomain;
	private MultiAutoCompleteTextView			txtedit;
	private View 								getUsername,sendTextView,closeView;
	private SSTextView 							txtMore;
	private FlowLayout 							flowLayout;
	/**
	 * `list` slot 0 holds the user's own draft and later slots hold icebreaker texts; `tags` holds
	 * the chip texts in insertion order; `urlList` holds the URLs found in the word being edited.
	 */
	private ArrayList<String> 					list,tags,urlList;
	private CheckBox 							chkFollowerFeed,chkLatestFeed,chkHidemyName;
	private RelativeLayout 						middlelayout, headerLayout, bottomLayout;
	/**
	 * REQUEST_FROM_DIALOG is only used when starting MainActivity from onTouchEvent; RCODE_CROP is
	 * not read in this class.
	 */
	private int 								REQUEST_FROM_CAMERA		= 101, REQUEST_FROM_GALLERY = 102, REQUEST_FROM_DIALOG = 103,RCODE_CROP = 105;
	/**
	 * flowLayoutHeight is written by HeightFindingTask and drives the more/less thresholds in
	 * changePosition; QuestionlistSize is the number of loaded icebreakers and caps the cycle in
	 * the click listener.
	 */
	private int 								userListSize,flowLayoutHeight,QuestionlistSize;
	private String 								intentString="";
	private Handler 							mHandler;
	/**
	 * Index into `list` of the text shown in edtType; the edtType watcher writes edits back into
	 * list[count].
	 */
	private int 								count;
	/**
	 * True while the getUsername input chip is attached to flowLayout, so it is never added a
	 * second time.
	 */
	private boolean 							chipsIsThere = false;
	private Gson 								gson;
	/**
	 * Both fields keep the LayoutParams objects taken in init; later code changes their margins in
	 * place and reapplies them with setLayoutParams.
	 */
	private LayoutParams 						userListSuggestionParams,txtMoreparam;
	private int 								BaseTextMoreTopMargin,BaseTextMoreLeftMargin ;
	/**
	 * Start offset of the last text change, used to put the caret back after a link fetch fails.
	 */
	private int 								pos =0;
	final Handler 								handler = new 	Handler();
	/**
	 * Non-null only after a successful link fetch; PostQn adds the "link" object only while it is
	 * set.
	 */
	private GetURLParser 						valetURLParser ;
	protected boolean 							firstTime = true;
	/**
	 * True after changeTextPosition collapses the chip area to "more"; addTextView then restores
	 * sendtoLayout to wrap_content.
	 */
	private boolean 							reduced = false ;
	/**
	 * Set by PhotoTask from the upload reply and reset to empty when an upload starts; PostQn
	 * sends it as attachment-id only when it is not empty.
	 */
	String 										photo_id = "";
	private String 								alertResponse = "";
	/**
	 * Gallery decode result; because it is a field, it keeps its value from one onActivityResult
	 * call to the next.
	 */
	Bitmap bitmap = null;

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks fall through untouched, leaving any earlier preview in place.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_FROM_CAMERA) {

				// The camera was told to write temp.jpg in the external storage root, so the file
				// is found by scanning that directory; if it is not listed, f stays the directory
				// and decodeFile returns null.
				File f = new File(Environment.getExternalStorageDirectory().toString());
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("temp.jpg")) {
						f = temp;
						break;
					}
				}
				imagePath = f.getAbsolutePath();
				// decodeFile downsamples by powers of two so that the preview fits in memory
				// before it is rotated.
				bm = decodeFile(new File(imagePath)); 

				try {
					ExifInterface ei = new ExifInterface(imagePath);
					int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

					Matrix matrix = new Matrix();

					// Rotates according to the EXIF orientation tag so that the preview stands
					// upright; the default case still copies the bitmap through an identity
					// matrix.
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
						break;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				imageLayout.setVisibility(View.VISIBLE);
				userListView.setVisibility(View.INVISIBLE);

				edtImage.setImageBitmap(bm);
				// A photo alone is enough to post, so the button is enabled even when the text is
				// empty.
				btnPost.setBackground(getResources().getDrawable(R.drawable.post_btn_active_polls));
				btnPost.setEnabled(true);
				// The keyboard is shown after a 100 ms delay, after the picker has returned and
				// the dialog has closed.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						popupKeypad();
					}
				}, 100);
				dialog.dismiss();
				scroll1.fullScroll(scroll1.FOCUS_DOWN);
			}
			else if (requestCode == REQUEST_FROM_GALLERY) {
				File f = getNewPhotoFile();
				if (f == null) {
					new AlertUtils().showAlert(this,
							"External storage not available.");
				} else {
					// Clears the old temp.jpg so that the copy below starts from an empty file.
					if (f.exists()) {
						f.delete();
					}
					try {
						// The copy to temp.jpg is what PhotoTask uploads; the decoding that
						// follows only feeds the preview.
						FileUtils.copyData(getApplicationContext(), data.getData(), f);
						
						Uri selectedImage = data.getData();
				        if(selectedImage != null){
				
					        // imagePath serves only the preview. It comes from the MediaStore DATA
					        // column, or from the copied file when that column yields nothing.
					        imagePath = FileUtils.getMediaStorePath(this, selectedImage);
					        
					        if(TextUtils.isEmpty(imagePath)){
					        	imagePath = f.getAbsolutePath();
					        }
					        
					     // images shared from Google Docs are decoded directly from the content stream
							if(data.getDataString()!=null && data.getDataString().contains("docs.file")){
								try {
									InputStream docStream = getContentResolver()
											.openInputStream(selectedImage);
									bitmap = BitmapFactory.decodeStream(docStream);
									if (docStream != null) docStream.close();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							
							// Falls back to decoding from the resolved path when the stream decode
							// did not produce a bitmap.
							if (bitmap == null) bitmap = BitmapFactory.decodeFile(imagePath);
							
							PrintLog.debug("TestShare","data--" + data);
							PrintLog.debug("TestShare","data.getData--" + data.getData());
							PrintLog.debug("TestShare","imagePath" + imagePath);
							
							// A path containing that host is cut from its first "http" to the end
							// and downloaded on a background thread by ImageWorker; any other path
							// is decoded here and shown at once.
							if (imagePath.contains("googleusercontent")) {
								imagePath = imagePath.substring(
										imagePath.indexOf("http"),
										imagePath.length());
								new ImageWorker().execute();
							} else {
								// Replaces any bitmap decoded above with a downsampled decode from
								// the same path.
								bitmap = me.ixtevik.SpringDotMe.utils.FileUtils.decodeFile(new File(imagePath));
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
	 * Hides the mention list on a touch-down in the main areas; returning false lets those views
	 * handle the touch as usual.
	 */
	View.OnTouchListener touchlistener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if ((v.getId() == R.id.header || v.getId() == R.id.middleLayout || v.getId() == R.id.bottomLayout || v.getId() == R.id.edtType)
					&& event.getAction() == MotionEvent.ACTION_DOWN) {
				userListView.setVisibility(View.GONE);
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run first because setupDefaults and setupEvents use the views it looks up.
		super.onCreate(savedInstanceState);
		
		GoogleAnalyticsHelper.startTrackActivity(this, "PostGroupQuestionActivity ScreenView");
		
		setContentView(R.layout.post_group_question);
		init();
		setupDefaults();
		setupEvents();
	}

	private void init() {

		editLayout=(RelativeLayout)findViewById(R.id.layout_edit);
		icon_photo = (ImageView) findViewById(R.id.icon_photo);
		// The photo-source dialog is built once here and reused by showDialog; its three controls
		// are looked up through the dialog and not the activity.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_alert);
		imgclose = (ImageView) dialog.findViewById(R.id.imgClose);
		txtTakephoto = (TextView) dialog.findViewById(R.id.txt_takephoto);
		txtChoosePhoto = (TextView) dialog.findViewById(R.id.txt_choosephoto);

		ivBack 			= 	(ImageView) findViewById(R.id.ivBack);
		edtImage 		= 	(ImageView)	findViewById(R.id.edtImage);
		edtType 		= 	(CustomEdit) findViewById(R.id.edtType);
		txtTitle 		= 	(SSTextView) findViewById(R.id.txttitle);
		txtDesc 		= 	(SSTextView) findViewById(R.id.txtdesc);
		txtDomain 		= 	(SSTextView) findViewById(R.id.txtdomain);	
		imageLayout2 	=   (RelativeLayout) findViewById(R.id.imageLayout2);
		urlImage 		= 	(ImageView) findViewById(R.id.urlImage);
		urlImageCancel 	= 	(ImageView) findViewById(R.id.urlImageCancel);
		urlImageProgress= 	(ProgressBar) findViewById(R.id.urlImageProgress);
		list 			= 	new ArrayList<String>();
		txtIceBreakers 	= 	(TextView) findViewById(R.id.txt_icebreakers);
		btnPost 		= 	(TextView) findViewById(R.id.btnPost);
		iconLight 		= 	(ImageView) findViewById(R.id.icon_light);
		txtHeader 		= 	(TextView) findViewById(R.id.txtheader);
		imageLayout 	= 	(RelativeLayout) findViewById(R.id.imageLayout);
		edtImageCancel 	= 	(ImageView) findViewById(R.id.edtImageCancel);
		userListView 	=	(ListView) findViewById(R.id.peopleList);
		scroll1 		=	( ScrollView ) findViewById(R.id.scroll1);
		middlelayout 	= 	(RelativeLayout) findViewById(R.id.middleLayout);
		headerLayout 	= 	(RelativeLayout) findViewById(R.id.header);
		bottomLayout 	= 	(RelativeLayout) findViewById(R.id.bottomLayout);
		mHandler 		= 	new Handler();
		urlList 		= 	new ArrayList<String>();

		chkLatestFeed 	=	(CheckBox) findViewById(R.id.checkbox_latestfeed);
		chkFollowerFeed =	(CheckBox) findViewById(R.id.checkbox_followerfeed);
		chkHidemyName 	=	(CheckBox) findViewById(R.id.check_box_hidemyname);
		flowLayout 		= 	(FlowLayout) findViewById(R.id.tags);
		tags  			= 	new ArrayList<String>();		

		// Both views are inflated without a parent and are attached to flowLayout later:
		// sendTextView in setupDefaults and getUsername in chipsDesigner.
		sendTextView 	= 	getLayoutInflater().inflate(R.layout.send_text, null, false);
		getUsername 	= 	getLayoutInflater().inflate(R.layout.tag_view_to_get_username, null, false);
		// The recipient input field lives inside the getUsername chip, so it is on screen only
		// while that chip is attached.
		txtedit			= 	(MultiAutoCompleteTextView) getUsername.findViewById(R.id.text);
		closeView 		=	getUsername.findViewById(R.id.ivClose);
		userListSuggestion=	(ListView) findViewById(R.id.userList);
		listLayout 		=	(RelativeLayout) findViewById(R.id.listLayout);
		txtMore 		= 	(SSTextView) findViewById(R.id.txtMore);
		sendtoLayout 	= 	(RelativeLayout)findViewById(R.id.sendtoLayout);


		gson = new Gson();

		// These are the live params objects of the two views, so later edits to their margins take
		// effect when they are passed back to setLayoutParams.
		userListSuggestionParams = (LayoutParams) userListSuggestion.getLayoutParams();
		txtMoreparam = (LayoutParams) txtMore.getLayoutParams();
		txtMoreparam.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
		progressBar 	= 	(ProgressBar) findViewById(R.id.progressBarTop);
	}

	private void setupDefaults() {
		// The hide-name box starts hidden and is shown once recipients exist and neither feed box
		// is checked.
		chkHidemyName.setVisibility(View.GONE);
		btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
		btnPost.setEnabled(false);
		// Opens the keyboard after a 2000 ms delay, after the screen has been laid out.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				popupKeypad();
			}
		}, 2000);

		userListView.setVisibility(View.GONE);
		listLayout.setVisibility(View.GONE);
		txtMore.setVisibility(View.GONE);
		// Runs before the first layout pass, so getTop and getLeft still return 0 here.
		if (flowLayout.getChildCount() >= 4) {
			txtMore.setVisibility(View.VISIBLE);
			BaseTextMoreTopMargin = txtMore.getTop();
			BaseTextMoreLeftMargin = txtMore.getLeft();
		}	
		// The launching intent must carry an "intentString" extra; both branches set the same
		// header text.
		intentString = getIntent().getExtras().getString("intentString");
		PrintLog.debug("intent", "" + intentString );
		if(intentString.equals("latest") || intentString.equals(getResources().getString(R.string.featured))){
			txtHeader.setText(getResources().getString(R.string.post_group_question));
		}
		else {
			txtHeader.setText(getResources().getString(R.string.post_group_question));
		}

		// Deletes a leftover temp.jpg so that the camera and gallery flows start without an old
		// file.
		File f = getNewPhotoFile();
		if (f.exists()) {
			f.delete();
		}
		// Slot 0 is the user's empty draft and count points at it, so typing edits list[0] until
		// the icebreaker cycle moves count.
		count = 0;
		list.add("");
		txtedit.setText("");
		edtType.setText(""+list.get(count).toString());

		// sendTextView is the first child of flowLayout, so recipient chips always follow it.
		flowLayout.addView(sendTextView);

		// Seeds one chip per name in Constants.peopleList, which was filled before this screen
		// opened.
		if(Constants.peopleList.size()!=0) {
			if(!chkFollowerFeed.isChecked() && !chkLatestFeed.isChecked()){
				chkHidemyName.setVisibility(View.VISIBLE);
			}
			else{
				chkHidemyName.setVisibility(View.GONE);
			}

			for(int i=0;i<Constants.peopleList.size();i++){
				final String tag = Constants.peopleList.get(i).toString();
				// A duplicate name returns from setupDefaults as a whole, so later names and the
				// icebreaker fetch below are skipped.
				if (tags.contains(tag)) {
					txtedit.setText("");
					return;
				}

				View view = getLayoutInflater().inflate(R.layout.tag_view_with_cancel, null);
				TextView textView = (TextView) view.findViewById(R.id.text);
				textView.setText(tag);
				textView.setId(i);
				view.setTag(tag);
				View closeView = view.findViewById(R.id.close);
				closeView.setTag(tag);

				// Removing a seeded chip also moves its name from Constants.peopleList to
				// Constants.removedpeopleList; the hide-name check reads tags.size() before the
				// tag is removed.
				closeView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {

						if(!chkFollowerFeed.isChecked() && !chkLatestFeed.isChecked() && tags.size()!=0){
							chkHidemyName.setVisibility(View.VISIBLE);
						}
						else{
							chkHidemyName.setVisibility(View.GONE);
						}
						String tag = (String) view.getTag();

						for (int i = 0; i < Constants.peopleList.size(); i++) {
							if (Constants.peopleList.get(i).equalsIgnoreCase(tag)) {
								Log.d("tag", "remove user name");
								Log.d("tag", "people list Before deleted"+Constants.peopleList);
								Constants.removedpeopleList.add(tag);
								Log.d("tag", "remove people list "+Constants.removedpeopleList);
								Constants.peopleList.remove(tag);
								Log.d("tag", " people list After deleted"+Constants.peopleList);
							}
						}
						flowLayout.removeView(flowLayout.findViewWithTag(view.getTag()));
						tags.remove(tag);

						if(tags.size()<=2) txtMore.setVisibility(View.GONE);
					}
				});
				// Each chip is appended at the end and the input chip is detached, so chipsIsThere
				// goes back to false and the next flowLayout touch can attach it again.
				tags.add(tag);
				flowLayout.addView(view, flowLayout.getChildCount() );
				flowLayout.removeView(getUsername);
				chipsIsThere = false;
				changePosition();

				txtMore.setText(R.string.less);
				// Puts "less" at the bottom edge of the chip area; during onCreate both heights
				// are still 0.
				txtMoreparam.topMargin = flowLayout.getHeight() - txtMore.getHeight();
				Log.d("group", "txtMore topMargin:--"+txtMoreparam.topMargin);
				txtMore.setLayoutParams(txtMoreparam);
				txtedit.requestFocus();
				txtedit.requestFocusFromTouch();
			}
		}

		// Icebreakers are fetched only when the device is online; otherwise list keeps just the
		// empty draft.
		if(!new NetworkUtil().isInternetConnected(this)) {
			new AlertUtils().showNetworkToast(this);
		}else {
			new IcebreakerSuggestionTask().execute();
		}
	}

	private void setupEvents() {
		// One shared listener dispatches on the view id of every button and image below.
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
		middlelayout.setOnTouchListener(touchlistener);
		bottomLayout.setOnTouchListener(touchlistener);
		userListView.setOnItemClickListener(this);

		// Tapping the header acts like the back button and returns RESULT_CODE_ASK_GROUP.
		txtHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Constants.RESULT_CODE_ASK_GROUP);
				finish();
			}
		});

		// The two feed boxes mirror each other: hide-name is visible only while neither of them is
		// checked.
		chkLatestFeed.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.isChecked()) {
					chkHidemyName.setVisibility(View.GONE);
				} else {
					if (!chkFollowerFeed.isChecked())
						chkHidemyName.setVisibility(View.VISIBLE);

				}
			}
		});

		chkFollowerFeed.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.isChecked()) {
					chkHidemyName.setVisibility(View.GONE);
				} else {
					if (!chkLatestFeed.isChecked())
						chkHidemyName.setVisibility(View.VISIBLE);
				}
			}
		});

		// Returning true consumes every touch on the chip area; a touch-down adds an input chip
		// while flowLayout has fewer than 11 children.
		flowLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN){
					PrintLog.debug("Motion Event","Position X=> "+event.getX()+"-------Position Y=> "+event.getY());
					PrintLog.debug("Layout Params","GetUserName Params---> Left = "+getUsername.getLeft()+" Top = "+getUsername.getTop());

					if(flowLayout.getChildCount() < 11){

						addTextView();
					}					

				}

				return true;
			}
		});

		txtMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				PrintLog.debug("Text View", "Current Text is--->"+txtMore.getText().toString()+"Condition-->"+
						txtMore.getText().equals(getResources().getString(R.string.less)));

				changeTextPosition();

			}
		});

		// A suggestion picked in the recipient list replaces the typed text with that name and
		// then turns it into a chip.
		userListSuggestion.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String tempSuggestion  = txtedit.getText().toString();
				tempSuggestion.substring(tempSuggestion.length());
				// Searching the text for itself always gives index 0, so repeatingString is the
				// whole typed text.
				int lastindex = txtedit.getText().toString().indexOf(tempSuggestion);
				PrintLog.debug("val", ""+lastindex);

				String repeatingString = txtedit.getText().toString().substring(lastindex, txtedit.getText().toString().length());
				PrintLog.debug("repeat", repeatingString);
				int ntimes = StringUtils.countMatches(txtedit.getText().toString(), repeatingString);
				PrintLog.debug("ntimes", ""+ntimes);

				String str =  StringUtils.replaceNthOcurrence(txtedit.getText().toString(), repeatingString, "", ntimes);

				txtedit.setText(str+filterlist.get(position).getName());
				addTagstoFlowlayout();
				listLayout.setVisibility(View.GONE);
			}
		});
		
		editLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				Log.d("GG", "onTouch ");
				edtType.requestFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edtType, InputMethodManager.SHOW_IMPLICIT);
				edtType.setCursorVisible(true);
				edtType.setFocusable(true);
				edtType.setEnabled(true);
				return false;
			}
		});

		sendtoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				txtedit.requestFocus();
				txtedit.requestFocusFromTouch();
			}
		});

		// Drives the recipient suggestion list from everything typed in the input chip.
		txtedit.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				pos = start;

				// `s` is the field's own text, so this test holds and the whole input becomes the
				// filter query; an empty query matches every user.
				if (txtedit.getText().toString().contains(s) && s!=null) {

					String tempSuggestion  = txtedit.getText().toString();
					tempSuggestion.substring(tempSuggestion.length());
					PrintLog.debug("OnTextChange", "---->Executing--@ Condition");

					int lastindex = txtedit.getText().toString().indexOf(tempSuggestion);

					filterf(txtedit.getText().toString().substring(lastindex, txtedit.getText().toString().length()));

					// adapter is the one filterf just built, so its emptiness decides whether the
					// suggestion panel shows.
					if (adapter.isEmpty()) {
						listLayout.setVisibility(View.GONE);
						PrintLog.debug("2UserList Suggestion View", "Visibility-->"+listLayout.isShown());
					} else {
						listLayout.setVisibility(View.VISIBLE);
						PrintLog.debug("3UserList Suggestion View", "Visibility-->"+listLayout.isShown());
					}
				}else{
					listLayout.setVisibility(View.GONE);
					PrintLog.debug("4UserList Suggestion View", "Visibility-->"+listLayout.isShown());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {					
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Runs after every edit of the recipient field to keep the hide-name box in step
				// with the feed boxes.
				if(!chkFollowerFeed.isChecked() && !chkLatestFeed.isChecked()){
					chkHidemyName.setVisibility(View.VISIBLE);
				}
				else{
					chkHidemyName.setVisibility(View.GONE);
				}
			}
		});


		edtType.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int cc) {

				PrintLog.debug("edtType", "onTextchanged");
				// FetchURLTask disables edtType while it runs, so edits made during a fetch skip
				// all of this logic.
				if (edtType.isEnabled()) {
					// The post button is enabled when there is text or an image; it is disabled
					// only when both are missing.
					if (edtType.getText().toString().equals("")
							&& edtImage.getDrawable() == null) {
						btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
						btnPost.setEnabled(false);
					} else if (edtType.getText().toString().equals("")
							&& edtImage.getDrawable() != null) {
						btnPost.setBackgroundResource(R.drawable.post_btn_active_polls);
						btnPost.setEnabled(true);
					} else {
						btnPost.setBackgroundResource(R.drawable.post_btn_active_polls);
						btnPost.setEnabled(true);
					}

					pos = start;
					// Writes the edit back into the current slot, so changing an icebreaker text
					// replaces that entry in list.
					list.set(count, edtType.getText().toString().trim());
					
					// The query is the text after the last "@"; for "hi @jo" it is "jo".
					if(edtType.getText().toString().contains("@")){
						int lastindex = edtType.getText().toString().lastIndexOf("@");
						filterf(edtType.getText().toString().substring(lastindex+1, edtType.getText().toString().length()));
	
						if (adapter.isEmpty()) {
							userListView.setVisibility(View.GONE);
						} else {
							userListView.setVisibility(View.VISIBLE);
						}
					}
					else userListView.setVisibility(View.GONE);
					
					PrintLog.debug(TAG, "Current string: " + s + "Start: "  + start + "Befor: " + before + " CC: " + cc);

					for (int j = 0; j < urlList.size(); j++) {
						PrintLog.debug(TAG, "urlist[" + j + "]" + urlList.get(j));
					}

					int startSelection = start;
					String selectedWord = "";
					String[] split = edtType.getText().toString().split(" ");
					String currentWord = "";
					int length2 = 0;
					for (int i = 0; i < split.length; i++) {
						currentWord = split[i];
						length2 = length2 + currentWord.length() + 1;
						if (length2 > startSelection) {
							selectedWord = currentWord;
							break;
						}
					}
					// urlList is replaced on every edit, so it only ever holds the URLs of the
					// word just found.
					urlList = StringUtils.getURLFromString(selectedWord);

					// A fetch starts only when the inserted character is a space and the word is
					// exactly the last URL found, which means a URL followed by a typed space.
					if (!urlList.isEmpty()
							&& s.toString().length() > start
							&& selectedWord.equals(urlList.get(urlList.size() - 1))
							&& s.toString().charAt(start) == ' ') {

						PrintLog.debug(TAG, "Space pressed.");
						if (urlList.size() > 0) {

							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									popupKeypad();
								}
							}, 0);

							FetchURLTask task = new FetchURLTask(
									urlList.get(urlList.size() - 1));
							task.execute();
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int cc,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * The same limit of 11 children is checked again because this method is only reached from the
	 * flowLayout touch handler.
	 */
	private void addTextView() {
		if(flowLayout.getChildCount() < 11){
			Log.d("group", "chipsDesigner");
			chipsDesigner();			
		}

		// The height is read first, and changePosition is posted 50 ms later so that it reads the
		// flowLayoutHeight stored by the task.
		new HeightFindingTask().execute();

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				changePosition();					

			}
		}, 50);

		// After a collapse to "more", adding a chip lets sendtoLayout grow back to wrap_content.
		if(reduced){
			Log.d("group", "reduced");
			LayoutParams params1 = (LayoutParams) sendtoLayout.getLayoutParams();
			params1.height = LayoutParams.WRAP_CONTENT;
			sendtoLayout.setLayoutParams(params1);
		}			
	}

	private void chipsDesigner() {				

		PrintLog.debug("FlowLayout", "OnClickListener--->Stared");

		// The chip text is whatever is in the input field at the moment of the touch; a text that
		// is already a chip is cleared instead.
		final String tag = txtedit.getText().toString();
		if (tags.contains(tag)) {
			txtedit.setText("");

		} else {				
			closeView.setTag(tag);
			// Closing the input chip clears its text, removes the view carrying its tag and lets
			// the next touch add it again; changePosition runs 50 ms later, after relayout.
			closeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!chkFollowerFeed.isChecked() && !chkLatestFeed.isChecked() && tags.size()!=0){
						chkHidemyName.setVisibility(View.VISIBLE);
					}
					else{
						chkHidemyName.setVisibility(View.GONE);
					}
					Log.d("group", " close textview");

					PrintLog.debug("OnClickLisenter", "CloseView without defienedTag");
					String tag = (String) view.getTag();
					txtedit.setText("");
					flowLayout.removeView(flowLayout.findViewWithTag(view.getTag()));						
					tags.remove(tag);	
					listLayout.setVisibility(View.GONE);
					chipsIsThere = false;
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							changePosition();					

						}
					}, 50);
					PrintLog.debug("1UserList Suggestion View", "Visibility-->"+listLayout.isShown());
				}
			});			

			if(tags.size()==1)txtMore.setVisibility(View.GONE);
			else txtMore.setVisibility(View.VISIBLE);
			getUsername.setTag(tag);						
			// Places the suggestion list to the right of the input chip; its width is 0 until the
			// chip has been laid out once.
			userListSuggestionParams.leftMargin = getUsername.getWidth();
			userListSuggestionParams.topMargin = 0;
			userListSuggestion.setLayoutParams(userListSuggestionParams);

			// Adding a view that already has a parent throws IllegalStateException, so the flag
			// keeps getUsername from being attached twice.
			if(!chipsIsThere) {
				flowLayout.addView(getUsername, flowLayout.getChildCount());						
				chipsIsThere = true;
			}
			txtedit.requestFocus();
			txtedit.requestFocusFromTouch();
		}
	}

	/**
	 * Toggles the chip area between collapsed ("more") and expanded ("less"); it does nothing
	 * while flowLayout has fewer than 3 children.
	 */
	protected void changeTextPosition() {
		if(flowLayout.getChildCount() >= 3 && txtMore.getText().equals(getResources().getString(R.string.less))){					

			// The collapsed height is applied 50 ms later so that txtMore has been relaid out and
			// its height is current.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					LayoutParams params = (LayoutParams) sendtoLayout.getLayoutParams();
					params.height = txtMore.getHeight();
					sendtoLayout.setLayoutParams(params);
					PrintLog.debug("Less to More", "Topmargin"+txtMoreparam.topMargin+"--> LeftMargin"+txtMoreparam.leftMargin+"--> Height"+params.height);
				}
			}, 50);

			txtMore.setText(R.string.more);
			txtMoreparam.topMargin = 0;
			// Collapsed, "more" sits at the top and is shifted 40 px left of its current position.
			txtMoreparam.leftMargin = txtMore.getLeft() - 40;
			txtMore.setLayoutParams(txtMoreparam);
			reduced = true;

		}else if(flowLayout.getChildCount() >= 3 && txtMore.getText().equals(getResources().getString(R.string.more))){				
			// Expanding restores wrap_content and pins "less" below the chips at the right edge of
			// the parent.
			LayoutParams params = (LayoutParams) sendtoLayout.getLayoutParams();
			params.height = LayoutParams.WRAP_CONTENT;
			sendtoLayout.setLayoutParams(params);
			txtMore.setText(R.string.less);
			LayoutParams txtMoreparam = (LayoutParams) txtMore.getLayoutParams();
			txtMoreparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			txtMoreparam.topMargin = flowLayout.getHeight();
			txtMoreparam.leftMargin = txtMore.getLeft();
			txtMoreparam.bottomMargin = 0;
			txtMore.setLayoutParams(txtMoreparam);
			reduced = false;	
			PrintLog.debug("More to Less", "Topmargin"+txtMoreparam.topMargin+"--> LeftMargin"+txtMoreparam.leftMargin+"--> Height"+params.height);
		}
	}


	/**
	 * Shows "more" once there are 3 or 4 children and then chooses its label from the last height
	 * stored by HeightFindingTask.
	 */
	protected void changePosition() {

		PrintLog.debug("TextMore", "FlowLayout Height-->"+flowLayout.getHeight());
		Log.d("group", "change text position");
		if(flowLayout.getChildCount() >= 3 && flowLayout.getChildCount() <= 4){

			PrintLog.debug("TextMore", "Task Executed");

			txtMore.setVisibility(View.VISIBLE);
			txtMore.setLayoutParams(txtMoreparam);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					BaseTextMoreTopMargin = txtMore.getHeight();
					BaseTextMoreLeftMargin = txtMore.getLeft();

				}
			}, 50);				
		}

		// The ranges overlap: at 41 or 42 the first branch sets "more" and the next one changes it
		// to "less". At exactly 60 or 90 no branch matches, so the label stays as it was.
		if(flowLayoutHeight <= 42 ) {
			Log.d("group", "lowLayoutHeight <= 42--->"+flowLayoutHeight);
			txtMore.setText(R.string.more);
		}

		// Each branch for a taller area sets "less" and moves it to the bottom of the flowLayout.
		if(flowLayoutHeight > 40 && flowLayoutHeight < 60){

			Log.d("group", "flowLayoutHeight > 40 && flowLayoutHeight < 60-->"+flowLayoutHeight);
			PrintLog.debug("TextMore", "to Next Line Task Executed");
			txtMore.setText(R.string.less);
			txtMoreparam.topMargin = flowLayout.getHeight() - txtMore.getHeight();
			txtMoreparam.leftMargin = txtMore.getLeft();
			PrintLog.debug("TextMore", "TopMargin-->"+txtMoreparam.topMargin+"LeftMargin-->"+txtMoreparam.leftMargin);
			txtMore.setLayoutParams(txtMoreparam);
		}

		if(flowLayoutHeight > 60 && flowLayoutHeight < 90){
			Log.d("group", "flowLayoutHeight > 60 && flowLayoutHeight < 90-->"+flowLayoutHeight);
			PrintLog.debug("TextMore", "to Third Line Task Executed");
			txtMore.setText(R.string.less);
			txtMoreparam.topMargin = flowLayout.getHeight() - txtMore.getHeight();
			txtMoreparam.leftMargin = txtMore.getLeft();
			PrintLog.debug("TextMore", "TopMargin-->"+txtMoreparam.topMargin+"LeftMargin-->"+txtMoreparam.leftMargin);
			txtMore.setLayoutParams(txtMoreparam);
		}
		if(flowLayoutHeight > 90){
			Log.d("group", "flowLayoutHeight > 90--->"+flowLayoutHeight);
			PrintLog.debug("TextMore", "to Third Line Task Executed");
			txtMore.setText(R.string.less);
			txtMoreparam.topMargin = flowLayout.getHeight() - txtMore.getHeight();
			txtMoreparam.leftMargin = txtMore.getLeft();
			PrintLog.debug("TextMore", "TopMargin-->"+txtMoreparam.topMargin+"LeftMargin-->"+txtMoreparam.leftMargin);
			txtMore.setLayoutParams(txtMoreparam);
		}

	}

	/**
	 * Turns the trimmed input text into a chip; a text that is already a chip just clears the
	 * input.
	 */
	protected void addTagstoFlowlayout() {
		String tag  = txtedit.getText().toString().trim();

		if (tags.contains(tag)) txtedit.setText("");
		else {
			View view = getLayoutInflater().inflate(R.layout.tag_view_with_cancel, null);
			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText(tag);
			view.setTag(tag);
			View closeView = view.findViewById(R.id.close);
			closeView.setTag(tag);

			// Unlike the seeded chips, closing this chip does not touch Constants.peopleList.
			closeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {	

					if(!chkFollowerFeed.isChecked() && !chkLatestFeed.isChecked() && tags.size()!=0){
						chkHidemyName.setVisibility(View.VISIBLE);
					}
					else{
						chkHidemyName.setVisibility(View.GONE);
					}
					Log.d("group", "text close");
					String tag = (String) view.getTag();
					flowLayout.removeView(flowLayout.findViewWithTag(view.getTag()));
					tags.remove(tag);											
				}
			});


			// The check reads tags.size() before the new tag is added, so "more" is hidden only
			// when this is the second chip.
			if(tags.size()==1)txtMore.setVisibility(View.GONE);
			else txtMore.setVisibility(View.VISIBLE);

			tags.add(tag);
			// Inserting at childCount - 1 puts the chip before the last child, the input chip. For
			// [send, A, input] the result is [send, A, B, input], and then the input chip is
			// removed.
			flowLayout.addView(view, flowLayout.getChildCount() -1 );
			flowLayout.removeView(getUsername);
			txtedit.setText("");
			chipsIsThere = false;
			PrintLog.debug("UserName Tags", "Size===> "+tags.size() + "---List===> "+tags);
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.btnPost) {
				// Hides the keyboard first so that the alerts below are not covered.
				HideKeypad();

				// A post needs question text or an image; without either, the alert is shown and
				// the keyboard comes back when no image preview is visible.
				if (ValidUtils.isEmpty(edtType.getText().toString().trim()) && edtImage.getDrawable()==null) {
					new AlertUtils().showAlert(PostGroupQuestionActivity.this,
							getResources().getString(R.string.alert_no_question));
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(edtImage.getDrawable()==null || imageLayout.getVisibility()==View.GONE ){
								popupKeypad();
							}

						}
					});
				} else {
					// Recipients are optional only when the post also goes to followers or to the
					// latest feed.
					if(tags.isEmpty() && !chkFollowerFeed.isChecked() && !chkLatestFeed.isChecked()){

						new AlertUtils().showAlert(PostGroupQuestionActivity.this, "Please Select the User");

					} 
					else{
						jsonTags = new JSONArray();	

						// Recipients go to the server in the order their chips were added.
						for (int i = 0; i < tags.size(); i++) {
							jsonTags.put(tags.get(i));
						}

						PrintLog.debug("JSON ARRAY", "-----> "+jsonTags.toString());

						if(!new NetworkUtil().isInternetConnected(PostGroupQuestionActivity.this)) {
							new AlertUtils().showNetworkToast(PostGroupQuestionActivity.this);
						}else {
							// When an image is shown, its upload must finish first because PostQn
							// reads the photo_id it sets.
							if (edtImage.getDrawable() != null) {
								PhotoTask();
							} else {
								PostQn();
							}
						}
					}
				}
			}

			else if(v.getId()==R.id.txt_icebreakers || v.getId()==R.id.icon_light){
				// Cycles count through 1..QuestionlistSize, then wraps to 1 when slot 0 is empty and
				// suggestions were loaded, or to 0 otherwise. With 5 suggestions on an empty draft the
				// sequence is 1,2,3,4,5,1,...
				count++;

				if(count <= QuestionlistSize){
					// count stays within 1..QuestionlistSize here, and list holds the draft plus
					// QuestionlistSize loaded texts.
					edtType.setText("" + list.get(count));
				}else {
					if(list.get(0).equals("") && list.size() > 1){
						count = 1;
					}else {
						count = 0;
					}
					// fall back to empty text if the list has no entry at this index
					try {
						edtType.setText("" + list.get(count));
					} catch (Exception e) {
						Log.d("post","e"+e);
						edtType.setText("");
					}

				}
				// Moves the caret to the end of the newly shown text.
				edtType.setSelection(edtType.getText().length());

				// This check reads only the text and ignores an attached image.
				if(edtType.getText().toString().trim().length()==0){
					btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
					btnPost.setEnabled(false);
				}else{
					btnPost.setBackgroundResource(R.drawable.post_btn_active_polls);
					btnPost.setEnabled(true);
				}

			}

			else if(v.getId()==R.id.ivBack){
				setResult(Constants.RESULT_CODE_ASK_GROUP);
				finish();
			}

			else if(v.getId()==R.id.urlImageCancel){
				imageLayout2.setVisibility(View.GONE);
				// Clearing the parser removes the link from the next PostQn body as well as from
				// the screen.
				valetURLParser = null;
			}
			
			else if(v.getId() == R.id.imgClose){
				dialog.dismiss();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						popupKeypad();
					}
				}, 100);
			}

			// Take Photo From Dialog
			else if(v.getId()==R.id.txt_takephoto){
				// The camera writes to the same temp.jpg that the camera branch of
				// onActivityResult looks up.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getNewPhotoFile()));
				startActivityForResult(intent, REQUEST_FROM_CAMERA);
			}

			// choose Photo From gallery
			else if(v.getId()==R.id.txt_choosephoto){
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_FROM_GALLERY);
			}

			// Display Dialog
			else if(v.getId()==R.id.icon_photo){
				userListView.setVisibility(View.INVISIBLE);
				showDialog();
			}
			else if(v.getId()==R.id.edtImageCancel){

				// The drawable is cleared first, so the button state that follows depends only on
				// the text.
				imageLayout.setVisibility(View.GONE);
				edtImage.setImageDrawable(null);
				if (edtType.getText().toString().equals("")
						&& edtImage.getDrawable() == null) {
					btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
					btnPost.setEnabled(false);
				} else {
					btnPost.setBackgroundResource(R.drawable.post_btn_active_polls);
					btnPost.setEnabled(true);
				}
				userListView.setVisibility(View.INVISIBLE);
			}
			else if(v.getId()==R.id.edtImage){
				// Tapping an empty image slot opens the keyboard; tapping a shown image reopens
				// the photo-source dialog.
				if(edtImage.getDrawable() == null){popupKeypad();}
				else showDialog();
			}
		}
	};

	private void showDialog() {
		// Makes the dialog window transparent so that only the camera_alert layout is visible; a
		// touch outside closes it.
		dialog.getWindow().setBackgroundDrawable(null);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private File getNewPhotoFile() {
		// One fixed path serves as camera output, gallery copy, upload source and cleanup target.
		return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	}

	/**
	 * Decodes the bounds first and then samples by the largest power of two that keeps both sides
	 * at least 100 px. For 4000x3000: at scale 8 the halves are 250x187, so scale becomes 16; at
	 * 16 the halves are 125x93, so it stops with a result of about 250x187.
	 */
	private Bitmap decodeFile(File f) {

		Bitmap b = null;
		final int IMAGE_MAX_SIZE = 100;
		try {

			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(f);
			BitmapFactory.decodeStream(boundsStream, null, o);
			boundsStream.close();
			int scale = 1;
			while ((o.outWidth / scale / 2 >= IMAGE_MAX_SIZE)
					&& (o.outHeight / scale / 2 >= IMAGE_MAX_SIZE)) {
				scale *= 2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream imageStream = new FileInputStream(f);
			b = BitmapFactory.decodeStream(imageStream, null, o2);
			imageStream.close();

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return b;

	}

	private void popupKeypad(){

		KeyboardUtils keyboardutils = new KeyboardUtils();
		keyboardutils.showSoftKeyboard(this, edtType);
	}

	private void HideKeypad(){
		KeyboardUtils keyboardutils = new KeyboardUtils();
		keyboardutils.hideSoftKeyboard(this, edtType);

	}

	private void PhotoTask() {
		RequestParams requestParams = new RequestParams();
		try {
			// If the file cannot be opened, the error is only printed and the request is sent
			// without the photo part.
			requestParams.put("photo", getNewPhotoFile());
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		SpringmeRestClient.post(PostGroupQuestionActivity.this,
				Constants.LOGIN_PARSER.capabilities.photo_ask,
				requestParams, new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				PrintLog.debug(TAG, "PhotoTask onStart");
				progressBar.setVisibility(View.VISIBLE);
				// Resets the id so that a failed upload cannot reuse an earlier attachment.
				photo_id  = "";
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				PrintLog.debug(TAG, "PhotoTask onSuccess");
				if (responseBody != null) {
					String response = "";
					try {
						response = new String(responseBody, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					PrintLog.debug(TAG, "PhotoTask onSuccess");
					Gson gson = new Gson();
					PhotoAskParser photoAskParser = gson.fromJson(response,
							PhotoAskParser.class);
					// An upload that returns an error is shown and nothing is posted; so is an
					// HTTP failure.
					if (photoAskParser.error != null) {
						progressBar.setVisibility(View.GONE);
						StringUtils.showCustomToast(PostGroupQuestionActivity.this, "" + photoAskParser.error);
						return;
					}
					// Without a photo_id the question is still posted, with no attachment.
					if (photoAskParser.error == null
							&& photoAskParser.photo_id != null) {
						photo_id = photoAskParser.photo_id.toString();
					}
					PostQn();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				PrintLog.debug(TAG, "PhotoTask onFailure");
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				PrintLog.debug(TAG, "PhotoTask onFinish");
			}
		});
	}

	/**
	 * Builds the JSON body from the current text, the jsonTags set by the post handler, the
	 * checkbox flags, photo_id and valetURLParser, and sends it to the ask capability URL.
	 */
	private void PostQn() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("question-text", "" + edtType.getText().toString().trim());
			obj.put("recipients", jsonTags);

			// Flags are sent as strings and only when they are checked; unchecked boxes leave
			// their keys out.
			if (chkFollowerFeed.isChecked() == true) {
				PrintLog.debug("PostQn", "chkFollowerFeed "+chkFollowerFeed.isChecked());
				obj.put("to-followers", "true");
			}
			if (chkLatestFeed.isChecked() == true) {
				PrintLog.debug("PostQn", "chkLatestFeed "+chkLatestFeed.isChecked());
				obj.put("force-latest-feeds", "1");
			}
			if (chkHidemyName.isChecked() == true) {
				PrintLog.debug("PostQn", "chkHidemyName "+chkHidemyName.isChecked());
				obj.put("anonymous", "true");
			}
			if (!photo_id.equals("")) {
				obj.put("attachment-id", photo_id);
			}


			JSONObject linkItems = new JSONObject();
			// The link object is sent only after a URL fetch has returned a successful parse, and
			// not once its preview is cancelled. Absent fields
			// go as empty strings, and youtube_id is always empty.
			if(valetURLParser!= null) linkItems.put("id", "W");
			if(valetURLParser!= null && valetURLParser.bitly != null)linkItems.put("bitly", valetURLParser.bitly );
			else linkItems.put("bitly", "" );
			if(valetURLParser!= null && valetURLParser.description!= null )linkItems.put("description", valetURLParser.description );
			else linkItems.put("description", "" );
			if(valetURLParser!= null && valetURLParser.domain!= null )linkItems.put("domain", valetURLParser.domain );
			else linkItems.put("domain", "" );
			if(valetURLParser!= null && valetURLParser.favicon!= null )linkItems.put("favicon", valetURLParser.favicon );
			else linkItems.put("favicon", "" );
			if(valetURLParser!= null && valetURLParser.image!= null )linkItems.put("image", valetURLParser.image );
			else linkItems.put("image", "" );
			if(valetURLParser!= null && valetURLParser.title!= null )linkItems.put("title", valetURLParser.title );
			else linkItems.put("title", "" );
			linkItems.put("youtube_id", "" );
			if(valetURLParser != null)obj.put("link", linkItems);



		} catch (JSONException e) {
			e.printStackTrace();
		}
		PrintLog.debug("PostQn. params", obj.toString());

		StringEntity stringEntity = null;
		try {
			// If a put above failed, the body sent holds whatever keys were added before the
			// error.
			stringEntity = new StringEntity(obj.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		SpringmeRestClient.rawQueryBased("post", PostGroupQuestionActivity.this,
				Constants.LOGIN_PARSER.capabilities.ask, stringEntity,
				"application/json", new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				alertResponse = "";

				// The bar is shown only for posts without a photo.
				if(photo_id.equalsIgnoreCase("")){
					progressBar.setVisibility(View.VISIBLE);
				}
				else progressBar.setVisibility(View.GONE);
				PrintLog.debug("PostQn. onStart", "");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				PrintLog.debug("PostQn. onSucess ", "" + responseBody);
				if (responseBody != null) {
					String response = "";
					try {
						response = new String(responseBody, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try {
						progressBar.setVisibility(View.GONE);
						PrintLog.debug("PostQn. Response", response);	
						Gson gson = new Gson();
						PostQuestionParser postQuestionParser = gson
								.fromJson(response,
										PostQuestionParser.class);
						// A server-reported error is shown in a toast with custom styling and the
						// screen stays open.
						if (postQuestionParser.error != null) {
							Toast toast = Toast.makeText(
									PostGroupQuestionActivity.this,
									postQuestionParser.error, Toast.LENGTH_LONG);
							View toastView = toast.getView();
							toastView
							.setBackgroundResource(R.drawable.poll_button_normal);
							TextView toastMessage = (TextView) toastView
									.findViewById(android.R.id.message);
							toastMessage.setTextColor(getResources()
									.getColor(R.color.black));
							toast.show();
						} else {
							// On success the caller receives RESULT_OK with the post type, and
							// temp.jpg is deleted after finish is called.
							Intent returnIntent = new Intent();
							returnIntent.putExtra("post_type", getResources()
									.getString(R.string.post_group_question));
							setResult(RESULT_OK, returnIntent);
							finish();
							File f = getNewPhotoFile();
							if (f.exists()) {
								f.delete();
							}
						}

					} catch (Exception e) {
						new AlertUtils().showAlert(PostGroupQuestionActivity.this, "" + e);
					}
					// Runs after both outcomes, so the keyboard is shown again after an error.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							popupKeypad();
						}
					}, 100);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				progressBar.setVisibility(View.GONE);
				if (responseBody != null) {
					String errorResponse = "";
					try {
						errorResponse = new String(responseBody, "UTF-8");
						JSONObject json = new JSONObject(errorResponse);

						// Expects a JSON body with "status" and "error"; if either is missing, a
						// JSONException is thrown and only printed.
						if (json.getString("status").equalsIgnoreCase("error")) {
							if (json.getString("status").equals("error") && json.getString("error").startsWith("401") ) {
								alertResponse = getResources().getString(R.string.sessionexpired);
							} else if (json.getString("status").equals("error") && json.getString("error").contains("suspended") || json.getString("error").contains("disabled")) {
								alertResponse = getResources().getString(R.string.sessionexpired);
							} else {
								StringUtils.showCustomToast(PostGroupQuestionActivity.this, json.getString("error").toString());
							}

							try {
								// An expired session marks the user as logged out, then after 1 s
								// shows a toast, finishes this screen and Constants.mainActivity,
								// and opens WelcomeActivity.
								if (!alertResponse.equalsIgnoreCase("") && alertResponse.equalsIgnoreCase(getResources().getString(R.string.sessionexpired))) {
									UserPrefrence userPrefrence = new UserPrefrence(PostGroupQuestionActivity.this);
									userPrefrence.setUserLoggedIn(false);
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											try {
												StringUtils.showCustomToast(PostGroupQuestionActivity.this, getResources().getString(R.string.sessionexpired));
												finish();
												Constants.mainActivity.finish();
												Intent i = new Intent(PostGroupQuestionActivity.this, WelcomeActivity.class);
												startActivity(i);
											} catch (Exception e) {

											}

										}
									}, 1000);
								}
							} catch (Exception e) {

							}

						} 

					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					PrintLog.debug(TAG, "PostQn onFailure" + errorResponse);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				PrintLog.debug("PostQn. onFi", "");
				// Always hides the bar, including after the error paths.
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows the message in a titled dialog whose OK button only closes it.
	 */
	protected void openErrorDialog(String msg) {
		AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
		alert_box.setTitle("SpringME").setMessage("" + msg)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = alert_box.create();
		alert.show();
	}

	/**
	 * Posts the given URL to the valet_url_fetch capability in the background and, on a successful
	 * parse, replaces the URL in the text with a preview card.
	 */
	private class FetchURLTask extends AsyncTask<String, Void, String> {
		String valetURL;

		FetchURLTask(String url) {
			valetURL = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			// Disabling edtType blocks typing and makes its watcher skip changes until the reply
			// arrives.
			edtType.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("url", valetURL));
			return HttpPostConnection
					.postRequest(
							Constants.LOGIN_PARSER.capabilities.valet_url_fetch,
							valuePairs);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try
			{
				// edtType is re-enabled before the text is rewritten, so the setText below runs
				// through the watcher and updates list[count] and urlList.
				edtType.setEnabled(true);
				progressBar.setVisibility(View.GONE);
				PrintLog.debug("Res", result);

				Gson gson = new Gson();
				GetURLParser parsedURL = gson.fromJson(result, GetURLParser.class);
				PrintLog.debug("parser",""+parsedURL.success);

				if (parsedURL.success) {
					valetURLParser = parsedURL;
					
					
					// Remove the fetched URL from the question text
					String s = ""+edtType.getText().toString().subSequence(0, edtType.getText().toString().indexOf(urlList.get(urlList.size() - 1)));
					String s1 = edtType.getText().toString();
					int indexOf = edtType.getText().toString().indexOf(urlList.get(urlList.size() - 1));
					s+= s1.subSequence(indexOf + urlList.get(urlList.size() - 1).length(), edtType.getText().toString().length());
					edtType.setText(""+s);
					edtType.setSelection(edtType.getText().length()-1);
					if (edtType.getText().toString().equals("") && edtImage.getDrawable() == null) {
						btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
						btnPost.setEnabled(false);
					} else {
						btnPost.setBackgroundResource(R.drawable.post_btn_active_polls);
						btnPost.setEnabled(true);
					}
					imageLayout2.setVisibility(View.VISIBLE);

					try {
						urlImageProgress.setVisibility(View.VISIBLE);
						Picasso.with(PostGroupQuestionActivity.this)
						.load((valetURLParser.image.startsWith("http:")) || 
								(valetURLParser.image.startsWith("https:"))? "" + valetURLParser.image : "https:" + valetURLParser.image)
								.into(urlImage, new com.squareup.picasso.Callback(){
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
					scroll1.fullScroll(scroll1.FOCUS_DOWN);
				}
				else {
					// On an unsuccessful fetch the text is left as it is and the caret goes just
					// past the typed space.
					edtType.setSelection(pos+1);
				}
			}catch(Exception e){
				new AlertUtils().showAlert(PostGroupQuestionActivity.this, "" + e);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {

		// Takes the text after the last "@" as the partial name, for example "jo" from "hi @jo";
		// without an "@" the index is -1 and the whole text is used.
		int lastindex = edtType.getText().toString().lastIndexOf("@");		
		PrintLog.debug("val", ""+lastindex);

		String repeatingString = edtType.getText().toString().substring(lastindex+1, edtType.getText().toString().length());
		PrintLog.debug("repeat", repeatingString);
		int ntimes = StringUtils.countMatches(edtType.getText().toString(), repeatingString);
		PrintLog.debug("ntimes", ""+ntimes);

		// The partial name and its match count are passed to replaceNthOcurrence, and the selected
		// user's name is appended to what it returns.
		String str =  StringUtils.replaceNthOcurrence(edtType.getText().toString(), repeatingString, "", ntimes);

		edtType.setText(str+filterlist.get(position).getName());
		edtType.setSelection(edtType.getText().length());

		userListView.setVisibility(View.GONE);

	}

	/**
	 * Rebuilds the match list from Constants.userList on each call and puts one new adapter into
	 * both list views, so the two lists always show the same results.
	 */
	void filterf(String text) {
		PrintLog.debug("aa", ""+text);
		filterlist = new ArrayList<UserBean>();
		filterlist.clear();
		for (int i = 0; i < Constants.userList.size(); i++) {
			UserBean p = Constants.userList.get(i);
			// A name matches when its all-lower or all-upper form contains the query in the same
			// case, so "jo", "Jo" and "JO" all match "John".
			if (p.getName().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault())) || p.getName().toUpperCase(Locale.getDefault()).contains(text.toUpperCase(Locale.getDefault()))) {
				filterlist.add(p);
			}
		}
		adapter = new UserListAdapter(PostGroupQuestionActivity.this, filterlist,text);
		userListView.setAdapter(adapter);
		userListSuggestion.setAdapter(adapter);
	}

	/**
	 * Sizes the list to show every row at once: measured row heights plus dividers between rows,
	 * so 3 rows of 40 px with 2 px dividers give 124.
	 */
	public	static void updateListViewHeight(ListView myListView) { 
		ListAdapter myListAdapter = myListView.getAdapter(); 
		if (myListAdapter == null) { 
			return; 
		}

		//get listview height
		int totalHeight = 0; 
		final int adapterCount = myListAdapter.getCount();
		for (int size = 0; size < adapterCount; size++) { 
			View listItem = myListAdapter.getView(size, null, myListView); 
			listItem.measure(0, 0); 
			totalHeight += listItem.getMeasuredHeight(); 
		} 

		//Change Height of ListView
		ViewGroup.LayoutParams params = myListView.getLayoutParams(); 
		params.height = totalHeight + (myListView.getDividerHeight() * (adapterCount - 1)); 
		myListView.setLayoutParams(params); 
	}

	/**
	 * Returns the space-separated word of edtType that contains the given offset, using the same
	 * running-length search as the watcher; for "ab cd ef" at offset 4 it returns "cd", and past
	 * the end it returns "".
	 */
	private String getLastTextOfCursor(String currentString, int selectionStartPosition) {
		int lastStringLength = 0;
		String[] words = edtType.getText().toString().split(" ");
		String last_text = "";
		for (String curr_word : words) {
			lastStringLength = lastStringLength + curr_word.length() + 1;
			if (lastStringLength > selectionStartPosition) {
				last_text = curr_word;
				break;
			}
		}
		return last_text;
	}
	
	
	private class IcebreakerSuggestionTask extends AsyncTask<String, Void, String> {

		public IcebreakerSuggestionTask() {}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Appends "5" to the suggestion URL. onPostExecute parses the reply on the main thread;
			// a failed parse is ignored, and anything already appended stays in list.
			String			 	responseStr		= 	Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.icebreaker_suggestion+"5");
			// A null reply becomes "" so that onPostExecute can call equals on it.
			if(responseStr == null) {
				responseStr = "";
			}
			return responseStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			if(!result.equals("")) {
				try {
					QuestionParser questionParser = gson.fromJson(result, QuestionParser.class);
					// The size is stored before texts are appended, and new texts go after the
					// draft in slot 0, so list.get(QuestionlistSize) is the last suggestion.
					QuestionlistSize = questionParser.matches.size();
					for(int i=0;i<questionParser.matches.size();i++)
						list.add(questionParser.matches.get(i).item.text);
				} catch (Exception e) {
				}
			}
			// The keyboard opens 100 ms after the fetch ends, whether or not suggestions arrived.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					popupKeypad();
				}
			}, 100);
		}
	}


	/**
	 * Stores the height of sendtoLayout in flowLayoutHeight for changePosition; the value it logs
	 * is the height of flowLayout.
	 */
	public class HeightFindingTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			flowLayoutHeight = sendtoLayout.getHeight();
			PrintLog.debug("FlowLayoutHeight", "Current Height"+flowLayout.getHeight());
			return null;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {			
		// An outside touch starts MainActivity with REQUEST_FROM_DIALOG, which matches no branch
		// in onActivityResult; returning false leaves the event unconsumed.
		if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {				
			Intent i = new Intent(this, MainActivity.class);
			startActivityForResult(i, REQUEST_FROM_DIALOG);
		}
		return false;
	}	

	@Override
	public void oncompleTask(Boolean complete, String url) {

	}

	/**
	 * Does the same preview steps as the camera branch, but opens the keyboard through
	 * KeyBoardPopUp instead of popupKeypad.
	 */
	private void ShareImage(Bitmap bm) {
		imageLayout.setVisibility(View.VISIBLE);
		userListView.setVisibility(View.INVISIBLE);
		edtImage.setImageBitmap(bm);
		btnPost.setBackground(getResources().getDrawable(R.drawable.post_btn_active_polls));
		btnPost.setEnabled(true);
		dialog.dismiss();
		scroll1.fullScroll(scroll1.FOCUS_DOWN);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				KeyBoardPopUp.autopopup(getApplicationContext(),edtType);
			}
		}, 100);
	}


	/**
	 * Downloads the URL in imagePath to a file and decodes it off the main thread; its own bitmap
	 * field is separate from the activity's.
	 */
	private class ImageWorker extends AsyncTask<String, Void, Bitmap> {
		Bitmap bitmap;

		@Override
		protected Bitmap doInBackground(String... params) {

			try {
				File sdCardFile = FileUtils.downloadImage(
						PostGroupQuestionActivity.this, imagePath);
				bitmap = FileUtils.decodeFile(sdCardFile);				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				ShareImage(result);
			}
		}
	}	
}
