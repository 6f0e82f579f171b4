/*
 * Runs the "ask me" question composer: the user types a question, can attach a photo from the
 * camera or gallery, can get a link preview when a typed URL is followed by a space, can pick
 * @-mention suggestions, and can switch Facebook and Twitter sharing on. onCreate runs init, then
 * setupDefaults, then setupEvents, and that order matters because the later two use the views init
 * looks up. setupDefaults restores a saved draft from preferences and starts the mention-list
 * fetch. The text watcher drives both mention filtering and FetchURLTask, whose parsed result in
 * valetURLParser is later read by PostQn and by the remember-changes checkbox. Share toggles go
 * through the wrappers to onComplete and then to the server connect tasks.
 */
package me.ixtevik.SpringDotMe.postMeQuestion;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.AlertUtils;
import me.ixtevik.SpringDotMe.utils.FileUtils;
import com.common.KeyboardUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.ValidUtils;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.facebook.Session;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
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
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.postquestion.CustomEdit;
import me.ixtevik.SpringDotMe.postquestion.GetURLParser;
import me.ixtevik.SpringDotMe.postquestion.PostQuestionParser;
import me.ixtevik.SpringDotMe.postquestion.UserBean;
import me.ixtevik.SpringDotMe.postquestion.UserListAdapter;
import me.ixtevik.SpringDotMe.postquestion.UserListParser;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.socialconnect.Profile;
import me.ixtevik.SpringDotMe.socialconnect.ProfileRequestListener;
import me.ixtevik.SpringDotMe.socialconnect.facebook.FacebookWrapper;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterSession;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterWrapper;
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

public class PostMeQuestionActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, ProfileRequestListener {

	private ListView userListView;
	private UserListAdapter adapter;
	private CustomEdit edtType;
	TextView btnPost;
	private ImageView ivBack,imgUser;
	private RelativeLayout imageLayout;
	private RelativeLayout imageLayout2;
	private RelativeLayout layoutEdit, middlelayout;
	/**
	 * Two preference objects are created over this activity; userPreference is read for the share
	 * toggles and userPrefrence for the saved draft and service flags.
	 */
	private UserPrefrence userPrefrence, userPreference;

	/**
	 * Link preview from the last successful FetchURLTask; null when no preview is attached, which
	 * makes PostQn leave out the "link" object.
	 */
	private GetURLParser valetURLParser;

	private String TAG = "PostActivity";

	private JSONArray jsonTags;
	/**
	 * ulist holds every mention candidate loaded by IcebreakerSuggestionTask; filterlist is the
	 * subset currently shown, and onItemClick indexes into it by list position.
	 */
	private ArrayList<UserBean> ulist, filterlist;
	/**
	 * Start index of the most recent text change, kept so a failed URL fetch can put the cursor
	 * back just after the typed character.
	 */
	int pos = 0;
	private int userListSize;

	private ImageView imgclose, urlImageCancel;
	private TextView txtTakephoto, txtChoosePhoto;
	private Handler mHandler;

	private ImageView edtImageCancel, edtImage, urlImage;
	/**
	 * URLs found in the word under the cursor; the last element is the URL that FetchURLTask
	 * fetches and then strips from the text.
	 */
	private ArrayList<String> urlList;
	private ProgressBar progressBar1, progresbar, urlImageProgress;
	private Gson gson;
	private CheckBox chkrememberchanges, saveChangesCheckBox;
	private String imagePath;
	/**
	 * Main-thread handler used to post keyboard pop-ups a short time after the current callback
	 * finishes.
	 */
	final Handler handler = new Handler();

	boolean backeyPressed = false;
	private ScrollView scroll1;
	private ImageView icon_photo;
	private Dialog dialog;

	private int count;
	private SSTextView txtTitle, txtDesc, txtDomain;
	private SSTextView txtcommenttitle;
	private ToggleButton fbIcon, twiterIcon;

	private TwitterSession twiiterSession;
	private FacebookWrapper mFacebookWrapper;
	private TwitterWrapper mTwitterWrapper;
	/**
	 * Connected profiles; each becomes non-null in onComplete, and calling connectFacebook or
	 * connectTwitter again while it is set clears it.
	 */
	private Profile facebook;
	private Profile twitter;
	/**
	 * Type tags passed to showOverriteDialog so its buttons know which service to retry or
	 * uncheck.
	 */
	static int FACEBOOK = 1;
	static int TWITTER = 2;

	/**
	 * bm holds the camera capture and bitmap holds the gallery pick; each is shown through
	 * edtImage.
	 */
	public Bitmap bm;
	private Bitmap bitmap = null;
	/**
	 * Distinct request codes let onActivityResult tell camera results apart from gallery results.
	 */
	private int REQUEST_FROM_CAMERA = 101;
	private int REQUEST_FROM_GALLERY = 102;
	/**
	 * Set to the session-expired string when a post fails on an expired or blocked account; reset
	 * to empty at the start of each post.
	 */
	private String alertResponse = "";

