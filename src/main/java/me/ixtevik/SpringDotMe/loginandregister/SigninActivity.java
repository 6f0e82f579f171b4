/*
 * Runs the sign-in screen. It checks the username and password fields, posts them to the server's
 * login endpoint and routes the user according to the JSON that comes back. onCreate calls init,
 * which looks up the views and builds three reusable dialogs (forgot, thanks and restore), then
 * setupDefaults, then setupEvents, which attaches every listener. Credential sign-in uses the
 * async callbacks in login(). The forgot, restore and social flows run as AsyncTask subclasses
 * that post through HttpPostConnection, and each successful path ends in goToMainActivity, which
 * picks the next screen and finishes this one. The forgot dialog is one dialog shared by two
 * modes, chosen by isForgetUserNameDialog. The social profile fields and vkCode are filled by
 * callbacks before SocialLoginTask reads them.
 */
package me.ixtevik.SpringDotMe.loginandregister;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.KeyboardUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.ValidUtils;
import com.common.finish.FinishActivities;
import com.common.finish.FinishCallback;
import com.common.http.HttpPostConnection;
import com.facebook.Session;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.SMApplication;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.postquestion.PostQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.socialconnect.Profile;
import me.ixtevik.SpringDotMe.socialconnect.Profile.NetworkType;
import me.ixtevik.SpringDotMe.socialconnect.ProfileRequestListener;
import me.ixtevik.SpringDotMe.socialconnect.facebook.FacebookWrapper;
import me.ixtevik.SpringDotMe.socialconnect.gplus.GooglePlusConnector;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterWrapper;
import me.ixtevik.SpringDotMe.socialconnect.vk.VKActivity;
import me.ixtevik.SpringDotMe.suggest.SuggestActivity;
import me.ixtevik.SpringDotMe.views.SSButton;
import me.ixtevik.SpringDotMe.views.SSEditText;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements FinishCallback so FinishActivities can close this screen through forceFinish.
 * Implements ProfileRequestListener so the social wrappers can deliver a connected profile to
 * onComplete.
 */
