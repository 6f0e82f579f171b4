/*
 * Lets the user compose a reply to a question opened from a notification, attach a photo, and post
 * it. onCreate runs init, setupDefaults and setupEvents in that order. init binds views and reads
 * the intent extras. setupDefaults fills the question card from one of two branches of the
 * question bean, chosen by the "type" extra, and starts loading mention candidates. setupEvents
 * wires the listeners. A photo from the camera or gallery always ends up in temp.jpg at the
 * external storage root, which PostQuestionTask uploads before it posts the answer text. Results
 * from content reporting are passed straight back to the caller.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notificationPush;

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
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.common.AlertUtils;
import com.common.KeyboardUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.TimeUtils;
import com.common.ValidUtils;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllQusItemBean;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.PostResponseParser;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.helpers.imagequery.SpringmeImageQuery;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.postquestion.PhotoAskParser;
import me.ixtevik.SpringDotMe.postquestion.UserBean;
import me.ixtevik.SpringDotMe.postquestion.UserListAdapter;
import me.ixtevik.SpringDotMe.postquestion.UserListParser;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.FileUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.KeyBoardPopUp;
import me.ixtevik.SpringDotMe.views.SSEditText;
import me.ixtevik.SpringDotMe.views.SSTextView;
import me.ixtevik.SpringDotMe.views.SpannedView;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers itself as the item listener of the mention list, so onItemClick receives taps on
 * suggested users.
 */