	/**
	 * Handles results from the Facebook login flow, the camera and the gallery picker, and for
	 * images puts the decoded bitmap into the preview area.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The active Facebook session sees the result first; if it handles it, the image logic
		// below is skipped.
		if (Session.getActiveSession() != null) {
			boolean ison = Session.getActiveSession().onActivityResult(
					PostMeQuestionActivity.this, requestCode, resultCode, data);
			if (ison) {
				return;
			}
		}
		// Cancelled or failed picks are ignored, so the current preview stays as it was.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_FROM_CAMERA) {
				// The camera wrote to temp.jpg in the external storage root, as set through
				// EXTRA_OUTPUT in the click listener; the root listing is scanned for that name,
				// and if it is not listed f stays the directory itself.
				File f = new File(Environment.getExternalStorageDirectory()
						.toString());
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("temp.jpg")) {
						f = temp;
						break;
					}
				}
				imagePath = f.getAbsolutePath();
				// decodeFile downsamples so the smaller dimension ends close to 100 to 200 pixels,
				// which keeps the preview bitmap small.
				bm = decodeFile(new File(imagePath));

				try {
					// EXIF orientation decides the rotation: 90, 180 or 270 degrees are applied
					// with a Matrix, and any other value copies the bitmap with an identity
					// matrix.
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
					default:
						bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
								bm.getHeight(), matrix, true);
						break;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// Shows the preview, hides the mention list and enables Post even when the text is
				// empty, since an attached image counts as content.
				imageLayout.setVisibility(View.VISIBLE);
				userListView.setVisibility(View.INVISIBLE);
				edtImage.setImageBitmap(bm);
				btnPost.setBackgroundResource(R.drawable.post_btn_active_polls);
				btnPost.setEnabled(true);
				handler.postDelayed(new Runnable() {
					public void run() {
						popupKeypad();
					}
				}, 100);
				dialog.dismiss();
				scroll1.fullScroll(View.FOCUS_DOWN);
			} else if (requestCode == REQUEST_FROM_GALLERY) {
				// The gallery content is first copied into the same temp.jpg file so a readable
				// file path exists even when the provider gives no filesystem path.
				File f = getNewPhotoFile();

				if (f == null) {
					new AlertUtils().showAlert(PostMeQuestionActivity.this,
							"External storage not available.");
				} else {
					// A stale temp.jpg is deleted first so the copy starts from an empty file.
					if (f.exists()) {
						f.delete();
					}
					try {
						FileUtils.copyData(getApplicationContext(), data.getData(), f);
						Uri selectedImage = data.getData();
						if (selectedImage != null) {
							// The MediaStore DATA column gives a filesystem path when the provider
							// has one. Otherwise the copied file is used as a fallback.
							imagePath = FileUtils.getMediaStorePath(this, selectedImage);
							if (TextUtils.isEmpty(imagePath)) {
								imagePath = f.getAbsolutePath();
							}
							// URIs whose string contains "docs.file" are decoded straight from the
							// content stream, and the stream is closed in finally even if decoding
							// throws.
							if (data.getDataString() != null
									&& data.getDataString().contains(
											"docs.file")) {
								try {
									InputStream docStream = getContentResolver()
											.openInputStream(selectedImage);
									try {
										bitmap = BitmapFactory.decodeStream(docStream);
									} finally {
										if (docStream != null) docStream.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// Falls back to decoding from the resolved path when the stream route
							// was skipped or returned nothing.
							if (bitmap == null) {
								bitmap = BitmapFactory.decodeFile(imagePath);
							}
							PrintLog.debug("TestShare", "data--" + data);
							PrintLog.debug("TestShare",
									"data.getData--" + data.getData());
							PrintLog.debug("TestShare", "imagePath" + imagePath);
							// Paths that contain "googleusercontent" point at an online copy:
							// everything before the first "http" is cut off, so "abc/http…"
							// becomes "http…", and ImageWorker downloads it off the main thread.
							if (imagePath.contains("googleusercontent")) {
								imagePath = imagePath.substring(
										imagePath.indexOf("http"),
										imagePath.length());
								PrintLog.debug("TestShare",
										"imagePath after trim" + imagePath);
								new ImageWorker().execute();
							} else {
								PrintLog.debug("TestShare", "imagePath Not "
										+ "Google" + imagePath);
								// Local images are decoded again through FileUtils.decodeFile and
								// then shown right away by ShareImage.
								bitmap = me.ixtevik.SpringDotMe.utils.FileUtils
										.decodeFile(new File(imagePath));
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

	public static final int MEDIA_TYPE_IMAGE = 1;

	/**
	 * Builds the screen; init must run before setupDefaults and setupEvents because both use the
	 * view fields init fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Records a screen view for this activity with the analytics helper.
		GoogleAnalyticsHelper
				.startTrackActivity(this, "PostMeQuestionActivity ScreenView");
		setContentView(R.layout.ask_me_question);
		/** Getting view ids **/
		init();

		/** Default values **/
		setupDefaults();