public class SigninActivity extends FragmentActivity implements
		FinishCallback, ProfileRequestListener {
	String TAG = "SigninActivity";

	/**
	 * Passed to goToMainActivity to choose the destination. SIGNIN goes straight to MainActivity,
	 * while SOCIAL_SIGNIN (below) first checks the response's already_registered flag.
	 */
	static int SIGNIN = 1;
	static int SOCIAL_SIGNIN = 2;

	private SSEditText eTxtUsername;
	private SSEditText eTxtPassword;
	private ImageView ivFaceBook, ivTwitter, ivVK, ivGooglePlus;
	private SSButton btnSignin;
	private ProgressBar progressBar;
	private SSTextView txtforgotUsername, txtforgotPassword;
	private SSTextView txtjoin;
	private SSTextView txtNotamem;
	private UserPrefrence userPrefrence;
	private ProgressDialog mProgressDialog;
	private Handler mHandler = new Handler();
	/**
	 * Read from the launching intent in init. When true, every successful sign-in goes to
	 * PostQuestionActivity with the shared content, whatever the sign-in type.
	 */
	private boolean isNativeSharing = false;
	private Dialog restoreDialog, dialogForget;
	private Button btnRestore, btnCancel;

	private SSTextView forgotDialogJoinText, thanksDialogContent;

	private EditText eTxtFogetBox;
	private Button btnForgetSend;
	private ImageView ivForgetClose;
	private TextView txtNotMember, txtFogetTitle, txtFogetDescription;
	private Dialog thanksDialogForget;
	/**
	 * True while the forgot dialog is in username mode, which takes an email and posts to
	 * forgot/username. False in password mode, which takes a username and posts to
	 * forgot/password. Set by the two show methods before the dialog opens, and read by the text
	 * watcher, the Send button and ForgetTask.
	 */
	private boolean isForgetUserNameDialog;
	/**
	 * Filled from the VK activity's result in onActivityResult and read later by the VK branch of
	 * SocialLoginTask.
	 */
	String vkCode;
	private TwitterWrapper mTwitterWrapper;
	private FacebookWrapper mFacebookWrapper;
	private GooglePlusConnector mGooglePlusConnecter;
	/**
	 * Each profile field is assigned in onComplete before its SocialLoginTask starts, because
	 * doInBackground reads these fields rather than taking parameters. Null means that network has
	 * not connected yet.
	 */
	private Profile twitter;
	private Profile vk;
	private Profile facebook, googlePlus;

	/**
	 * Order matters here. The Facebook session sees the result first, and if it reports the result
	 * as handled the method returns, so neither Google+ nor VK processes it. Otherwise the Google+
	 * connector receives every remaining result, and the VK check runs afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Session.getActiveSession() != null) {
			boolean handle = Session.getActiveSession().onActivityResult(this,
					requestCode, resultCode, data);
			if (handle) {
				return;
			}
		}
		if (mGooglePlusConnecter != null) {
			mGooglePlusConnecter.onActivityResult(requestCode, resultCode, data);
		}
		// 179 is the request code that connectVK uses, so only results from the VK activity reach
		// this branch.
		if (requestCode == 179) {
			PrintLog.debug("Vk", "requst.code  " + requestCode);
			if (resultCode == RESULT_OK) {
				// The intent data is read only when the result is RESULT_OK, so a cancelled VK
				// screen starts no social login.
				vkCode = data.getStringExtra("VK_CODE");
				PrintLog.debug("VK", "Code " + vkCode);
				new SocialLoginTask(NetworkType.VK).execute();

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressBar.setVisibility(View.GONE);
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		// init adds this activity to finishCallbacks, and removing it here stops FinishActivities
		// from calling forceFinish on a destroyed instance.
		FinishActivities.finishCallbacks.remove(this);
		// The three dialogs are dismissed here. They are created once in init and live as long as
		// the activity.
		dialogForget.dismiss();
		thanksDialogForget.dismiss();
		restoreDialog.dismiss();
	}

	/**
	 * OnCreate() : Called when the activity is starting.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		userPrefrence = new UserPrefrence(this);
		((SMApplication) getApplicationContext()).setLanguage(userPrefrence
				.getLanguage());
		setContentView(R.layout.startlogin_layout);
		// init must run after setContentView because it looks views up in the inflated layout.
		// setupDefaults and setupEvents in turn use the fields that init fills, so the three calls
		// cannot be reordered.
		init();
		setupDefaults();
		setupEvents();
		GoogleAnalyticsHelper.startTrackActivity(this,
				"SigninActivity ScreenView");

	}

	/**
	 * init() : To initialize of xml views
	 */

	private void init() {
		// Registers this screen with FinishActivities so that code elsewhere can close it. The
		// matching removal is in onDestroy.
		FinishActivities.finishCallbacks.add(this);
		userPrefrence = new UserPrefrence(this);
		txtforgotUsername = (SSTextView) findViewById(R.id.txtforgotUsername);
		txtforgotPassword = (SSTextView) findViewById(R.id.txtforgotPassword);
		txtNotamem = (SSTextView) findViewById(R.id.txtNotamem);
		txtjoin = (SSTextView) findViewById(R.id.txtjoin);
		eTxtUsername = (SSEditText) findViewById(R.id.eTxtUsername);
		eTxtPassword = (SSEditText) findViewById(R.id.eTxtPassword);
		ivFaceBook = (ImageView) findViewById(R.id.ivFaceBook);
		ivTwitter = (ImageView) findViewById(R.id.ivTwitter);
		ivVK = (ImageView) findViewById(R.id.ivVK);
		ivGooglePlus = (ImageView) findViewById(R.id.ivGooglePlus);
		btnSignin = (SSButton) findViewById(R.id.btnSignin);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// Showing the dialog first lets it build its own default content, so the custom layout set
		// next replaces it. The immediate dismiss keeps the dialog hidden until a task calls show
		// again.
		mProgressDialog = new ProgressDialog(this,
				android.R.style.Theme_Translucent);
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.custom_progressdialog);
		mProgressDialog.setCancelable(false);
		mProgressDialog.dismiss();

		// All three dialogs are built once and reused. The views inside them are cached in fields
		// so the listeners in setupEvents and setForgetUPListener can reach them.
		thanksDialogForget = new Dialog(this);
		thanksDialogForget.requestWindowFeature(Window.FEATURE_NO_TITLE);
		thanksDialogForget.setContentView(R.layout.thanksdialog2);
		thanksDialogContent = (SSTextView) thanksDialogForget
				.findViewById(R.id.txt_thanksDialogContent);

		dialogForget = new Dialog(this);
		dialogForget.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogForget.setContentView(R.layout.forgot_username_alert);
		ivForgetClose = (ImageView) dialogForget
				.findViewById(R.id.forgotUsernameClose);
		btnForgetSend = (Button) dialogForget.findViewById(R.id.btnSend);
		eTxtFogetBox = (EditText) dialogForget
				.findViewById(R.id.edtforgotUsername);
		txtNotMember = (TextView) dialogForget.findViewById(R.id.txtClickHere);
		txtFogetTitle = (TextView) dialogForget.findViewById(R.id.txtForgetTitle);
		txtFogetDescription = (TextView) dialogForget
				.findViewById(R.id.txtForgetDescription);
		forgotDialogJoinText = (SSTextView) dialogForget
				.findViewById(R.id.txtClickHereToJoin);

		restoreDialog = new Dialog(this);
		restoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		restoreDialog.setContentView(R.layout.account_restore_dialog);
		btnRestore = (Button) restoreDialog.findViewById(R.id.btnRestore);
		btnCancel = (Button) restoreDialog.findViewById(R.id.btnCancel);

		// getBooleanExtra falls back to false, so a launch without this extra keeps the normal
		// routing in goToMainActivity.
		if (getIntent().hasExtra(PostQuestionActivity.NATIVE_SHARING)) {
			isNativeSharing = getIntent().getBooleanExtra(
					PostQuestionActivity.NATIVE_SHARING, false);
		}

	}

	private void setupDefaults() {
		mProgressDialog.setMessage("Signing in...");
		mProgressDialog.setCancelable(false);
		// The Google+ connector exists only from this point on, which is why onActivityResult
		// checks it for null.
		mGooglePlusConnecter = new GooglePlusConnector(this);
		// Each dialog gets its dim settings here, before it is shown for the first time.
		setDim(dialogForget);
		setDim(thanksDialogForget);
		setDim(restoreDialog);


	}

	private void setupEvents() {


		// The join link inside the forgot dialog dismisses the dialog and finishes this screen,
		// then opens SignupActivity. This matches the standalone join link below.
		forgotDialogJoinText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialogForget.dismiss();
				SigninActivity.this.finish();

				GoogleAnalyticsHelper.startTrackingEvents(SigninActivity.this,
						"", "JoinButton clickaction", "JoinButton");
				Intent ob = new Intent(SigninActivity.this,SignupActivity.class);
				startActivity(ob);				
			}
		});

		// The shared touch listener clears any warning hint left by a failed validation as soon as
		// the user touches the field.
		eTxtUsername.setOnTouchListener(touchlistener);
		eTxtPassword.setOnTouchListener(touchlistener);

		btnSignin.setOnClickListener(signinListener);

		// Pressing Done on the password keyboard runs its own validation and login through
		// editorAction, without the Sign In button.
		eTxtPassword.setOnEditorActionListener(editorAction);

		setForgetUPListener();

		txtforgotUsername.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(SigninActivity.this,
						"", "ForgotUsername clickaction", "txtforgotUsername");
				showForgotUsernameDialog();
			}
		});

		txtforgotPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(SigninActivity.this,
						"", "ForgotPassword clickaction", "ForgotPassword");
				showForgotPasswordDialog();
			}
		});

		txtjoin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(SigninActivity.this,
						"", "JoinButton clickaction", "JoinButton");
				Intent intent = new Intent(SigninActivity.this,
						SignupActivity.class);
				startActivity(intent);
				finish();
			}
		});

		ivFaceBook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(SigninActivity.this,
						"", "FaceBookButton clickaction", "FaceBookButton");
				connectFacebook();
			}
		});

		ivTwitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(SigninActivity.this,
						"", "TwitterButton clickaction", "TwitterButton");
				connectTwitter();
			}
		});

		ivVK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(SigninActivity.this,
						"", "VKButton clickaction", "VKButton");
				connectVK();
			}
		});

		ivGooglePlus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(SigninActivity.this,
						"", "GooglePlusButton clickaction", "GooglePlusButton");
				connectGooglePlus();
			}
		});

		// Typing in either field undoes the warning state left by validation. It swaps the cross
		// icon for a transparent one and restores the normal hint text and colour.
		eTxtUsername.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				eTxtUsername.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.transparent_bg, 0);
				eTxtUsername.setHintTextColor(Color.parseColor("#7B9AAF"));
				eTxtUsername.setHint(getResources().getString(
						R.string.eTxtUsername));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		eTxtPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				eTxtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.transparent_bg, 0);
				eTxtPassword.setHintTextColor(Color.parseColor("#7B9AAF"));
				eTxtPassword.setHint(getResources().getString(
						R.string.eTxtPassword));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// >>>>>>>>> RESTORE INTERFACE AND BUTTONS AND METHODS::::::::::::::::

		btnRestore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When offline, the restore dialog stays open and a toast is shown. When online,
				// the dialog is dismissed and the credentials are re-posted with the enable flag.
				if (!new NetworkUtil().isInternetConnected(SigninActivity.this)) {
					GoogleAnalyticsHelper.startTrackingEvents(
							SigninActivity.this, "",
							"RestoreButton clickaction", "RestoreButton");
					GoogleAnalyticsHelper.startTrackingEvents(
							SigninActivity.this, "",
							"txtforgotUsername clickaction",
							"txtforgotUsername");

					Toast.makeText(SigninActivity.this,
							"Connection unavailable....", Toast.LENGTH_LONG)
							.show();
				} else {
					restoreDialog.dismiss();
					// restoreLoginTask reads the credentials still in the two fields. The
					// disabled-account path that opens this dialog skips clearEditText, so the
					// fields still hold what the user typed.
					new restoreLoginTask().execute();
				}
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(SigninActivity.this,
						"", "CancelButton clickaction", "CancelButton");
				restoreDialog.dismiss();
			}
		});

	}

	/**
	 * Wires the shared forgot dialog. Its behaviour depends on isForgetUserNameDialog, which the
	 * show methods set before the dialog opens.
	 */
	private void setForgetUPListener() {
		eTxtFogetBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int cc) {

				// Once the user types, the box goes back to the normal hint for the current mode,
				// replacing any warning hint the Send button set.
				eTxtFogetBox.setHintTextColor(Color.parseColor("#7B9AAF"));
				if (isForgetUserNameDialog) {
					eTxtFogetBox.setHint(getResources().getString(
							R.string.forgot_username_hint));
				} else {
					eTxtFogetBox.setHint(getResources().getString(
							R.string.forgot_password_hint));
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

		btnForgetSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(SigninActivity.this,
						"", "btnForgotSend clickaction", "Forgot Button");

				// Username mode requires a non-empty, valid email, while password mode only
				// requires a non-empty username. Each failure clears the box, puts the warning
				// into the hint and relabels the button "Resend". For example, typing "bob" in
				// username mode passes the empty check and fails isValidEmail, so
				// alert_no_validemail is shown.
				if (isForgetUserNameDialog) {

					if (ValidUtils.isEmpty(eTxtFogetBox.getText().toString()
							.trim())) {
						eTxtFogetBox.setText("");
						eTxtFogetBox.setHint(getResources().getString(
								R.string.alert_no_email));
						eTxtFogetBox.setHintTextColor(getResources().getColor(
								R.color.warningColor));
						btnForgetSend.setText("Resend");

					} else if (!ValidUtils.isValidEmail(eTxtFogetBox.getText()
							.toString().trim())) {
						eTxtFogetBox.setText("");
						eTxtFogetBox.setHint(getResources().getString(
								R.string.alert_no_validemail));
						eTxtFogetBox.setHintTextColor(getResources().getColor(
								R.color.warningColor));
						btnForgetSend.setText("Resend");

					} else {
						new ForgetTask().execute();
					}
				} else {

					if (ValidUtils.isEmpty(eTxtFogetBox.getText().toString()
							.trim())) {
						eTxtFogetBox.setText("");
						eTxtFogetBox.setHint(getResources().getString(
								R.string.alert_no_username));
						eTxtFogetBox.setHintTextColor(getResources().getColor(
								R.color.warningColor));
						btnForgetSend.setText("Resend");

					} else {
						new ForgetTask().execute();
					}
				}
			}
		});


		ivForgetClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing only dismisses the dialog. The mode flag and the box contents stay as
				// they are until the next show method resets them.
				dialogForget.dismiss();
			}
		});

	}

	/**
	 * Acts only on ACTION_DOWN for the two credential fields and ignores any other view id.
	 */
	OnTouchListener touchlistener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				if (v.getId() == R.id.eTxtUsername) {
					// The comparison is against the normal hint text. When a warning or empty
					// hint is showing, the first touch clears it and the cross icon so the user
					// can retype.
					if (!eTxtUsername.getHint().toString().equals(
							getResources().getString(R.string.eTxtUsername))) {
						eTxtUsername.setHint("");
						eTxtUsername.setCompoundDrawablesWithIntrinsicBounds(0,
								0, R.drawable.transparent_bg, 0);
					}
				} else if (v.getId() == R.id.eTxtPassword) {
					if (!eTxtPassword.getHint().toString().equals(
							getResources().getString(R.string.eTxtPassword))) {
						eTxtPassword.setHint("");
						eTxtPassword.setCompoundDrawablesWithIntrinsicBounds(0,
								0, R.drawable.transparent_bg, 0);
					}
				}
			}
			// Returning false leaves the touch unconsumed, so the EditText still takes focus and
			// places the cursor.
			return false;
		}
	};

	/**
	 * Validates one step at a time. The password is checked only when the username is non-empty,
	 * so at most one field shows a warning. This differs from the button listener, which checks
	 * both fields.
	 */
	OnEditorActionListener editorAction = new OnEditorActionListener() {

		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {

				// The keyboard is hidden through the username field, whichever field currently has
				// focus.
				new KeyboardUtils().hideSoftKeyboard(SigninActivity.this,
						eTxtUsername);

				String userName;
				String userPassword;

				userName = eTxtUsername.getText().toString().trim();
				if (ValidUtils.isEmpty(userName)) {
					eTxtUsername.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.cross, 0);
					eTxtUsername.setHint(getResources().getString(
							R.string.alert_no_reg_username));
					eTxtUsername.setHintTextColor(getResources().getColor(
							R.color.warningColor));

				} else {
					userPassword = eTxtPassword.getText().toString().trim();
					if (ValidUtils.isEmpty(userPassword)) {
						eTxtPassword.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.cross, 0);
						eTxtPassword.setHint(getResources().getString(
								R.string.alert_no_reg_pwd));
						eTxtPassword.setHintTextColor(getResources().getColor(
								R.color.warningColor));

					} else {
						if (!new NetworkUtil()
								.isInternetConnected(SigninActivity.this)) {
							Toast.makeText(SigninActivity.this,
									"Connection unavailable...",
									Toast.LENGTH_LONG).show();
						} else {
							progressBar.setVisibility(View.VISIBLE);
							login();
						}
					}
				}
			}
			// Returning false leaves the editor action unconsumed in every case, including after a
			// login has started.
			return false;
		}
	};

	/**
	 * Checks both fields independently, so both can show warnings at once. flag records any failed
	 * check, including a missing connection, and only decides whether the progress bar appears.
	 * The login call at the end is gated by the two field checks alone.
	 */
	View.OnClickListener signinListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			GoogleAnalyticsHelper.startTrackingEvents(SigninActivity.this, "",
					"SignInButton clickaction", "SignButton Button");

			boolean flag = false;

			new KeyboardUtils().hideSoftKeyboard(SigninActivity.this,
					eTxtUsername);

			String userName;
			String userPassword;

			userName = eTxtUsername.getText().toString().trim();
			// The trimmed username is logged here on every tap.
			PrintLog.debug(TAG, "Username----> " + userName);
			if (ValidUtils.isEmpty(userName)) {
				eTxtUsername.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.cross, 0);
				eTxtUsername.setHint(getResources().getString(
						R.string.alert_no_reg_username));
				eTxtUsername.setHintTextColor(getResources().getColor(
						R.color.warningColor));
				flag = true;
			}

			userPassword = eTxtPassword.getText().toString().trim();
			if (ValidUtils.isEmpty(userPassword)) {
				eTxtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.cross, 0);
				eTxtPassword.setHint(getResources().getString(
						R.string.alert_no_reg_pwd));
				eTxtPassword
						.setHintTextColor(getResources().getColor(R.color.warningColor));
				flag = true;
			}

			if (!new NetworkUtil().isInternetConnected(SigninActivity.this)) {
				Toast.makeText(SigninActivity.this, "Connection unavailable...",
						Toast.LENGTH_LONG).show();
				flag = true;
			}

			if (!flag)
				progressBar.setVisibility(View.VISIBLE);

			if (!ValidUtils.isEmpty(userName)
					&& (!ValidUtils.isEmpty(userPassword)))
				login();

		}
	};

	/**
	 * Posts the trimmed credentials as form parameters through SpringmeRestClient. The result
	 * arrives in the handler callbacks, both of which hide the progress bar first. No progress
	 * dialog is used on this path.
	 */
	private void login() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", "" + eTxtUsername.getText().toString().trim());
		params.put("password", "" + eTxtPassword.getText().toString().trim());

		SpringmeRestClient.post(this, userPrefrence.getServerUrl() + "login",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						progressBar.setVisibility(View.GONE);
						try {
							// The body is decoded as UTF-8 before it is parsed as JSON.
							String str = new String(responseBody, "utf-8");
							PrintLog.error("Response", str);

							if (str != null) {
								try {
									JSONObject j = new JSONObject(str);
									j = j.getJSONObject("user-info");
									// getJSONObject throws when "user-info" is missing. A
									// successful HTTP status without it shows a sign-in failure
									// message, leaving the user on this screen.
									if (j != null) {
										goToMainActivity(str, SIGNIN);
									}
								} catch (Exception ex) {
									PrintLog.debug(TAG, "Error: ex: " + ex);
									Toast.makeText(SigninActivity.this,
											"Sign in failed. Please try again.",
											Toast.LENGTH_LONG).show();
								}
							}

						} catch (Exception ee) {
							PrintLog.debug("ws", "Excption" + ee);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {
						// A failure with a null body only hides the progress bar. If the error
						// text contains both "account" and "disabled", for example "Your account
						// has been disabled", the restore dialog opens and the fields keep their
						// text. Any other error, such as "Invalid password", clears both fields
						// and shows the two sign-in error messages as warning hints. A JSON body
						// without "error" throws and is only logged.
						progressBar.setVisibility(View.GONE);

						try {
							if (responseBody != null) {
								String str = new String(responseBody,
										"utf-8");
								PrintLog.error("Response", "Failure:" + str);

								try {
									JSONObject j = new JSONObject(str);
									String error = j.getString("error");
									PrintLog.debug(TAG, "Error: -> " + error);
									if(j.getString("error").contains("account") && j.getString("error").contains("disabled")){
										PrintLog.debug(TAG, "Error disabled: -> " + error);
										showDialog();
									}else{
									clearEditText();
									eTxtUsername
											.setHint(getResources()
													.getString(
															R.string.signinErrorMsg1));
									eTxtUsername
											.setHintTextColor(getResources()
													.getColor(
															R.color.warningColor));

									eTxtPassword
											.setHint(getResources()
													.getString(
															R.string.signinErrorMsg2));
									eTxtPassword
											.setHintTextColor(getResources()
													.getColor(
															R.color.warningColor));
									}

								} catch (Exception ex) {
									PrintLog.debug(TAG, "Error: ex: " + ex);
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * Sends the same login request through HttpPostConnection and shows the progress dialog while
	 * it runs. In onPostExecute the "error" key takes precedence. Only when reading it throws is
	 * the body checked for "user-info" to complete the sign-in.
	 */
	private class LoginTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setMessage("Signing in...");
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("username", ""
					+ eTxtUsername.getText().toString().trim()));
			data.add(new BasicNameValuePair("password", ""
					+ eTxtPassword.getText().toString().trim()));
			return HttpPostConnection.postRequest(userPrefrence
					.getServerUrl() + "login", data);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			if (result != null) {
				try {
					JSONObject j = new JSONObject(result);
					String error = j.getString("error");
					PrintLog.debug(TAG, "Error: -> " + error);
					
					// The same two-word test as in login's failure handler decides between the
					// restore dialog and clearing the fields.
					if(j.getString("error").contains("account") && j.getString("error").contains("disabled")){
						PrintLog.debug(TAG, "Error disabled: -> " + error);
						showDialog();
					}else{
					clearEditText();
					eTxtUsername
							.setHint(getResources()
									.getString(
											R.string.signinErrorMsg1));
					eTxtUsername
							.setHintTextColor(getResources()
									.getColor(
											R.color.warningColor));

					eTxtPassword
							.setHint(getResources()
									.getString(
											R.string.signinErrorMsg2));
					eTxtPassword
							.setHintTextColor(getResources()
									.getColor(
											R.color.warningColor));
					}

				} catch (Exception ex) {
					PrintLog.debug(TAG, "Error: ex: " + ex);

					try {
						JSONObject j = new JSONObject(result);
						j = j.getJSONObject("user-info");
						if (j != null) {
							goToMainActivity(result, SIGNIN);
						}
					} catch (Exception e) {
						PrintLog.debug(TAG, "Error: ex: " + e);
					}
				}
			}

		}
	}

	/**
	 * Clears the text and the hints of both fields. Callers set the new warning hints right after,
	 * so the cleared hints are never seen on their own.
	 */
	public void clearEditText() {
		eTxtUsername.setText(null);
		eTxtPassword.setText(null);
		eTxtUsername.setHint(null);
		eTxtPassword.setHint(null);
	}

	/**
	 * Sends the forgot-username or forgot-password request, depending on the mode the dialog was
	 * opened in, with the progress dialog shown while it runs.
	 */
	private class ForgetTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			List<NameValuePair> data = new ArrayList<NameValuePair>();
			String response = null;
			// Username mode sends the box contents as "email" to forgot/username. Password mode
			// sends them as "username" to forgot/password.
			if (isForgetUserNameDialog) {
				data.add(new BasicNameValuePair("email", ""
						+ eTxtFogetBox.getText().toString().trim()));
				response = HttpPostConnection.postRequest(userPrefrence
						.getServerUrl() + "forgot/username", data);
			} else {
				data.add(new BasicNameValuePair("username", ""
						+ eTxtFogetBox.getText().toString().trim()));
				response = HttpPostConnection.postRequest(userPrefrence
						.getServerUrl() + "forgot/password", data);
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			// The presence of an "error" key alone marks the lookup as failed. getString throws
			// when the key is missing, so any other JSON body lands in the catch and is treated as
			// success, while a non-JSON body shows a failure message. A null result leaves the
			// dialog open with no message.
			if (result != null) {
				try {
					JSONObject j = new JSONObject(result);
					String error = j.getString("error");
					PrintLog.debug(TAG, "Error: -> " + error);

					// On an error, the dialog stays open with the box cleared, a mode-specific
					// not-found hint in warning colour and the button relabelled "Resend".
					eTxtFogetBox.setText("");
					if (isForgetUserNameDialog)
						eTxtFogetBox
								.setHint("Your email address could not be found");
					else
						eTxtFogetBox.setHint("Your username could not be found");
					eTxtFogetBox
							.setHintTextColor(getResources().getColor(
									R.color.warningColor));
					btnForgetSend.setText("Resend");

				} catch (Exception ex) {
					try {
						// This parse only tells a non-JSON body apart from JSON that lacks
						// "error". Its result is discarded.
						new JSONObject(result);
					} catch (Exception notJson) {
						Toast.makeText(SigninActivity.this,
								"Request failed. Please try again.",
								Toast.LENGTH_LONG).show();
						return;
					}

					// On success the input dialog closes and the thanks dialog opens with the
					// matching type. showThanksDialogForget treats "username" specially and any
					// other string as the password case.
					if (isForgetUserNameDialog) {
						dialogForget.dismiss();
						showThanksDialogForget("username");
					} else {
						dialogForget.dismiss();
						showThanksDialogForget("password");
					}
				}
			}
		}
	}

	@Override
	public void forceFinish() {
		// Called by FinishActivities through the callback registered in init.
		finish();
	}

	private void showForgotUsernameDialog() {

		// The flag is set before any text or hint changes, so a text watcher call triggered by
		// setText already sees username mode.
		isForgetUserNameDialog = true;
		btnForgetSend.setText("Send");
		eTxtFogetBox.setText("");
		eTxtFogetBox.setHintTextColor(Color.parseColor("#7B9AAF"));
		txtFogetTitle.setText("" + getResources().getString(R.string.forgot_your_username));
		txtFogetDescription.setText("" + getResources().getString(R.string.forgot_username_text));
		eTxtFogetBox.setHint(""+getResources().getString(R.string.forgot_username_hint));
		// The window background is cleared and then replaced with a transparent colour, so only
		// the custom layout is drawn.
		dialogForget.getWindow().setBackgroundDrawable(null);
		dialogForget.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialogForget.setCancelable(true);
		dialogForget.setCanceledOnTouchOutside(true);
		dialogForget.show();

	}

	/**
	 * "username" selects the first confirmation text and any other value selects the second. A
	 * keyboard request is posted 100 ms later on mHandler. It targets eTxtFogetBox, which belongs
	 * to the dialog that was just dismissed.
	 */
	private void showThanksDialogForget(String forgetType) {

		if (forgetType.equals("username")) {
			thanksDialogContent.setText(getResources().getString(
					R.string.forgot_password_confirmation_1));
		} else {
			thanksDialogContent.setText(getResources().getString(
					R.string.forgot_password_confirmation_2));
		}

		thanksDialogForget.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		thanksDialogForget.setCancelable(true);
		thanksDialogForget.setCanceledOnTouchOutside(true);
		thanksDialogForget.show();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				popupKeypad();
			}
		}, 100);
	}

	/**
	 * Changes the window's attributes in place, setting the dim to 0.9 with FLAG_DIM_BEHIND.
	 * Calling it before show means the settings apply from the first display.
	 */
	public static void setDim(Dialog mdialog) {
		mdialog.getWindow().getAttributes().dimAmount = 0.9f;
		mdialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	private void showForgotPasswordDialog() {

		// Switches the shared dialog to password mode before it opens. The fields it resets match
		// the username counterpart, apart from the window background, which is only set to
		// transparent here.
		isForgetUserNameDialog = false;
		eTxtFogetBox.setText("");
		btnForgetSend.setText("Send");
		eTxtFogetBox.setHintTextColor(Color.parseColor("#7B9AAF"));
		txtFogetTitle.setText("" + getResources().getString(R.string.forgot_your_password));
		txtFogetDescription.setText("" + getResources().getString(R.string.forgot_password_text));
		eTxtFogetBox.setHint(""+getResources().getString(R.string.forgot_password_hint));
		dialogForget.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialogForget.setCancelable(true);
		dialogForget.setCanceledOnTouchOutside(true);
		dialogForget.show();
	}

	/**
	 * Repeats the login POST with the credentials still in the fields plus an enable parameter. It
	 * is started only from the restore dialog's Restore button.
	 */
	private class restoreLoginTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setMessage("Signing in...");
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("username", ""
					+ eTxtUsername.getText().toString().trim()));
			data.add(new BasicNameValuePair("password", ""
					+ eTxtPassword.getText().toString().trim()));
			// String concatenation turns the boolean into the text "true" for the form value.
			data.add(new BasicNameValuePair("enable", ""
					+ true));

			String response = HttpPostConnection.postRequest(
					userPrefrence.getServerUrl() + "login",
					data);

			Log.d("restore", "response:--" + response);

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null)
				mProgressDialog.dismiss();

			progressBar.setVisibility(View.GONE);

			// A null result or one without "user-info" throws here, is logged and shows a failure
			// message. The progress UI is already hidden, so the user stays on the sign-in screen.
			try {
				JSONObject j = new JSONObject(result);
				j = j.getJSONObject("user-info");
				if (j != null) {
					goToMainActivity(result, SIGNIN);
				}
			} catch (Exception ex) {
				PrintLog.debug(TAG, "Error: ex: " + ex);
				Toast.makeText(SigninActivity.this,
						"Your account could not be restored. Please try again.",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * The wrapper is created on first use. With no Twitter profile held, a tap starts the connect
	 * flow and the profile arrives in onComplete. With a profile already held, a tap only clears
	 * it, so the next tap connects again.
	 */
	private void connectTwitter() {
		if (mTwitterWrapper == null)
			mTwitterWrapper = new TwitterWrapper(this);

		if (twitter == null) {
			mTwitterWrapper.connect(this);
		} else {
			twitter = null;
		}
	}

	/**
	 * The wrapper is created on first use. Once a Facebook profile is stored, further taps do
	 * nothing, because there is no branch that clears it.
	 */
	private void connectFacebook() {
		if (mFacebookWrapper == null)
			mFacebookWrapper = new FacebookWrapper(this);

		if (facebook == null) {
			mFacebookWrapper.requestProfile(this);

		} 
	}

	/**
	 * Uses the same toggle as Twitter. The connector comes from setupDefaults, and a held profile
	 * is cleared instead of reconnecting.
	 */
	private void connectGooglePlus() {
		if (googlePlus == null) {
			mGooglePlusConnecter.connect(this);
		} else {
			googlePlus = null;
		}
	}

	/**
	 * The VK sign-in runs in its own activity. Its code returns through onActivityResult under
	 * request code 179.
	 */
	private void connectVK() {
		Intent i = new Intent(this, VKActivity.class);
		startActivityForResult(i, 179);
	}

	/**
	 * Stores the profile in its network's field before starting the task, because SocialLoginTask
	 * reads the field in doInBackground. Google+ proceeds only when it has a non-null token, and
	 * any other network type is ignored here.
	 */
	@Override
	public void onComplete(Profile profile) {

		NetworkType type = profile.getType();

		if (type == Profile.NetworkType.FACEBOOK) {

			facebook = profile;
			new SocialLoginTask(type).execute();

		} else if (type == Profile.NetworkType.TWITTER) {

			twitter = profile;
			new SocialLoginTask(type).execute();

		} else if (type == Profile.NetworkType.GOOGLE_PLUS) {
			googlePlus = profile;
			PrintLog.debug("sharing",
					"google plus profile " + googlePlus.getgPlusToken());
			if (googlePlus.getgPlusToken() != null)
				new SocialLoginTask(type).execute();
		}

	}

	private void popupKeypad() {
		// Opens the soft keyboard for the forgot dialog's input box. It runs from the delayed post
		// in showThanksDialogForget.
		new KeyboardUtils()
				.showSoftKeyboard(SigninActivity.this, eTxtFogetBox);
	}

	private void showDialog() {
		// The restore dialog is opened only from the disabled-account branches of the login
		// handlers.
		restoreDialog.getWindow().setBackgroundDrawable(null);
		restoreDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		restoreDialog.setCancelable(true);
		restoreDialog.setCanceledOnTouchOutside(true);
		restoreDialog.show();

	}

	/**
	 * Registers or signs in through one social network, fixed when the task is created. Facebook
	 * posts its token to a path under the preference server URL. Twitter, VK and Google+ post
	 * their OAuth values to fixed register addresses.
	 */
	private class SocialLoginTask extends AsyncTask<Void, Void, String> {

		private NetworkType networkType;

		public SocialLoginTask(NetworkType type) {
			this.networkType = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String response = null;

			List<NameValuePair> data = new ArrayList<NameValuePair>();

			// If the type matches no branch, response stays null and onPostExecute only dismisses
			// the progress dialog.
			if (networkType == Profile.NetworkType.FACEBOOK) {
				data.add(new BasicNameValuePair("token", facebook.getFBToken()));
				response = HttpPostConnection.postRequest(userPrefrence
						.getServerUrl()
						+ "register/facebook", data);
			} else if (networkType == Profile.NetworkType.TWITTER) {
				data.add(new BasicNameValuePair("oauth_token", twitter
						.getTwitterToken()));
				data.add(new BasicNameValuePair("oauth_token_secret", twitter
						.getSecretToken()));
				data.add(new BasicNameValuePair("oauth_verifier", twitter
						.getTwitterVerifier()));
				data.add(new BasicNameValuePair("subaction", "callback"));
				response = HttpPostConnection
						.postRequest(
								"https://api.qa-service.example/register/twitter",
								data);
			} else if (networkType == Profile.NetworkType.VK) {

				data.add(new BasicNameValuePair("code", vkCode));
				data.add(new BasicNameValuePair("redirect-url",
						"http://new.qa-service.example/index_callback_vk.html"));
				response = HttpPostConnection.postRequest(
						"https://api.qa-service.example/register/vk", data);

			} else if (networkType == Profile.NetworkType.GOOGLE_PLUS) {
				data.add(new BasicNameValuePair("code", googlePlus
						.getgPlusToken()));
				data.add(new BasicNameValuePair("state", "244444"));
				data.add(new BasicNameValuePair("redirect-url",
						"urn:ietf:wg:oauth:2.0:oob"));
				data.add(new BasicNameValuePair("subaction", "callback"));
				response = HttpPostConnection
						.postRequest(
								"https://api.qa-service.example/register/googleplus",
								data);

			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			// A null response does nothing after the progress dialog closes. An "error" key shows
			// its text in an alert. A body with "user-info" continues to goToMainActivity as
			// SOCIAL_SIGNIN. Any other body shows a generic failure alert.
			if (result != null) {

				try {
					JSONObject j = new JSONObject(result);
					String error = j.getString("error");
					PrintLog.debug(TAG, "Error: -> " + error);
					new AlertUtils().showAlert(SigninActivity.this, "" + error);
				} catch (Exception ex) {
					PrintLog.debug(TAG, "Error: ex: " + ex);
					try {
						JSONObject j = new JSONObject(result);
						j = j.getJSONObject("user-info");
						if (j != null) {
							goToMainActivity(result, SOCIAL_SIGNIN);
						}
					} catch (Exception e) {
						PrintLog.debug(TAG, "Error: on userinfor: ex: " + e);
						new AlertUtils().showAlert(SigninActivity.this, "Sign in failed. Please try again.");
					}

				}
			}

		}

	}

	/**
	 * Native sharing takes precedence over signType. That branch saves the response in
	 * preferences, marks the user logged in and parses it into Constants.LOGIN_PARSER with Gson
	 * before opening PostQuestionActivity. SIGNIN passes the response to MainActivity as an extra.
	 * For SOCIAL_SIGNIN, already_registered equal to "true" in any case goes to MainActivity, a
	 * missing key goes to SuggestActivity, and any other value or a non-JSON body starts no
	 * activity.
	 */
	private void goToMainActivity(String resString, int signType) {
		if (isNativeSharing) {
			// Only the native-sharing branch writes the response and the logged-in flag to
			// preferences here. The other branches hand the response to the next activity as the
			// "response" extra.
			userPrefrence.setLoinParserString(resString);
			userPrefrence.setUserLoggedIn(true);
			Gson gson = new Gson();
			Constants.LOGIN_PARSER = gson.fromJson(userPrefrence
					.getLoginParserString().toString(), LoginParser.class);
			// Defaults to 0 when absent. Only the text and image types forward NATIVE_SHARING_EXTRA;
			// other types pass no payload.
			int type = getIntent().getIntExtra(
					PostQuestionActivity.NATIVE_SHARING_TYPE, 0);
			Intent i = new Intent(this, PostQuestionActivity.class);
			i.putExtra(PostQuestionActivity.NATIVE_SHARING_TYPE, type);
			i.putExtra(PostQuestionActivity.NATIVE_SHARING, true);
			if (type == PostQuestionActivity.NATIVE_SHARING_TYPE_TEXT) {
				String text = getIntent().getStringExtra(
						PostQuestionActivity.NATIVE_SHARING_EXTRA);
				i.putExtra(PostQuestionActivity.NATIVE_SHARING_EXTRA, text);
			} else if (type == PostQuestionActivity.NATIVE_SHARING_TYPE_IMAGE) {
				String image = getIntent().getStringExtra(
						PostQuestionActivity.NATIVE_SHARING_EXTRA);
				i.putExtra(PostQuestionActivity.NATIVE_SHARING_EXTRA, image);
			}
			startActivity(i);
		} else if (signType == SIGNIN) {
			Intent intent = new Intent(SigninActivity.this,
					MainActivity.class);
			intent.putExtra("response", "" + resString);
			startActivity(intent);
		}

		else if (signType == SOCIAL_SIGNIN) {
			try {
				JSONObject js = new JSONObject(resString);

				try {
					// getString throws when already_registered is absent, and the catch below
					// handles that case by sending the user to SuggestActivity.
					if (js.getString("already_registered").equalsIgnoreCase(
							"true")) {
						PrintLog.debug("register", "already_registered");
						Intent intent = new Intent(SigninActivity.this,
								MainActivity.class);
						intent.putExtra("response", "" + resString);
						startActivity(intent);

					}
				} catch (Exception ex) {
					PrintLog.debug("register", "Exc already_registered");
					Intent intent = new Intent(SigninActivity.this,
							SuggestActivity.class);
					intent.putExtra("response", "" + resString);
					startActivity(intent);
				}

			} catch (Exception exe) {

			}

		}
		// finish runs after every branch, including the social cases that start no activity, so
		// this screen closes either way.
		finish();
	}

}