public class NotActAllPostQusRespActivityTemp extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Used only as a label; the log calls below pass their own literal tags.
	 */
	private String TAG = "PostResponseActivity";

	private TextView txtHeader, username, timestamp, txtreplies, txtDesc, txtsmile;
	private ImageView ivOnline;
	private TextView txtQuestion;
	/**
	 * Enabled only while there is text or an attached image; its background drawable switches
	 * between the active and inactive styles to match.
	 */
	SSTextView btnPost;
	private ImageView icon_photo;
	private TextView txtTakephoto;
	private TextView txtChoosePhoto;
	private RelativeLayout imageLayout;
	private CheckBox checkFollow;

	private ImageView userImage, imgUser, edtImage, edtImageCancel, imgclose;
	private RelativeLayout editLayout;

	private SSEditText edtType;
	private RelativeLayout headerLayout, bottomLayout;

	/**
	 * Carries both responseViewMatch and responseIndexMatch; setupDefaults reads one or the other
	 * depending on type.
	 */
	private NotActAllQusItemBean questionItemBean;
	private ImageView ivback;
	/**
	 * Either the "type" extra or "other"; the value "smilequestion", in any case, selects the
	 * responseViewMatch branch.
	 */
	String type;
	private String qid;

	/**
	 * ulist holds every mention candidate loaded by IcebreakerSuggestionTask; filterlist holds the
	 * subset behind the current adapter, and onItemClick indexes it by row position.
	 */
	private ArrayList<UserBean> ulist, filterlist;

	private TextView txtTitle, txtDomain;
	private ProgressBar progresbar, pbarUser;
	ProgressBar pbarCoantent, pbarlinkImage;

	/**
	 * Rebuilt by filterf on each keystroke after an "@"; the text watcher reads adapter.isEmpty()
	 * right after filterf, so filterf must run first.
	 */
	private UserListAdapter adapter;

	/**
	 * Photo-source chooser built once in init from camera_alert; its close, take-photo and
	 * choose-photo views share the click listener.
	 */
	private Dialog dialog;
	private ListView userListView;

	/**
	 * The two request codes tell camera results from gallery results in onActivityResult;
	 * userListSize records how many candidates the server returned.
	 */
	private int REQUEST_FROM_CAMERA = 101, REQUEST_FROM_GALLERY = 102, userListSize;
	LinearLayout middlelayout;
	private ScrollView scroll1;
	/**
	 * Updated with the start offset of each text change.
	 */
	int pos = 0;
	/**
	 * Path of the picked photo; ImageWorker reads it as a URL when the gallery result is a remote
	 * image.
	 */
	private String imagePath;
	/**
	 * Created during construction on the main thread, so delayed keyboard runnables posted here
	 * run on the UI thread.
	 */
	final Handler handler = new Handler();
	boolean backeyPressed = false;
	private Handler mHandler;
	/**
	 * Gallery bitmap; it is decoded only when still null after the stream attempt.
	 */
	Bitmap bitmap = null;

	// For Links
	LinearLayout LinkLayout;
	ImageView linkImage;
	RelativeLayout layoutCenter;
	TextView linkDesc;
	TextView linkUrl;
	TextView linkTitle;
	ImageView ivContent;
	WebView wvContent;
	ScrollView scroll2;
	ArrayList<String> urlList;
	private Gson gson;

	// For video
	RelativeLayout videoLayout;
	ImageView videoPlayIcon;
	/**
	 * Camera bitmap, rotated to match its EXIF orientation before display.
	 */
	public Bitmap bm;
	String user;
	ImageView videoImageView, videoPauseIcon;
	VideoView videoView;
	ProgressBar videoPBarContent;

	private UserPrefrence preference;
	
	/**
	 * width is the screen width less 28dp in pixels and density the screen dpi; both size the
	 * inline GIF preview.
	 */
	int width, density;

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Forwards a content-report result to the caller as RESPONSE_CONTENT_RATING and closes
		// this screen; a profile block carries only the report type and user name.
		if (requestCode == Constants.CONTENT_REPORTING) {

			if (resultCode == Activity.RESULT_OK) {

				Intent returnIntent = new Intent();
				Bundle bundle = new Bundle();

				if (data.getExtras().getString("report_type").equals("profile_block")) {
					bundle.putString("report_type", data.getExtras().getString("report_type"));
					bundle.putString("user_name", data.getExtras().getString("user_name"));
				} else {
					bundle.putString("contentrate", data.getExtras().getString("contentrate"));
					bundle.putString("position", data.getExtras().getString("position"));
					bundle.putString("report_type", data.getExtras().getString("report_type"));
					bundle.putString("user_name", data.getExtras().getString("user_name"));
				}
				returnIntent.putExtras(bundle);
				setResult(Constants.RESPONSE_CONTENT_RATING, returnIntent);
				finish();
			}
		}
		// Camera and gallery results are handled only on RESULT_OK; a cancelled pick leaves the
		// draft unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_FROM_CAMERA) {

				// The camera was told to write temp.jpg into the storage root, so the root is
				// scanned for that name; if it is absent, f stays the directory itself.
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
					int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					        ExifInterface.ORIENTATION_NORMAL);
					Matrix matrix = new Matrix();
					// Bakes the EXIF rotation into the pixels so the preview is upright. The
					// default case copies the bitmap through an identity matrix.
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
				// Shows the preview, hides mention suggestions, enables posting and closes the
				// chooser; the keyboard reopens 100 ms later.
				imageLayout.setVisibility(View.VISIBLE);
				userListView.setVisibility(View.INVISIBLE);
				edtImage.setImageBitmap(bm);
				btnPost.setBackground(getResources().getDrawable(R.drawable.post_btn_active_response));
				btnPost.setEnabled(true);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						popupKeypad();
					}
				}, 100);
				dialog.dismiss();
			}
			else if (requestCode == REQUEST_FROM_GALLERY) {
				// Copies the picked content into temp.jpg first, because PostQuestionTask always
				// uploads that file whatever source the photo came from.
				File f = getNewPhotoFile();
				if (f == null) {
					new AlertUtils().showAlert(this, "External storage not available.");
				} else {
					if (f.exists()) {
						f.delete();
					}
					try {
						FileUtils.copyData(getApplicationContext(), data.getData(), f);

						Uri selectedImage = data.getData();
						if (selectedImage != null) {
							String[] filePathColumn = { MediaStore.Images.Media.DATA };

							// Resolves a real file path from the MediaStore DATA column; when no
							// row or value comes back, the raw URI path is used instead.
							Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
									imagePath = cursor.getString(columnIndex);
								}
								cursor.close();
							}
							if (TextUtils.isEmpty(imagePath)) {
								imagePath = selectedImage.getPath();
							}
							// For a data string containing this marker, the bitmap is read
							// directly from the content stream rather than from a file path.
							if (data.getDataString() != null && data.getDataString().contains("docs.file")) {
								try {
									bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(
									        selectedImage));
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
							if (bitmap == null) {
								bitmap = BitmapFactory.decodeFile(imagePath);
							}
							PrintLog.debug("TestShare", "data--" + data);
							PrintLog.debug("TestShare", "data.getData--" + data.getData());
							PrintLog.debug("TestShare", "imagePath" + imagePath);
							// A path holding this marker is cut to start at its first "http", then
							// fetched on a background thread by ImageWorker; other paths are
							// decoded locally with FileUtils and shown at once.
							if (imagePath.contains("googleusercontent")) {
								imagePath = imagePath.substring(imagePath.indexOf("http"), imagePath.length());
								PrintLog.debug("TestShare", "imagePath after trim" + imagePath);
								new ImageWorker().execute();
							}
							else {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_response_enter_screen);
		// init must run first: setupDefaults and setupEvents use the views and the question bean
		// it assigns.
		init();
		setupDefaults();
		setupEvents();

	}

	private void init() {
		preference = new UserPrefrence(getApplicationContext());
		editLayout = (RelativeLayout) findViewById(R.id.edit_layout);

		questionItemBean = (NotActAllQusItemBean) getIntent().getSerializableExtra("question_bean");
		// Reading "type" is wrapped so that missing extras or a null value both fall back to
		// "other".
		qid = getIntent().getExtras().getString("qid");
		try {
			type = getIntent().getExtras().getString("type");
		} catch (Exception ee) {
			type = "other";
		}
		if (type == null) {
			type = "other";
		}

		txtHeader = (TextView) findViewById(R.id.txtheader);
		ivOnline = (ImageView) findViewById(R.id.ivOnline);
		username = (TextView) findViewById(R.id.txtUserName);
		timestamp = (TextView) findViewById(R.id.txtCommentTime);
		txtreplies = (TextView) findViewById(R.id.txtReplies);
		txtsmile = (TextView) findViewById(R.id.txtSmiles);
		pbarUser = (ProgressBar) findViewById(R.id.pbarUser);
		txtQuestion = (TextView) findViewById(R.id.txtStatus);
		userImage = (ImageView) findViewById(R.id.ivUserImage);
		edtType = (SSEditText) findViewById(R.id.edtType);

		icon_photo = (ImageView) findViewById(R.id.photo_icon);
		// The dialog gets its no-title feature before setContentView, which Android requires for
		// requestWindowFeature.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_alert);

		imgclose = (ImageView) dialog.findViewById(R.id.imgClose);
		txtTakephoto = (TextView) dialog.findViewById(R.id.txt_takephoto);
		txtChoosePhoto = (TextView) dialog.findViewById(R.id.txt_choosephoto);

		middlelayout = (LinearLayout) findViewById(R.id.middleLayout);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		imgUser = (ImageView) findViewById(R.id.imgUser);
		ivback = (ImageView) findViewById(R.id.ivBack);
		edtImage = (ImageView) findViewById(R.id.edtImage);
		txtTitle = (SSTextView) findViewById(R.id.txttitle);
		txtDesc = (SSTextView) findViewById(R.id.txtdesc);
		txtDomain = (SSTextView) findViewById(R.id.txtdomain);
		ulist = new ArrayList<UserBean>();
		btnPost = (SSTextView) findViewById(R.id.btnPost);
		txtHeader = (TextView) findViewById(R.id.txtheader);
		progresbar = (ProgressBar) findViewById(R.id.progressBarTop);
		imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		edtImageCancel = (ImageView) findViewById(R.id.edtImageCancel);
		userListView = (ListView) findViewById(R.id.peopleList);
		checkFollow = (CheckBox) findViewById(R.id.check1);
		scroll1 = (ScrollView) findViewById(R.id.scroll1);
		mHandler = new Handler();
		urlList = new ArrayList<String>();
		gson = new Gson();
		ivContent = (ImageView) findViewById(R.id.ivContent);
		pbarCoantent = (ProgressBar) findViewById(R.id.pBarContent);
		layoutCenter = (RelativeLayout) findViewById(R.id.layoutCenter);
		wvContent = (WebView) findViewById(R.id.wvContent);

		linkDesc = (TextView) findViewById(R.id.linkDesc);
		linkUrl = (TextView) findViewById(R.id.linkurl);
		linkTitle = (TextView) findViewById(R.id.linktitle);
		linkImage = (ImageView) findViewById(R.id.linkimage);
		pbarlinkImage = (ProgressBar) findViewById(R.id.linkiconprogressbar);
		LinkLayout = (LinearLayout) findViewById(R.id.linklayout);

		videoView = (VideoView) findViewById(R.id.videoView);
		videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
		videoImageView = (ImageView) findViewById(R.id.videoImage);
		videoPauseIcon = (ImageView) findViewById(R.id.videopuaseicon);
		videoPlayIcon = (ImageView) findViewById(R.id.videoplayicon);
		videoPBarContent = (ProgressBar) findViewById(R.id.videopBarContent);
		scroll2 = (ScrollView) findViewById(R.id.scroll2);

	}

	private void setupDefaults() {

		// Example: a 1080 px wide screen at xxhdpi (3 px per dp) gives 1080 - 84 = 996 px.
		width = DimensionUtils.getScreenWidth(this) - DimensionUtils.getPixelFromDp(this, 28);
		density = this.getResources().getDisplayMetrics().densityDpi;
		edtType.setSingleLine(false);
		// Posting starts disabled; the text watcher and the image handlers enable it once there is
		// content.
		btnPost.setBackgroundResource(R.drawable.post_btn_inactive_response);
		btnPost.setEnabled(false);

		// Two delayed keyboard requests, one here and one after setallvalues, both fire 2 s after
		// setup, once the layout has settled.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				KeyBoardPopUp.autopopup(NotActAllPostQusRespActivityTemp.this, edtType);
			}
		}, 2000);

		setDim(dialog);
		edtType.setEnabled(true);
		// The smile-question variant reads responseViewMatch; every other type reads
		// responseIndexMatch.
		if ((type.equalsIgnoreCase("smilequestion"))) {
			setallvalues_smileQuestion();
		} else {
			setallvalues();

		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				popupKeypad();
			}
		}, 2000);
		if (!new NetworkUtil().isInternetConnected(this)) {
			new AlertUtils().showNetworkToast(this);
		}
	}

	private void setallvalues_smileQuestion() {
		// The follow checkbox is hidden for the user's own question, for an author already
		// followed, and for anonymous questions (user null).
		if (questionItemBean.responseViewMatch.item.question.user != null) {
			if (questionItemBean.responseViewMatch.item.question.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)
			        || questionItemBean.responseViewMatch.item.question.user.isFollowing == true) {
				checkFollow.setVisibility(View.GONE);
			} else {
				checkFollow.setVisibility(View.VISIBLE);
				checkFollow.setText("Follow " + questionItemBean.responseViewMatch.item.question.user.username);
				SpannableString text = new SpannableString(checkFollow.getText().toString());
				// Colours "Follow" (chars 0 to 6) white and the username (from char 7) blue. For
				// "Follow alex", char 6 is the space, left uncoloured, and 7 to 11 is "alex".
				text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, 6, 0);
				text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 7, checkFollow.getText()
				        .toString().length(), 0);
				checkFollow.setText(text, TextView.BufferType.SPANNABLE);

			}

		}
		else
		{
			checkFollow.setVisibility(View.GONE);
			pbarUser.setVisibility(View.GONE);
		}
		try
		{
			
			// English gets a possessive ("alex's") before formatting into respond_to_user; other
			// languages get the bare name. Any exception, such as a null user, falls back to the
			// anonymous string.
			if(preference.getLanguage().equals("en")){
				user=questionItemBean.responseViewMatch.item.question.user.username +"'s";
			}
			else{
				user=questionItemBean.responseViewMatch.item.question.user.username ;
			}
		txtHeader.setText(getResources().getString(R.string.respond_to_user, user));
		}
		catch(Exception e)
		{
			txtHeader.setText(getResources().getString(R.string.respond_to_user,getResources().getString(R.string.anonymous)));
	
		}
		
		timestamp.setText("" + TimeUtils.converToTime(questionItemBean.responseViewMatch.item.question.created));
		if (questionItemBean.responseViewMatch.item.question.user == null) {
			userImage.setImageResource(R.drawable.user_anon);
		}
		else {
			SpringmeImageQuery.loadImage(NotActAllPostQusRespActivityTemp.this, userImage, pbarUser,
			        questionItemBean.responseViewMatch.item.question.user.photos.medium, 1);
		}

		if (questionItemBean.responseViewMatch.item.question.attachments != null
		        && questionItemBean.responseViewMatch.item.question.attachments.photos != null) {
			// A GIF is shown in the WebView, which can animate it; any other photo loads into
			// ivContent through SpringmeImageQuery. Only the first photo is used.
			if (questionItemBean.responseViewMatch.item.question.attachments.photos.get(0).full.endsWith(".gif")) {
				Log.d("ven", "gif image in pos");
				pbarCoantent.setVisibility(View.GONE);
				layoutCenter.setVisibility(View.VISIBLE);
				ivContent.setVisibility(View.GONE);
				wvContent.setVisibility(View.VISIBLE);
				wvContent.getSettings().setJavaScriptEnabled(true);

				// On xxhdpi screens the GIF gets a third of width, elsewhere half. Example: 996 px
				// becomes 332 px on xxhdpi and 498 px otherwise.
				int tempWidth;
				if (density == DisplayMetrics.DENSITY_XXHIGH) {
					tempWidth = width / 3;
				}
				else {
					tempWidth = width / 2;
				}
				// The URL is attribute-escaped before it goes into the src="..." attribute so a
				// quote in it cannot end the attribute.
				String data = "<body><center><img width=\"" + tempWidth + "\" src=\""
				        + escapeHtmlAttribute(questionItemBean.responseViewMatch.item.question.attachments.photos.get(0).full)
				        + "\" /></center></body></html>";
				wvContent.loadData(data, "text/html", null);
			}
			else {
				layoutCenter.setVisibility(View.VISIBLE);
				ivContent.setVisibility(View.VISIBLE);
				SpringmeImageQuery.loadImage(NotActAllPostQusRespActivityTemp.this, ivContent, pbarCoantent,
				        questionItemBean.responseViewMatch.item.question.attachments.photos.get(0).full, 1);
			}

		}
		try {
			// Compares the count's string form: "0" hides the label, "1" gives "1 smile", any
			// other value "N smiles". An exception also hides it.
			if (String.valueOf(questionItemBean.responseViewMatch.item.question.smileCount).equals("0")) {
				txtsmile.setVisibility(View.GONE);
			} else if (String.valueOf(questionItemBean.responseViewMatch.item.question.smileCount).equals("1")) {
				txtsmile.setVisibility(View.VISIBLE);
				txtsmile.setText(String.valueOf(questionItemBean.responseViewMatch.item.question.smileCount) + " smile");
			} else {
				txtsmile.setVisibility(View.VISIBLE);
				txtsmile.setText(String.valueOf(questionItemBean.responseViewMatch.item.question.smileCount) + " smiles");
			}

		} catch (Exception e) {
			txtsmile.setVisibility(View.GONE);
		}

		ivOnline.setVisibility(View.VISIBLE);
		try {
			// Picks the rating badge: "yellow" and "red" get their own drawables; any other value,
			// or a null rating that throws, gets green.
			if (questionItemBean.responseViewMatch.item.question.rating.equals("yellow")) {
				ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
			} else if (questionItemBean.responseViewMatch.item.question.rating.equals("red")) {
				ivOnline.setBackgroundResource(R.drawable.red_content_rate);
			} else {
				ivOnline.setBackgroundResource(R.drawable.green_content_rate);
			}
		} catch (Exception e) {
			ivOnline.setBackgroundResource(R.drawable.green_content_rate);
		}

		try {
			// Same singular and plural rule as smiles: hidden at 0, "1 reply", otherwise "N
			// replies".
			if (String.valueOf(questionItemBean.responseViewMatch.item.question.responseCount).equals("0")) {
				txtreplies.setVisibility(View.GONE);
			} else if (String.valueOf(questionItemBean.responseViewMatch.item.question.responseCount).equals("1")) {
				txtreplies.setVisibility(View.VISIBLE);
				txtreplies.setText(String.valueOf(questionItemBean.responseViewMatch.item.question.responseCount) + " reply");
			} else {
				txtreplies.setVisibility(View.VISIBLE);
				txtreplies.setText(String.valueOf(questionItemBean.responseViewMatch.item.question.responseCount) + " replies");
			}

		} catch (Exception e) {
			txtreplies.setVisibility(View.GONE);
		}

		// A hidden question shows the protected_questions text with the author's name in place of
		// the question text.
		txtQuestion
		.setText(questionItemBean.responseViewMatch.item.question.hidden == true ? ""+getResources().getString(R.string.protected_questions,questionItemBean.responseViewMatch.item.question.user.username):questionItemBean.responseViewMatch.item.question.text);
		
		// Registers "@" as a clickable prefix on the question text, with the blue colour and the
		// MeOtherActivity target constant.
		SpannedView sp=new SpannedView(this, txtQuestion);
		sp.setClickableStringPrefix("@", getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);
		// Candidates load after the card is filled; the mention filter has nothing to match until
		// this task completes.
		new IcebreakerSuggestionTask().execute();
	}

	private void setallvalues() {
		if (questionItemBean.responseIndexMatch.item.question.user != null) {
			if (questionItemBean.responseIndexMatch.item.question.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)
			        || questionItemBean.responseIndexMatch.item.question.user.isFollowing == true) {
				checkFollow.setVisibility(View.GONE);
			} else {
				checkFollow.setVisibility(View.VISIBLE);
				checkFollow.setText("Follow " + questionItemBean.responseIndexMatch.item.question.user.username);
				SpannableString text = new SpannableString(checkFollow.getText().toString());
				text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, 6, 0);
				text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 7, checkFollow.getText()
				        .toString().length(), 0);
				checkFollow.setText(text, TextView.BufferType.SPANNABLE);

			}

		}
		else
		{
			checkFollow.setVisibility(View.GONE);
			pbarUser.setVisibility(View.GONE);
		}
		// Unlike the smile variant, this header is built from English literals and also fills the
		// username view.
		if(questionItemBean.responseIndexMatch.item.question.user==null)
		{
			txtHeader.setText( "Respond to Anonymous" );
		}
		else
		txtHeader.setText("Respond to " + questionItemBean.responseIndexMatch.item.question.user.username+"'s Question");
		username.setText(
				questionItemBean.responseIndexMatch.item.question.user == null ? "Anonymous": questionItemBean.responseIndexMatch.item.question.user.username);
		timestamp.setText("" + TimeUtils.converToTime(questionItemBean.responseIndexMatch.item.question.created));
		if (questionItemBean.responseIndexMatch.item.question.user == null) {
			userImage.setImageResource(R.drawable.user_anon);
		}
		else {
			SpringmeImageQuery.loadImage(NotActAllPostQusRespActivityTemp.this, userImage, pbarUser,
			        questionItemBean.responseIndexMatch.item.question.user.photos.medium, 1);
		}

		if (questionItemBean.responseIndexMatch.item.question.attachments != null
		        && questionItemBean.responseIndexMatch.item.question.attachments.photos != null) {
			if (questionItemBean.responseIndexMatch.item.question.attachments.photos.get(0).full.endsWith(".gif")) {
				Log.d("ven", "gif image in pos");
				pbarCoantent.setVisibility(View.GONE);
				layoutCenter.setVisibility(View.VISIBLE);
				ivContent.setVisibility(View.GONE);
				wvContent.setVisibility(View.VISIBLE);
				// Builds a small HTML table around the escaped GIF URL and loads it with an empty
				// base URL in UTF-8.
				String s = "<img src=" + "\"" + escapeHtmlAttribute(questionItemBean.responseIndexMatch.item.question.attachments.photos.get(0).full)
				        + "\"" + "/> " + "</td></tr></table></div></body></html>";
				String html = "<html>" + "<body bgcolor=\"#ffffff\">" + "<div> "
				        + "<table width=\"25%\" height=\"25%\"><tr>" + "\t<td align=\"center\" valign=\"middle\" "
				        + "bgcolor=\"#ffffff\">" + s;
				wvContent.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
			}
			else {
				layoutCenter.setVisibility(View.VISIBLE);
				ivContent.setVisibility(View.VISIBLE);
				SpringmeImageQuery.loadImage(NotActAllPostQusRespActivityTemp.this, ivContent, pbarCoantent,
				        questionItemBean.responseIndexMatch.item.question.attachments.photos.get(0).full, 1);
			}

		}

		try {
			if (String.valueOf(questionItemBean.responseIndexMatch.item.question.smileCount).equals("0")) {
				txtsmile.setVisibility(View.GONE);
			} else if (String.valueOf(questionItemBean.responseIndexMatch.item.question.smileCount).equals("1")) {
				txtsmile.setVisibility(View.VISIBLE);
				txtsmile.setText(String.valueOf(questionItemBean.responseIndexMatch.item.question.smileCount) + " smile");
			} else {
				txtsmile.setVisibility(View.VISIBLE);
				txtsmile.setText(String.valueOf(questionItemBean.responseIndexMatch.item.question.smileCount) + " smiles");
			}

		} catch (Exception e) {
			txtsmile.setVisibility(View.GONE);
		}

		ivOnline.setVisibility(View.VISIBLE);
		try {
			if (questionItemBean.responseIndexMatch.item.question.rating.equals("yellow")) {
				ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
			} else if (questionItemBean.responseIndexMatch.item.question.rating.equals("red")) {
				ivOnline.setBackgroundResource(R.drawable.red_content_rate);
			} else {
				ivOnline.setBackgroundResource(R.drawable.green_content_rate);
			}
		} catch (Exception e) {
			ivOnline.setBackgroundResource(R.drawable.green_content_rate);
		}

		try {
			if (String.valueOf(questionItemBean.responseIndexMatch.item.question.responseCount).equals("0")) {
				txtreplies.setVisibility(View.GONE);
			} else if (String.valueOf(questionItemBean.responseIndexMatch.item.question.responseCount).equals("1")) {
				txtreplies.setVisibility(View.VISIBLE);
				txtreplies.setText(String.valueOf(questionItemBean.responseIndexMatch.item.question.responseCount) + " reply");
			} else {
				txtreplies.setVisibility(View.VISIBLE);
				txtreplies.setText(String.valueOf(questionItemBean.responseIndexMatch.item.question.responseCount) + " replies");
			}

		} catch (Exception e) {
			txtreplies.setVisibility(View.GONE);
		}

		txtQuestion
		.setText(questionItemBean.responseIndexMatch.item.question.hidden == true ? ""+getResources().getString(R.string.protected_questions,questionItemBean.responseIndexMatch.item.question.user.username):questionItemBean.responseIndexMatch.item.question.text);
		
		SpannedView sp=new SpannedView(this, txtQuestion);
		sp.setClickableStringPrefix("@", getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);
		new IcebreakerSuggestionTask().execute();
	}

	private void setupEvents() {

		// Opens the first attachment full-screen; it reads responseIndexMatch whichever branch
		// filled the card.
		ivContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("tag", "image clicked");
				Intent intent = new Intent(NotActAllPostQusRespActivityTemp.this, FullImageActivity.class);
				intent.putExtra("image_path", questionItemBean.responseIndexMatch.item.question.attachments.photos.get(0).full);

				intent.putExtra("imageType", "image");
				startActivity(intent);
			}
		});

		// Touching the edit area focuses the input and asks for the soft keyboard; returning false
		// lets the touch reach child views.
		editLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				
				Log.d("GG","onTouch ");
				edtType.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edtType, InputMethodManager.SHOW_IMPLICIT);
	
				edtType.setCursorVisible(true);
				edtType.setFocusable(true);
				edtType.setEnabled(true);
				return false;
			}
		});

		// The author's own name opens MeUserActivity; any other name opens MeOtherActivity, but
		// only when online. Exceptions such as an anonymous author are swallowed, so the tap does
		// nothing.
		username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (questionItemBean.responseIndexMatch.item.question.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(NotActAllPostQusRespActivityTemp.this, MeUserActivity.class);
						startActivity(intent);
					} else {
						if (!new NetworkUtil().isInternetConnected(NotActAllPostQusRespActivityTemp.this)) {
							new AlertUtils().showNetworkToast(NotActAllPostQusRespActivityTemp.this);
						} else {
							Intent intent = new Intent(NotActAllPostQusRespActivityTemp.this, MeOtherActivity.class);
							intent.putExtra("username", questionItemBean.responseIndexMatch.item.question.user.username);
							startActivity(intent);
						}
					}
				} catch (Exception e) {
				}
			}
		});
		userImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (questionItemBean.responseIndexMatch.item.question.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(NotActAllPostQusRespActivityTemp.this, MeUserActivity.class);
						startActivity(intent);
					} else {
						if (!new NetworkUtil().isInternetConnected(NotActAllPostQusRespActivityTemp.this)) {
							new AlertUtils().showNetworkToast(NotActAllPostQusRespActivityTemp.this);
						} else {
							Intent intent = new Intent(NotActAllPostQusRespActivityTemp.this, MeOtherActivity.class);
							intent.putExtra("username", questionItemBean.responseIndexMatch.item.question.user.username);
							startActivity(intent);
						}
					}
				} catch (Exception e) {
				}
			}
		});

		// On down and up the parent may intercept again; the event goes to this scroll view's own
		// onTouchEvent and is always consumed.
		scroll2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}

				v.onTouchEvent(event);
				return true;
			}
		});

		edtImageCancel.setOnClickListener(this.listener);
		icon_photo.setOnClickListener(this.listener);
		imgclose.setOnClickListener(this.listener);
		txtTakephoto.setOnClickListener(this.listener);
		txtChoosePhoto.setOnClickListener(this.listener);
		edtImage.setOnClickListener(this.listener);
		btnPost.setOnClickListener(this.listener);
		// These containers hide the mention list on touch-down without consuming the touch.
		headerLayout.setOnTouchListener(this.touchlistener);
		middlelayout.setOnTouchListener(this.touchlistener);
		bottomLayout.setOnTouchListener(this.touchlistener);
		userListView.setOnItemClickListener(this);
		// Only a checked state triggers a request: follow when LOGIN_PARSER is set, unfollow when
		// it is null. Unchecking sends nothing.
		checkFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.isChecked()) {
					if (Constants.LOGIN_PARSER != null) {
						new FollowTask("follow", questionItemBean.responseIndexMatch.item.question.user.username).execute();
					} else {
						new FollowTask("unfollow", questionItemBean.responseIndexMatch.item.question.user.username).execute();
					}
				}

			}
		});

		ivback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HideKeypad();
				finish();
			}
		});

		edtType.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int cc) {

				// Runs only while the input is enabled: it updates the post button, then looks for
				// a mention in progress.
				if (edtType.isEnabled() == true) {
					if (edtType.getText().toString().equals("") && edtImage.getDrawable() == null) {
						// Nothing to post: disable the post button
						btnPost.setBackgroundDrawable(getResources().getDrawable(R.drawable.post_btn_inactive_response));
						btnPost.setEnabled(false);
					} else if (edtType.getText().toString().equals("") && edtImage.getDrawable() != null) {
						// No text, but an image is attached
						btnPost.setBackgroundDrawable(getResources().getDrawable(R.drawable.post_btn_active_response));
						btnPost.setEnabled(true);
					} else {
						btnPost.setBackgroundDrawable(getResources().getDrawable(R.drawable.post_btn_active_response));
						btnPost.setEnabled(true);
					}

					pos = start;
					// The text after the last "@" is the filter query. For "hi @al" the query is
					// "al", and the list shows only when the filtered adapter has rows.
					if (edtType.getText().toString().contains("@")) {

						int lastindex = edtType.getText().toString().lastIndexOf("@");
						filterf(edtType.getText().toString()
						        .substring(lastindex + 1, edtType.getText().toString().length()));
						if (adapter.isEmpty()) {
							userListView.setVisibility(View.GONE);
						} else {

							userListView.setVisibility(View.VISIBLE);
						}
					} else {

						userListView.setVisibility(View.GONE);

					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Tapping the header closes the screen the same way back does, after hiding suggestions
		// and the keyboard.
		txtHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userListView.setVisibility(View.GONE);
				HideKeypad();
				finish();
			}
		});

	}

	/**
	 * One click listener for the post button, the photo controls and the chooser dialog,
	 * dispatching on view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.btnPost) {
				HideKeypad();
				// A post needs trimmed non-empty text or an attached image; the network check
				// comes next, and the task starts only when LOGIN_PARSER is set.
				if (!ValidUtils.isEmpty(edtType.getText().toString().trim()) || edtImage.getDrawable() != null) {

					if (!new NetworkUtil().isInternetConnected(NotActAllPostQusRespActivityTemp.this)) {
						new AlertUtils().showNetworkToast(NotActAllPostQusRespActivityTemp.this);
					} else {
						if (Constants.LOGIN_PARSER != null) {
							new PostQuestionTask().execute();
						}
					}

				} else {
					new AlertUtils().showAlert(NotActAllPostQusRespActivityTemp.this, "Please enter the Response");
					// After the empty-response alert, the keyboard reopens unless an image preview
					// is showing.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (edtImage.getDrawable() != null) {
								if (imageLayout.getVisibility() == View.GONE) {
									popupKeypad();
								}
							} else {
								popupKeypad();

							}
						}
					});
				}

			} else if (v.getId() == R.id.layout_edit) {

				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (edtImage.getDrawable() != null) {
							if (imageLayout.getVisibility() == View.GONE) {
								popupKeypad();
							}
						} else {
							popupKeypad();

						}
					}
				});
			} else if (v.getId() == R.id.imgClose) {
				// Closing the chooser reopens the keyboard after 100 ms on a new main-thread
				// handler.
				dialog.dismiss();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						popupKeypad();
					}
				}, 100);
			} else if (v.getId() == R.id.txt_takephoto) {
				// The camera writes its full-size image straight to temp.jpg; onActivityResult
				// finds it there by name.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
				        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, REQUEST_FROM_CAMERA);

			} else if (v.getId() == R.id.txt_choosephoto) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_FROM_GALLERY);
			} else if (v.getId() == R.id.photo_icon) {
				userListView.setVisibility(View.INVISIBLE);
				showDialog();
			} else if (v.getId() == R.id.edtImageCancel) {
				// Clearing the image re-runs the enable rule, so posting stays enabled only if
				// text remains.
				imageLayout.setVisibility(View.GONE);
				edtImage.setImageDrawable(null);
				// HANDLING POST BUTTOIN ENABLE AND DISABLE FUNCTIONALITY
				if (edtType.getText().toString().equals("") && edtImage.getDrawable() == null) {
					btnPost.setBackgroundResource(R.drawable.post_btn_inactive_response);
					btnPost.setEnabled(false);

				} else {

					btnPost.setBackgroundResource(R.drawable.post_btn_active_response);
					btnPost.setEnabled(true);
				}
				userListView.setVisibility(View.INVISIBLE);
			} else if (v.getId() == R.id.edtImage) {
				// Tapping the preview area opens the keyboard when no image is set, and the photo
				// chooser when one is.
				if (edtImage.getDrawable() == null) {
					popupKeypad();
				}
				else
				showDialog();
			}
		}
	};

	/**
	 * For the listed ids a touch-down hides mention suggestions; returning false leaves the touch
	 * to normal handling.
	 */
	View.OnTouchListener touchlistener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.header || v.getId() == R.id.middleLayout || v.getId() == R.id.bottomLayout
			        || v.getId() == R.id.layout_edit || v.getId() == R.id.edtType || v.getId() == R.id.layout_edit) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					userListView.setVisibility(View.GONE);
				}
			}
			return false;

		}
	};

	private void showDialog() {
		// Clears and then sets a transparent window background so only the dialog layout's own
		// drawing shows; touching outside cancels it.
		dialog.getWindow().setBackgroundDrawable(null);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private File getNewPhotoFile() {
		// One fixed path is shared by camera capture, gallery copy and upload, so each new photo
		// overwrites the last.
		return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	}

	private Bitmap decodeFile(File f) {

		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream in1 = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(in1, null, o);
			} finally {
				closeQuietly(in1);
			}

			// Doubles the sample size while both halved dimensions stay at least 100 px. Example:
			// 1000x800 steps to scale 2, 4, then 8, where 1000/8/2 = 62 stops the loop, giving a
			// roughly 125x100 bitmap.
			int scale = 1;

			while (true) {
				if ((o.outWidth / scale / 2 >= 100) && (o.outHeight / scale / 2 >= 100)) {
					scale *= 2;
				} else {
					break;
				}
			}

			// The second pass decodes pixels at the chosen sample size. A missing file yields
			// null, because FileNotFoundException is swallowed.
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream in2 = new FileInputStream(f);
			try {
				b = BitmapFactory.decodeStream(in2, null, o2);
			} finally {
				closeQuietly(in2);
			}
		} catch (FileNotFoundException e) {
		}
		return b;
	}

	/**
	 * Close errors are ignored so they cannot hide the decode result.
	 */
	private static void closeQuietly(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
		}
	}

	private class PostQuestionTask extends AsyncTask<String, Void, String> {
		public PostQuestionTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresbar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {
			// Two requests run in sequence: the photo upload, when an image is attached, and then
			// the answer post that refers to it.
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			String photo_id = "", photo_path = "";
			if (edtImage.getDrawable() != null) {
				entity.addPart("photo", new FileBody(getNewPhotoFile()));
				String response = HttpPostConnection.postMultipartRequest(
				        Constants.LOGIN_PARSER.capabilities.photo_response, entity);
				Gson gson = new Gson();
				PhotoAskParser photoResponseParser = gson.fromJson(response, PhotoAskParser.class);
				PrintLog.debug("myres", photoResponseParser.toString());
				// The id and path are used only when the response has no error and a photo_id;
				// otherwise the answer is posted without a photo.
				if (photoResponseParser.error == null && photoResponseParser.photo_id != null) {
					photo_id = photoResponseParser.photo_id.toString();
					photo_path = photoResponseParser.photo_path.toString();
				}
			}
			PrintLog.debug("PostQuestion", "photo_id: " + photo_id);
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("answer", "" + edtType.getText().toString().trim()));
			if (!photo_id.equals("")) {

				// The id from the upload response is sent under the "photo_path" parameter name.
				valuePairs.add(new BasicNameValuePair("photo_path", photo_id));
			}
			Log.d("tag", "photoId" + photo_id);
			Log.d("tag", "photoPAth" + photo_path);

			// The question is identified by the socratesId from responseIndexMatch.
			valuePairs.add(new BasicNameValuePair("question_id", "" + questionItemBean.responseIndexMatch.item.question.socratesId));
			return HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.inbox_public_respond, valuePairs);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				progresbar.setVisibility(View.GONE);
				Gson gson = new Gson();
				PostResponseParser postResponseParser = gson.fromJson(result, PostResponseParser.class);
				// A server error shows as a restyled long toast and the user stays on the screen.
				// Success returns RESULT_OK with the post_response label and finishes.
				if (postResponseParser.error != null) {

					Toast toast = Toast.makeText(NotActAllPostQusRespActivityTemp.this, postResponseParser.error,
					        Toast.LENGTH_LONG);

					View view = toast.getView();
					view.setBackgroundResource(R.drawable.poll_button_normal);
					TextView text = (TextView) view.findViewById(android.R.id.message);
					text.setTextColor(NotActAllPostQusRespActivityTemp.this.getResources().getColor(R.color.black));

					toast.show();

				} else {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("post_type", NotActAllPostQusRespActivityTemp.this.getResources().getString(R.string.post_response));
					setResult(RESULT_OK, returnIntent);
					finish();
				}

			} catch (Exception e) {
				Log.d("tag", "notification exception:-" + e);
				new AlertUtils().showAlert(NotActAllPostQusRespActivityTemp.this, "" + e);
			}
			// The keyboard reopens 100 ms later whatever the outcome.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					popupKeypad();
				}
			}, 100);
		}
	}

	private void popupKeypad() {
		new KeyboardUtils().showSoftKeyboard(NotActAllPostQusRespActivityTemp.this, edtType);
	}

	private void HideKeypad() {
		new KeyboardUtils().hideSoftKeyboard(NotActAllPostQusRespActivityTemp.this, edtType);
	}

	protected void openErrorDialog(String msg) {

		// Builds a simple alert whose OK button only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(NotActAllPostQusRespActivityTemp.this);
		builder.setTitle("SpringME").setMessage("" + msg)
		        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        }

		        });
		AlertDialog alert = builder.create();
		alert.show();
	}

	// Filters the mention suggestions by the text typed after '@'
	void filterf(String text) {
		PrintLog.debug("aa", "" + text);
		// Keeps a name if its lower-case or upper-case form contains the typed text; the text
		// itself is not case-folded. Example: "al" matches "Alex" through "alex".
		filterlist = new ArrayList<UserBean>();
		filterlist.clear();
		for (int i = 0; i < ulist.size(); i++) {
			UserBean p = ulist.get(i);
			if (p.getName().toLowerCase(Locale.getDefault()).contains(text)
			        || p.getName().toUpperCase(Locale.getDefault()).contains(text)) {
				filterlist.add(p);
			}
		}
		// A fresh adapter replaces the list contents, keeping filterlist and the visible rows in
		// step for onItemClick.
		adapter = new UserListAdapter(NotActAllPostQusRespActivityTemp.this, filterlist, text);
		userListView.setAdapter(adapter);
	}

	private class IcebreakerSuggestionTask extends AsyncTask<String, Void, String> {
		public IcebreakerSuggestionTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; the capability URL comes from the login response, so
			// LOGIN_PARSER must already be set.
			return Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.get_users_to_mention);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				progresbar.setVisibility(View.GONE);
				UserListParser userListParser = gson.fromJson(result, UserListParser.class);
				// Appends each match to ulist as a UserBean of profile and username; a parse
				// failure is swallowed, leaving ulist as it was.
				userListSize = userListParser.matches.size();
				for (int i = 0; i < userListParser.matches.size(); i++) {
					PrintLog.debug("xyz", userListParser.matches.get(i).profile);
					ulist.add(new UserBean(userListParser.matches.get(i).profile, userListParser.matches.get(i).username));
				}
				for (int i = 0; i < ulist.size(); i++) {
					PrintLog.debug(
					        "ulist",
					        "" + ulist.get(i).getImageId().toString()
					                + "  " + ulist.get(i).getName().toString());
				}
				// Re-attaches the adapter filterf built last, which is null until the first "@"
				// has been typed.
				userListView.setAdapter(adapter);

			} catch (Exception e) {
			}
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					popupKeypad();
				}
			}, 100);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Removes the partial name typed after the last "@" and appends the chosen name. Example:
		// "hi @al" has query "al", counted once, so removing that occurrence leaves "hi @" and
		// picking "alex" gives "hi @alex".
		int lastindex = edtType.getText().toString().lastIndexOf("@");
		PrintLog.debug("val", "" + lastindex);
		String repeatingString = edtType.getText().toString()
		        .substring(lastindex + 1, edtType.getText().toString().length());
		PrintLog.debug("repeat", repeatingString);
		int ntimes = StringUtils.countMatches(edtType.getText().toString(), repeatingString);
		PrintLog.debug("ntimes", ntimes + "");
		// The count is passed as the occurrence index, so the one replaced is the last counted,
		// the partial name at the end.
		String str = StringUtils.replaceNthOcurrence(edtType.getText().toString(), repeatingString, "", ntimes);
		edtType.setText(str + filterlist.get(arg2).getName());
		// Moves the cursor to the end so typing continues after the inserted name.
		edtType.setSelection(edtType.getText().length());
		userListView.setVisibility(View.GONE);

	}

	/**
	 * Null gives an empty string. "&" is replaced first so the entities added next are not escaped
	 * again. Example: a"b&c becomes a&quot;b&amp;c.
	 */
	private static String escapeHtmlAttribute(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void setDim(Dialog mdialog) {
		// Dims everything behind the photo chooser to 90% while it is open.
		mdialog.getWindow().getAttributes().dimAmount = 0.9f;
		mdialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	private class ImageWorker extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			InputStream input = null;
			Bitmap bm = null;
			try {
				// imagePath holds the http URL cut out in onActivityResult; any failure returns
				// null, and nothing is shown in that case.
				URL aURL = new URL(imagePath);
				input = new BufferedInputStream(aURL.openStream());
				bm = BitmapFactory.decodeStream(input);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
			}
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				ShareImage(result);
			}
		}
	}

	/**
	 * Shows a photo as the attached image, enables posting, closes the chooser, scrolls to the
	 * bottom and reopens the keyboard after 100 ms.
	 */
	private void ShareImage(Bitmap bm) {
		imageLayout.setVisibility(View.VISIBLE);
		userListView.setVisibility(View.INVISIBLE);
		edtImage.setImageBitmap(bm);
		// This path uses the active polls drawable, where the camera path uses the active response
		// drawable.
		btnPost.setBackground(getResources().getDrawable(R.drawable.post_btn_active_polls));
		btnPost.setEnabled(true);
		dialog.dismiss();
		scroll1.fullScroll(View.FOCUS_DOWN);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				KeyBoardPopUp.autopopup(getApplicationContext(), edtType);
			}
		}, 100);
	}

	private class FollowTask extends AsyncTask<String, Void, String> {
		String followType, followUname;

		public FollowTask(String type, String unameString) {
			followType = type;
			followUname = unameString;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			// The target username is sent as "to"; followType picks the follow or unfollow
			// capability URL.
			valuePairs.add(new BasicNameValuePair("to", followUname));
			if (followType.equals("follow")) {
				response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.follow_user, valuePairs);
			} else {
				response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.unfollow_user, valuePairs);
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The response is only logged.
			PrintLog.debug("Follow", "" + result.toString());
		}
	}
}