		/** Setting the event listenrs **/
		setupEvents();
	}

	/**
	 * Looks up every view, creates the collections and Gson, and builds the photo-source dialog
	 * once so showDialog and the result handlers can reuse it.
	 */
	private void init() {
		userPreference = new UserPrefrence(PostMeQuestionActivity.this);

		middlelayout = (RelativeLayout) findViewById(R.id.middleLayout);
		imgUser = (ImageView) findViewById(R.id.imgUser);
		ivBack = (ImageView) findViewById(R.id.imgBack);
		edtType = (CustomEdit) findViewById(R.id.edtType);
		layoutEdit = (RelativeLayout) findViewById(R.id.layout_edit);
		txtTitle = (SSTextView) findViewById(R.id.txttitle);
		txtDesc = (SSTextView) findViewById(R.id.txtdesc);
		txtDomain = (SSTextView) findViewById(R.id.txtdomain);
		imageLayout2 = (RelativeLayout) findViewById(R.id.imageLayout2);
		urlImage = (ImageView) findViewById(R.id.urlImage);
		urlImageCancel = (ImageView) findViewById(R.id.urlImageCancel);
		urlImageProgress = (ProgressBar) findViewById(R.id.urlImageProgress);
		edtImage = (ImageView) findViewById(R.id.edtImage);
		ulist = new ArrayList<UserBean>();
		btnPost = (TextView) findViewById(R.id.btnPost);
		progressBar1 = (ProgressBar) findViewById(R.id.progress1);
		progresbar = (ProgressBar) findViewById(R.id.progressBarTop);
		imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		edtImageCancel = (ImageView) findViewById(R.id.edtImageCancel);
		userListView = (ListView) findViewById(R.id.peopleList);
		scroll1 = (ScrollView) findViewById(R.id.scroll1);
		mHandler = new Handler();
		urlList = new ArrayList<String>();
		gson = new Gson();
		// Both checkbox fields are bound to the same view id, so listeners set on either one act
		// on a single checkbox.
		chkrememberchanges = (CheckBox) findViewById(R.id.check_box_rememberchanges);
		saveChangesCheckBox = (CheckBox) findViewById(R.id.check_box_rememberchanges);
		userPrefrence = new UserPrefrence(this);
		icon_photo = (ImageView) findViewById(R.id.icon_photo);

		// Dialog built once here; its close, take-photo and choose-photo views are looked up in
		// the dialog, not in the activity layout.
		dialog = new Dialog(PostMeQuestionActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_alert);

		imgclose = (ImageView) dialog.findViewById(R.id.imgClose);
		txtTakephoto = (TextView) dialog.findViewById(R.id.txt_takephoto);
		txtChoosePhoto = (TextView) dialog.findViewById(R.id.txt_choosephoto);

		txtcommenttitle = (SSTextView) findViewById(R.id.txtcomment);
		fbIcon = (ToggleButton) findViewById(R.id.fb_icon);
		twiterIcon = (ToggleButton) findViewById(R.id.twiter_icon);

		twiiterSession = new TwitterSession(this);
	}

	/**
	 * Restores the saved draft and link preview, sets the share toggles from stored flags, loads
	 * the user's avatar, clears any old temp photo and starts loading mention candidates.
	 */
	private void setupDefaults() {
		// Global flag holds "false" while defaults are restored and is set to "true" once the
		// share toggles are set.
		Constants.ISSHARINGFIRST = "false";
		if (UserPrefrence.getBlockPhotos().equalsIgnoreCase("true")) {
			icon_photo.setVisibility(View.GONE);
		} else {
			icon_photo.setVisibility(View.GONE);
		}

		// Post starts disabled; the text watcher, FetchURLTask or a picked image enable it later.
		btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
		btnPost.setEnabled(false);
		// An empty string in each saved preference means nothing was saved, so that field keeps
		// its layout default.
		if (!userPrefrence.getSavedEdiText().equals("")) {
			edtType.setText("" + userPrefrence.getSavedEdiText());
		}

		// A saved preview image is reloaded with Picasso; both callbacks and any thrown exception
		// hide the spinner, so it never stays visible after a failed load.
		if (!userPrefrence.getSavedURLImage().equals("")) {
			imageLayout2.setVisibility(View.VISIBLE);
			try {
				urlImageProgress.setVisibility(View.VISIBLE);
				Picasso.with(PostMeQuestionActivity.this)
						.load(userPrefrence.getSavedURLImage())
						.into(urlImage, new Callback() {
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
		}

		if (!userPrefrence.getSavedTitle().equals("")) {
			txtTitle.setText(userPrefrence.getSavedTitle());
		}

		if (!userPrefrence.getSavedDomain().equals("")) {
			txtDomain.setText(userPrefrence.getSavedDomain());

		}

		if (!userPrefrence.getSavedDesc().equals("")) {
			txtDesc.setText(userPrefrence.getSavedDesc());
		}

		edtType.setEnabled(true);

		// The keyboard is opened after 2000 ms rather than right away, once the screen has been
		// laid out.
		handler.postDelayed(new Runnable() {
			public void run() {
				popupKeypad();
			}
		}, 2000);

		// The toggles show the stored connected-service flags, which match "true"
		// case-insensitively.
		if (userPreference.getserviceFaceBook().equalsIgnoreCase("true")) {
			fbIcon.setChecked(true);
		} else {
			fbIcon.setChecked(false);
		}

		if (userPreference.getserviceTwitter().equalsIgnoreCase("true")) {
			twiterIcon.setChecked(true);
		} else {
			twiterIcon.setChecked(false);
		}

		Constants.ISSHARINGFIRST = "true";
		userListView.setVisibility(View.GONE);
		progressBar1.setVisibility(View.VISIBLE);
		// The avatar comes from the logged-in user's photo URL; any exception while starting the
		// load hides the spinner and shows the default photo instead.
		try {
			progressBar1.setVisibility(View.VISIBLE);
			Picasso.with(PostMeQuestionActivity.this).
			load(Constants.LOGIN_PARSER.user_info.photos.full)
					.into(imgUser, new Callback() {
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
		// Deletes a leftover temp.jpg so a later camera result cannot pick up an earlier capture
		// under the same name.
		File f = getNewPhotoFile();

		if (f.exists()) {
			f.delete();
		}
		count = 0;
		edtType.setEnabled(true);
		// Mention candidates are fetched only when online; offline, a network toast is shown and
		// the list stays empty.
		if (!new NetworkUtil().isInternetConnected(PostMeQuestionActivity.this)) {
			new AlertUtils().showNetworkToast(PostMeQuestionActivity.this);
		} else {
			new IcebreakerSuggestionTask().execute();
		}
	}

	/**
	 * Wires all listeners: the shared click and touch handlers, the share toggles, the
	 * remember-changes checkbox, the mention list and the question text watcher.
	 */
	private void setupEvents() {
		txtTakephoto.setOnClickListener(listener);
		txtChoosePhoto.setOnClickListener(listener);
		imgclose.setOnClickListener(listener);
		// A click that turns the toggle on is undone at once; it shows as checked only after the
		// server confirms the connection in connectFacebookTask. A click that turns it off just
		// leaves it off.
		fbIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fbIcon.isChecked()) {
					fbIcon.setChecked(false);
					connectFacebook();
				}
			}
		});

		twiterIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (twiterIcon.isChecked()) {
					twiterIcon.setChecked(false);
					connectTwitter();
				}
			}
		});

		txtcommenttitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		icon_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});

		saveChangesCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					userPrefrence.setSavedEdiText(edtType.getText().toString());

					if (imageLayout2.getVisibility() == View.VISIBLE) {
						if (!userPrefrence.getSavedDomain().equals(
								txtDomain.getText().toString().trim())) {
							userPrefrence
									.setSavedURLImage(!valetURLParser.image
											.startsWith("http:")
											&& !valetURLParser.image
													.startsWith("https:") ? "https:"
											+ valetURLParser.image
											: ""
													+ valetURLParser.image);
							userPrefrence
									.setSavedTilte(valetURLParser.title);
							userPrefrence
									.setSaveDomain(valetURLParser.domain);
							userPrefrence
									.setSavedDesc(valetURLParser.description);
						}
					} else {
						userPrefrence.setSavedTilte("");
						userPrefrence.setSaveDomain("");
						userPrefrence.setSavedDesc("");
						userPrefrence.setSavedURLImage("");
					}

				} else {
					userPrefrence.setSavedEdiText("");
					userPrefrence.setSavedTilte("");
					userPrefrence.setSaveDomain("");
					userPrefrence.setSavedDesc("");
					userPrefrence.setSavedURLImage("");
				}
			}
		});
		layoutEdit.setOnClickListener(listener);
		edtImageCancel.setOnClickListener(listener);
		urlImageCancel.setOnClickListener(listener);
		ivBack.setOnClickListener(listener);
		btnPost.setOnClickListener(listener);
		layoutEdit.setOnTouchListener(touchlistener);
		middlelayout.setOnTouchListener(touchlistener);
		userListView.setOnItemClickListener(this);

		chkrememberchanges
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

					}
				});

		// Drives three things on each edit: the Post button state, the @-mention list, and the
		// link fetch when a URL is followed by a space. Nothing happens while the field is
		// disabled during a fetch.
		edtType.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				Log.d("rr", "text entered:--" + s);
			
				if (edtType.isEnabled()) {
					if (edtType.getText().toString().equals("")) {
						btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
						btnPost.setEnabled(false);
					} else {
						btnPost.setBackgroundResource(R.drawable.post_btn_active_polls);
						btnPost.setEnabled(true);
					}

					// start (arg1) is the index where the change began; for one typed character it
					// is that character's index.
					pos = arg1;

					// Text after the last '@' is the mention filter; for "hi @jo" the filter is
					// "jo", and an empty result hides the list.
					if (edtType.getText().toString().contains("@")) {

						int lastindex = edtType.getText().toString()
								.lastIndexOf("@");

						filterf(edtType.getText()
								.toString()
								.substring(lastindex + 1,
										edtType.getText().toString().length()));
						if (adapter.isEmpty()) {
							userListView.setVisibility(View.GONE);
						} else {
							userListView.setVisibility(View.VISIBLE);
						}
					} else {
						userListView.setVisibility(View.GONE);
					}
					String s1 = edtType.getText().toString();
					PrintLog.debug(TAG, "Current string: " + s + "Start: "
							+ arg1 + "Befor: " + arg2 + " CC: " + arg3);
					for (int i = 0; i < urlList.size(); i++) {
						PrintLog.debug(TAG, "urlist[" + i + "]"
								+ urlList.get(i));
					}

					// Finds the word that contains the change: each word adds its length plus one
					// for its space. For "see a.com now" with a space typed at index 9, the
					// running totals are 4 and then 10, and 10 > 9 selects "a.com".
					int startSelection = arg1;
					int length2 = 0;
					String selectedWord = "";
					// find the word the cursor is in
					for (String currentWord : edtType.getText().toString()
							.split(" ")) {
						length2 += currentWord.length() + 1;
						if (length2 > startSelection) {
							selectedWord = currentWord;
							break;
						}
					}

					// The URL list is replaced with the URLs found in the selected word only, not
					// in the whole text.
					urlList = StringUtils.getURLFromString(selectedWord);

					// A fetch starts only when the selected word is itself the last URL found and
					// the character just inserted at start is a space.
					if (!urlList.isEmpty() && s.toString().length() > arg1
							&& selectedWord.equals(urlList.get(urlList.size() - 1))
							&& s.toString().charAt(arg1) == ' ') {
						// Space
						PrintLog.debug(TAG, "Space pressed.");

						if (urlList.size() > 0) {
							handler.postDelayed(new Runnable() {
								public void run() {
									popupKeypad();
								}
							}, 0);
							/* hit api */
							if (!new NetworkUtil().isInternetConnected(PostMeQuestionActivity.this)) {
								new AlertUtils()
										.showNetworkToast(PostMeQuestionActivity.this);
							} else {
								// The last URL in the list is sent; FetchURLTask reads urlList
								// again when it finishes, to strip that same URL.
								new FetchURLTask(urlList.get(urlList.size() - 1))
										.execute();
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
				Log.d("rr", " afterTextChanged text entered:--" + s);

			}
		});
	}

	/**
	 * Posts a URL to the server's URL-fetch endpoint and, on success, turns the typed URL into a
	 * preview card. The field is disabled during the request so the text watcher ignores changes.
	 */
	private class FetchURLTask extends AsyncTask<String, Void, String> {
		String valetURL;

		FetchURLTask(String url) {
			this.valetURL = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresbar.setVisibility(View.VISIBLE);
			edtType.setEnabled(false);
		}

		/**
		 * Runs on a background thread and sends the URL as a single "url" form value.
		 */
		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("url", valetURL));

			return HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.valet_url_fetch,
					valuePairs);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Every step is in one try, so any exception, such as an unparseable or empty
			// response, ends in an alert that shows the exception text.
			try {

				edtType.setEnabled(true);
				progresbar.setVisibility(View.GONE);
				PrintLog.debug("Res", result);
				Gson gson = new Gson();
				GetURLParser parsedURL = gson.fromJson(result, GetURLParser.class);
				PrintLog.debug("parser", "" + parsedURL.success);

				if (parsedURL.success) {
					// Removes the first occurrence of the fetched URL from the text, keeping the
					// text on both sides; "see a.com now" becomes "see  now".
					valetURLParser = parsedURL;

					// remove the fetched URL from the question text
					String newQuestion = edtType
							.getText()
							.toString()
							.subSequence(
									0,
									edtType.getText()
											.toString()
											.indexOf(
													urlList.get(urlList.size() - 1)))
							.toString()
							+ edtType
									.getText()
									.toString()
									.subSequence(
											edtType.getText()
													.toString()
													.indexOf(
															urlList.get(urlList
																	.size() - 1))
													+ urlList
															.get(urlList.size() - 1)
															.length(),
											edtType.getText().toString()
													.length());
					// setText fires the text watcher again, which updates the Post button before
					// the check below runs.
					edtType.setText("" + newQuestion);
					edtType.setSelection(edtType.getText().length() - 1);

					// Post stays enabled when the text is now empty but a photo is attached.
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
						// Scheme-less image URLs get an "https:" prefix, the same rule the
						// remember-changes checkbox uses when saving.
						Picasso.with(PostMeQuestionActivity.this)
								.load(!valetURLParser.image
										.startsWith("http:")
										&& !valetURLParser.image
												.startsWith("https:") ? "https:"
										+ valetURLParser.image
										: ""
												+ valetURLParser.image)
								.into(urlImage, new Callback() {
									@Override
									public void onSuccess() {
										urlImageProgress
												.setVisibility(View.GONE);
									}

									@Override
									public void onError() {
										urlImageProgress
												.setVisibility(View.GONE);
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
					// On a failed fetch the cursor goes back just after the typed character, one
					// past the recorded start.
					edtType.setSelection(pos + 1);
				}
			} catch (Exception e) {
				new AlertUtils().showAlert(PostMeQuestionActivity.this, ""
						+ e);
			}
		}
	}

	/**
	 * ACTION_DOWN on a listed container hides the mention list; returning false lets the touched
	 * view still handle the event normally.
	 */
	View.OnTouchListener touchlistener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (v.getId() == R.id.header || v.getId() == R.id.middleLayout
					|| v.getId() == R.id.bottomLayout
					|| v.getId() == R.id.layout_edit
					|| v.getId() == R.id.edtType
					|| v.getId() == R.id.layout_edit
					 ) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					userListView.setVisibility(View.GONE);
					break;
				}

				}
			}
			return false;
		}
	};

	/**
	 * One click handler for the Post button, edit area, back arrow, preview cancel and the photo
	 * dialog's options, chosen by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnPost) {

				// The keyboard is hidden before validation; a blank question opens it again after
				// the alert.
				HideKeypad();

				if (ValidUtils.isEmpty(edtType.getText().toString().trim())) {

					new AlertUtils().showAlert(PostMeQuestionActivity.this,
							getResources().getString(
									R.string.alert_no_question));
					mHandler.post(new Runnable() {
						public void run() {
							popupKeypad();
						}
					});

				} else {
					if (!new NetworkUtil().isInternetConnected(PostMeQuestionActivity.this)) {
						new AlertUtils()
								.showNetworkToast(PostMeQuestionActivity.this);
					} else {
						PostQn();
					}

				}
			} else if (v.getId() == R.id.layout_edit) {
				mHandler.post(new Runnable() {
					public void run() {
						popupKeypad();
					}
				});
			} else if (v.getId() == R.id.imgBack) {
				finish();

			} else if (v.getId() == R.id.urlImageCancel) {
				imageLayout2.setVisibility(View.GONE);
				valetURLParser = null;
				if (edtType.getText().toString().trim().equals("")) {
					saveChangesCheckBox.setEnabled(false);
				} else {
					saveChangesCheckBox.setEnabled(true);
				}
			} else if (v.getId() == R.id.txt_takephoto) {
				// The camera is told to write to temp.jpg in the external storage root, the same
				// file onActivityResult looks for.
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(cameraIntent, REQUEST_FROM_CAMERA);
			} else if (v.getId() == R.id.txt_choosephoto) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, REQUEST_FROM_GALLERY);
			} else if (v.getId() == R.id.imgClose) {
				// The keyboard is reopened 100 ms after the photo dialog closes.
				dialog.dismiss();
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					public void run() {
						popupKeypad();
					}
				}, 100L);
			}
		}
	};

	private File getNewPhotoFile() {
		// Fixed temp.jpg in the external storage root; the camera, gallery copy, startup clean-up
		// and post-success clean-up all use this path.
		return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	}

	/* Image decoding */
	private Bitmap decodeFile(File f) {
		// Decodes in two passes: the first reads only the bounds, then inSampleSize doubles while
		// both halved dimensions stay at least 100. For 1000x800 the scale goes 1, 2, 4, 8, giving
		// about 125x100. Returns null if the file cannot be opened or read.
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(fis, null, o);
			} finally {
				fis.close();
			}

			int scale = 1;
			while (o.outWidth / scale / 2 >= 100 && o.outHeight / scale / 2 >= 100) {
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis2 = new FileInputStream(f);
			try {
				b = BitmapFactory.decodeStream(fis2, null, o2);
			} finally {
				fis2.close();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return b;
	}

	/**
	 * Shows the soft keyboard for the question field; callers post this through a handler so it
	 * runs after their current callback.
	 */
	private void popupKeypad() {
		new KeyboardUtils().showSoftKeyboard(
				PostMeQuestionActivity.this, edtType);
	}

	private void HideKeypad() {
		new KeyboardUtils().hideSoftKeyboard(
				PostMeQuestionActivity.this, edtType);
	}

	/* Post new QN Task to Springme Network */
	private void PostQn() {
		// Builds the post body: question-text is the fixed "ask me" resource prefix plus the
		// trimmed text. services is added only when a toggle is checked, and link only when a
		// preview exists, holding id "W" and each non-null preview field. It is sent as UTF-8 JSON
		// to the ask endpoint.
		JSONObject obj = new JSONObject();
		try {
			obj.put(
					"question-text",
					getResources().getString(R.string.ask_me_question_about)
							+ edtType.getText().toString().trim());

			// recipients is sent as a string that contains a JSON array literal, not as a
			// JSONArray.
			obj.put("recipients", "[\"\"]");
			jsonTags = new JSONArray();
			if (fbIcon.isChecked()) {
				jsonTags.put("facebook");
			}
			if (twiterIcon.isChecked()) {
				jsonTags.put("twitter");
			}
			if (jsonTags.length() > 0) {
				obj.put("services", jsonTags);
			}
			
			JSONObject linkItems = new JSONObject();
			if(valetURLParser != null){
				linkItems.put("id", "W");
			}
			
			if (valetURLParser != null && valetURLParser.bitly != null) {
				PrintLog.debug("PostQn.", "bitly" + valetURLParser.bitly);
				linkItems.put("bitly", valetURLParser.bitly);
			}

			if (valetURLParser != null && valetURLParser.description != null) {
				PrintLog.debug("PostQn.","description " + valetURLParser.description);
				linkItems.put("description", valetURLParser.description);
			}

			if (valetURLParser != null && valetURLParser.domain != null) {
				PrintLog.debug("PostQn.", "domain " + valetURLParser.domain);
				linkItems.put("domain", valetURLParser.domain);
			}

			if (valetURLParser != null && valetURLParser.favicon != null) {
				PrintLog.debug("PostQn.", "favicon " + valetURLParser.favicon);
				linkItems.put("favicon", valetURLParser.favicon);
			}

			if (valetURLParser != null && valetURLParser.image != null) {
				PrintLog.debug("PostQn.", "image" + valetURLParser.image);
				linkItems.put("image", valetURLParser.image);
			}

			if (valetURLParser != null && valetURLParser.title != null) {
				PrintLog.debug("PostQn.", "title" + valetURLParser.title);
				linkItems.put("title", valetURLParser.title);
			}
			
			if(valetURLParser != null){
				obj.put("link", linkItems);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		PrintLog.debug("PostQn. params", obj.toString());

		StringEntity entity = null;
		try {
			entity = new StringEntity(obj.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		SpringmeRestClient.rawQueryBased("post", this,
				Constants.LOGIN_PARSER.capabilities.ask, entity,
				"application/json", new AsyncHttpResponseHandler() {
					// alertResponse is reset at the start so an earlier failure cannot trigger a
					// session-expired logout for this post.
					@Override
					public void onStart() {
						super.onStart();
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

								Gson gson2 = new Gson();
								PostQuestionParser questionParser = gson2
										.fromJson(str, PostQuestionParser.class);

								// A non-null error field means the server rejected the question: a
								// styled toast is shown and the user stays on the screen.
								// Otherwise RESULT_OK is set, the activity finishes and temp.jpg
								// is removed.
								if (questionParser.error != null) {
									Toast toast = Toast.makeText(
											PostMeQuestionActivity.this,
											questionParser.error,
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
									setResult(RESULT_OK, returnIntent);
									finish();

									File f = getNewPhotoFile();

									if (f.exists()) {
										f.delete();
									}
								}

							} catch (Exception e) {
								new AlertUtils().showAlert(
										PostMeQuestionActivity.this, "" + e);
							}
							// The keyboard is reopened 100 ms after any non-null response, whether
							// the post succeeded or was rejected.
							handler.postDelayed(new Runnable() {
								public void run() {
									popupKeypad();
								}
							}, 100);
						}
					}

					// For a failure body with status "error": an error starting with "401",
					// containing "suspended", or containing "disabled" marks the user logged out.
					// After one second it shows the expiry toast, finishes this and the main
					// activity, and opens WelcomeActivity. Other errors are shown as a toast.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						PrintLog.debug(TAG, "PostQn onFailure");
						progresbar.setVisibility(View.GONE);
						if (responseBody != null) {
							try {
								String str = new String(responseBody, "UTF-8");

								JSONObject obj = new JSONObject(str);
								if (obj.getString("status").equalsIgnoreCase(
										"error")) {
									if (obj.getString("status").equals("error")
											&& obj.getString("error")
													.startsWith("401")) {
										alertResponse = getResources().getString(
												R.string.sessionexpired);
									} else if ((obj.getString("status").equals(
											"error") && obj.getString("error")
											.contains("suspended"))
											|| obj.getString("error").contains(
													"disabled")) {
										alertResponse = getResources().getString(
												R.string.sessionexpired);
									} else {
										StringUtils.showCustomToast(
												PostMeQuestionActivity.this,
												obj.getString("error")
														.toString());
									}
									try {
										if (!alertResponse
												.equalsIgnoreCase("")) {
											if (alertResponse
													.equalsIgnoreCase(getResources()
															.getString(
																	R.string.sessionexpired))) {
												new UserPrefrence(
														PostMeQuestionActivity.this)
														.setUserLoggedIn(false);
												new Handler()
														.postDelayed(
																new Runnable() {
																	@Override
																	public void run() {
																		try {
																			StringUtils.showCustomToast(
																					PostMeQuestionActivity.this,
																					getResources()
																							.getString(
																									R.string.sessionexpired));
																			finish();
																			Constants.mainActivity
																					.finish();
																			startActivity(
																					new Intent(
																							PostMeQuestionActivity.this,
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
							} catch (UnsupportedEncodingException e) {
								// Bodies that are not valid JSON or lack the expected keys are
								// only logged, with no message shown.
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFinish() {
						// Completed the request (either success or failure)
						super.onFinish();
						PrintLog.debug(TAG, "PostQn onFinish");
						// Runs after both success and failure, so the top spinner is always hidden
						// once the request ends.
						progresbar.setVisibility(View.GONE);
					}
				});

	}

	/********************* Suggestion popup filter ********************************/

	void filterf(String text) {
		// Matches names case-insensitively in the default locale by substring, so an empty filter
		// matches every candidate. The adapter is rebuilt each time with the new list and the
		// filter text.
		PrintLog.debug("aa", "" + text);
		filterlist = new ArrayList<UserBean>();
		filterlist.clear();
		// looping through existing elements
		for (int i = 0; i < ulist.size(); i++) {
			UserBean p = ulist.get(i);
			if (p.getName().toLowerCase(Locale.getDefault())
					.contains(text.toLowerCase(Locale.getDefault()))
					|| p.getName().toUpperCase(Locale.getDefault())
							.contains(text.toUpperCase(Locale.getDefault())))
				filterlist.add(p);
		}
		adapter = new UserListAdapter(this, filterlist, text);
		userListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


		int lastindex = edtType.getText().toString().lastIndexOf("@");
		PrintLog.debug("val", "" + lastindex);
		String repeatingString = edtType.getText()
				.toString()
				.substring(lastindex + 1,
						edtType.getText().toString().length());
		PrintLog.debug("repeat", repeatingString);
		int ntimes = StringUtils.countMatches(edtType.getText().toString(),
				repeatingString);
		PrintLog.debug("ntimes", "" + ntimes);
		String str = StringUtils.replaceNthOcurrence(edtType.getText()
				.toString(), repeatingString, "", ntimes);
		edtType.setText(str + filterlist.get(position).getName());
		edtType.setSelection(edtType.getText().length());
		userListView.setVisibility(View.GONE);
	}

	/********************* Share image to service popup ********************************/

	private void showDialog() {
		// Shows the photo-source dialog built in init with a transparent background; it can be
		// dismissed by back or by an outside touch.
		dialog.getWindow().setBackgroundDrawable(null);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/* facebook connect */
	private void connectFacebook() {
		// Creates the Facebook wrapper on first use. With no profile yet it requests one, and the
		// answer arrives in onComplete; with a profile already held it clears it, so the next call
		// requests again.
		if (mFacebookWrapper == null) {
			PrintLog.debug("sharing", "mFacebookWrapper");
			mFacebookWrapper = new FacebookWrapper(PostMeQuestionActivity.this);
		}
		if (facebook == null) {
			PrintLog.debug("sharing", "facebook");
			mFacebookWrapper.requestProfile(this);
		} else {
			PrintLog.debug("sharing", "facebook null");
			facebook = null;
		}
	}

	/* Twitter connect */
	private void connectTwitter() {
		// On first use the stored Twitter access token is reset and the wrapper logs out and
		// clears tokens before connecting, so the user always goes through a fresh authorisation
		// here.
		if (mTwitterWrapper == null) {
			twiiterSession.resetAccessToken();
			mTwitterWrapper = new TwitterWrapper(PostMeQuestionActivity.this);
			mTwitterWrapper.logoutAndClearTokens();
		}
		if (twitter == null) {
			mTwitterWrapper.connect(this);
		} else {
			twitter = null;
		}
	}

	/**
	 * Called by the social wrappers with a connected profile; it stores the profile and registers
	 * it with the server without override.
	 */
	@Override
	public void onComplete(Profile profile) {
		Profile.NetworkType networkType = profile.getType();
		PrintLog.debug("sharing", "onComplete" + networkType);
		if (networkType == Profile.NetworkType.FACEBOOK) {
			facebook = profile;
			connectFacebookTask(false);
		} else if (networkType == Profile.NetworkType.TWITTER) {
			twitter = profile;
			connectTwitterTask(false);

		}

	}

	/**
	 * Sends the Facebook token to the connect-services endpoint with override "1" or "0". Success
	 * stores the connected flag and checks the toggle. A failure whose error starts with "Another"
	 * opens the override dialog; any other failure leaves the toggle unchecked.
	 */
	private void connectFacebookTask(boolean isOverride) {

		RequestParams params = new RequestParams();
		params.put("facebook[access_token]", facebook.getFBToken());
		if (isOverride) {
			params.put("override", "1");
		} else {
			params.put("override", "0");
		}
		SpringmeRestClient.post(this,
				Constants.LOGIN_PARSER.capabilities.connect_services, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						progresbar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							try {
								String str = new String(responseBody, "UTF-8");
								userPrefrence.setserviceFaceBook("true");
								fbIcon.setChecked(true);
								PrintLog.error(TAG, "onSuccess: " + str);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (responseBody == null) {
							return;
						}
						try {
							String str = new String(responseBody, "UTF-8");
							PrintLog.error(TAG, "onFailure: " + str);
							try {
								JSONObject jsonObject = new JSONObject(str);
								if (jsonObject.getString("status").equals(
										"error")) {
									String errorMsg = jsonObject
											.getString("error");
									if (errorMsg.startsWith("Another")) {
										showOverriteDialog(errorMsg, FACEBOOK);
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

	private void connectTwitterTask(boolean isOverride) {

		// Builds the Twitter callback query from the profile's token, secret and verifier; the two
		// branches differ only in the final override value, 1 or 0.
		String queryUrl = Constants.LOGIN_PARSER.capabilities.twitterfs2;
		if (isOverride) {
			queryUrl = queryUrl + "?service=twitter&oauth_token="
					+ twitter.getTwitterToken() + "&oauth_token_secret="
					+ twitter.getSecretToken() + "&oauth_verifier="
					+ twitter.getTwitterVerifier()
					+ "&type=type&subaction=callback&override=1";
		} else {
			queryUrl = queryUrl + "?service=twitter&oauth_token="
					+ twitter.getTwitterToken() + "&oauth_token_secret="
					+ twitter.getSecretToken() + "&oauth_verifier="
					+ twitter.getTwitterVerifier()
					+ "&type=type&subaction=callback&override=0";
		}
		// Posted with no body because all values travel in the query string; the success and
		// failure handling matches the Facebook task.
		SpringmeRestClient.post(this, queryUrl, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						progresbar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							try {
								String str = new String(responseBody, "UTF-8");
								userPrefrence.setserviceTwitter("true");
								twiterIcon.setChecked(true);
								PrintLog.error(TAG, "onSuccess: " + str);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (responseBody == null) {
							return;
						}
						try {
							String str = new String(responseBody, "UTF-8");
							PrintLog.error(TAG, "onFailure: " + str);
							try {
								JSONObject jsonObject = new JSONObject(str);
								if (jsonObject.getString("status").equals(
										"error")) {
									String errorMsg = jsonObject
											.getString("error");
									if (errorMsg.startsWith("Another")) {
										showOverriteDialog(errorMsg, TWITTER);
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
	 * Shows a modal dialog with the server's conflict message that cannot be cancelled by back or
	 * by an outside touch. OK retries the matching connect task with override true; Cancel and the
	 * close icon leave that service's toggle unchecked.
	 */
	private void showOverriteDialog(String error, final int type) {
		final Dialog errorDialog = new Dialog(PostMeQuestionActivity.this);
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setContentView(R.layout.share_error_dialog);
		TextView txtDialogContent = (TextView) errorDialog
				.findViewById(R.id.txtDialogContent);
		ImageView imgClose = (ImageView) errorDialog
				.findViewById(R.id.imgClose);
		TextView txtOk = (TextView) errorDialog.findViewById(R.id.txtOk);
		TextView txtCancel = (TextView) errorDialog
				.findViewById(R.id.txtCancel);
		errorDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// A dim amount of 0.9 darkens almost all of the screen behind the dialog.
		errorDialog.getWindow().getAttributes().dimAmount = 0.9f;
		errorDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		txtDialogContent.setText(error);
		errorDialog.setCancelable(false);
		errorDialog.setCanceledOnTouchOutside(false);
		txtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == FACEBOOK) {
					connectFacebookTask(true);
					errorDialog.dismiss();
				} else if (type == TWITTER) {
					connectTwitterTask(true);
					errorDialog.dismiss();
				}
			}
		});

		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
				if (type == FACEBOOK) {
					fbIcon.setChecked(false);
				} else if (type == TWITTER) {
					twiterIcon.setChecked(false);
				}
			}
		});

		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
				if (type == FACEBOOK) {
					fbIcon.setChecked(false);
				} else if (type == TWITTER) {
					twiterIcon.setChecked(false);
				}
			}
		});

		errorDialog.show();
	}

	/**
	 * Loads mention candidates from the users-to-mention endpoint on a background thread and adds
	 * one UserBean per match, built from its profile and username.
	 */
	private class IcebreakerSuggestionTask extends
			AsyncTask<String, Void, String> {
		public IcebreakerSuggestionTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			return Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.get_users_to_mention);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Any parse or null failure is ignored silently, leaving ulist as it was; the keyboard
			// is still opened afterwards.
			try {

				progresbar.setVisibility(View.GONE);
				PrintLog.debug("test", result.toString());
				UserListParser userListParser = gson.fromJson(result, UserListParser.class);

				userListSize = userListParser.matches.size();
				for (int i = 0; i < userListParser.matches.size(); i++) {
					PrintLog.debug("xyz", userListParser.matches.get(i).profile);
					ulist.add(new UserBean(userListParser.matches.get(i).profile,
							userListParser.matches.get(i).username));
				}

				for (int i = 0; i < ulist.size(); i++) {
					PrintLog.debug(
							"ulist",
							ulist.get(i).getImageId().toString() + "  "
									+ ulist.get(i).getName().toString());
				}

				// The list stays hidden at this point; filterf builds the adapter that shows
				// candidates once an '@' is typed.
				userListView.setAdapter(adapter);

			} catch (Exception e) {
			}
			handler.postDelayed(new Runnable() {
				public void run() {
					popupKeypad();
				}
			}, 100);
		}
	}


	/* Download and decode a gallery photo hosted online */
	private class ImageWorker extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Downloads the online gallery image at imagePath to a file and decodes it off the main
		 * thread; a null result leaves the screen unchanged.
		 */
		Bitmap bitmapImage;

		@Override
		protected Bitmap doInBackground(String... params) {
			InputStream in = null;
			try {
				File file = FileUtils.downloadImage(
						PostMeQuestionActivity.this,
						imagePath);
				bitmapImage = FileUtils
						.decodeFile(file);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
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

	/* Image view for photograph */
	private void ShareImage(Bitmap bm) {

		// Puts a picked image into the preview, the same steps as the camera branch: show the
		// image area, hide mentions, enable Post, close the dialog and scroll down.
		imageLayout.setVisibility(View.VISIBLE);
		userListView.setVisibility(View.INVISIBLE);
		edtImage.setImageBitmap(bm);
		btnPost.setBackground(getResources().getDrawable(R.drawable.post_btn_active_polls));
		btnPost.setEnabled(true);
		dialog.dismiss();
		scroll1.fullScroll(View.FOCUS_DOWN);

		// The keyboard is opened 100 ms later through KeyBoardPopUp instead of popupKeypad.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				KeyBoardPopUp.autopopup(getApplicationContext(), edtType);
			}
		}, 100);

	}
}
