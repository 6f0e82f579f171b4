/*
 * Runs the account sign-up screen: it checks username, password, email, date of birth, city and
 * gender as the user types, checks them all again when the submit button is pressed, then posts
 * them to the server's register endpoint. A username of 6 to 15 characters is checked live against
 * the server. A rejection is kept in userNameError, which the watchers, focus listeners and touch
 * listener of the other fields use to clear the username and show the taken hint. The city is
 * filled from GPS with reverse geocoding, or from an autocomplete list fetched on each edit.
 * Social sign-up arrives through onComplete or, for VK, onActivityResult; both end in Login and
 * callTask, which open the main or suggestion screen depending on the server's reply.
 */
package me.ixtevik.SpringDotMe.loginandregister;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.ValidUtils;
import com.common.finish.FinishActivities;
import com.common.finish.FinishCallback;
import com.facebook.Session;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.meuser.LoacationParser;
import me.ixtevik.SpringDotMe.meuser.LocationAdapter;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.socialconnect.Profile;
import me.ixtevik.SpringDotMe.socialconnect.ProfileRequestListener;
import me.ixtevik.SpringDotMe.socialconnect.facebook.FacebookWrapper;
import me.ixtevik.SpringDotMe.socialconnect.gplus.GooglePlusConnector;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterWrapper;
import me.ixtevik.SpringDotMe.socialconnect.vk.VKActivity;
import me.ixtevik.SpringDotMe.suggest.SuggestActivity;
import me.ixtevik.SpringDotMe.utils.GPSTracker;
import me.ixtevik.SpringDotMe.views.SSButton;
import me.ixtevik.SpringDotMe.views.SSEditText;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SignupActivity extends FragmentActivity implements FinishCallback, ProfileRequestListener, OnItemClickListener {

	private String TAG = "SignupActivity";

	private UserPrefrence userPrefrence;
	private ProgressDialog mProgressDialog;
	private Handler handler;

	/**
	 * Holds the server's error text from the last failed username check, or "" when none is
	 * pending. The username TextWatcher resets it to "" on every edit, so a rejection lasts only
	 * until the next change to that field.
	 */
	String userNameError = "";
	private SSTextView txtAlreadymem, termsTextView;
	private SSButton btnGetStarted;
	private SSEditText eTxtuserName, eTxtPassword, eTxtEmail, eTxtDay, eTxtMonth,
			eTxtYear, eTxtCity;
	private Profile facebook;
	private Profile twitter;
	private Profile vk;
	private Profile googlePlus;

	private ImageView ivDOBcorrect;

	private SSTextView txterrorMsg1, txterrorMsg2, txterrorMsg3, txtSignIn,
			txtagreeTerms, txtfillcompletely;

	// this is for social site like: facebook,googleplus,twitter
	private ImageView ivFaceBook, ivTwitter, ivVK, ivGooglePlus;

	// creat object for three socialconnecter.
	private FacebookWrapper mFacebookWrapper;
	private TwitterWrapper mTwitterWrapper;
	private ProgressBar pBarCheckAvailability;
	private GooglePlusConnector mGooglePlusConnecter;

	// this is male and female radio button for the gender.
	private RadioButton rdMale, rdFemale, rdOther;
	private RadioGroup rgGender;

	/**
	 * ulist holds every place name from the latest autocomplete response; filterf builds filteList
	 * from it, and filteList is also the list the adapter shows, so onItemClick indexes into it.
	 */
	ArrayList<String> filteList, ulist;
	private LocationAdapter adapter;
	/**
	 * Set only from the VKActivity result and read by Login when it builds the VK request.
	 */
	String vkCode;
	DatePickerDialog datePickerDialog;
	// dialog screen for the location not canacted.

	private TextView txtChooseLocationManually, btnSetMannual, btnGoToSettings;
	private Dialog dialogSetYourLocationAlert;
	private ImageView imgClose;

	// location suggestion list
	private RelativeLayout listlayout;
	private ListView locatationlist;

	/**
	 * Request 101 is the location settings screen opened from the GPS alert. setLocation runs
	 * again one second after the user comes back, so GPS has a moment to start. The Facebook
	 * session gets the result before the Google+ connector does; once it reports the result as
	 * handled, the Google+ connector and the superclass never see it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					setLocation();
				}
			}, 1000);
		}
		// Request 179 is VKActivity, started by connectVK. Only on RESULT_OK does the intent carry
		// "VK_CODE", which Login sends as "code".
		if (requestCode == 179) {
			PrintLog.debug("Vk", "requst.code  " + requestCode);
			if (resultCode == RESULT_OK) {
				vkCode = data.getStringExtra("VK_CODE");
				PrintLog.debug("VK", "Code received");
				mProgressDialog.show();
				Login(Profile.NetworkType.VK);

			}
		}
		if (Session.getActiveSession() != null) {
			boolean isHandled = Session.getActiveSession().onActivityResult(this,
					requestCode, resultCode, data);

			if (isHandled) {
				return;
			}
		}

		if (mGooglePlusConnecter != null) {
			mGooglePlusConnecter.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void forceFinish() {
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FinishActivities.finishCallbacks.remove(this);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The order matters: init creates the views and dialogs, setupDefaults reads them and creates
	 * the Google+ connector, and setupEvents attaches listeners that rely on both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register_layout_venkat);

		GoogleAnalyticsHelper.startTrackActivity(this,
				"SignupActivity ScreenView"); // start tracking.

		// init find view by id,and instantiating all instent
		init();
		setupDefaults();
		setupEvents();
	}

	// this is for the one time used and all find by Id and all
	// components(instanting)
	private void init() {

		// Registers this screen to be closed by FinishActivities; onDestroy removes it again.
		FinishActivities.finishCallbacks.add(this);

		pBarCheckAvailability = (ProgressBar) findViewById(R.id.pBarCheckAvailability);
		userPrefrence = new UserPrefrence(SignupActivity.this);
		txtAlreadymem = (SSTextView) findViewById(R.id.txtAlreadymem);
		txtagreeTerms = (SSTextView) findViewById(R.id.txtagreeTerms);

		ivDOBcorrect = (ImageView) findViewById(R.id.ivDOBcorrect);
		txterrorMsg1 = (SSTextView) findViewById(R.id.txterrorMsg1);
		txterrorMsg2 = (SSTextView) findViewById(R.id.txterrorMsg2);
		txterrorMsg3 = (SSTextView) findViewById(R.id.txterrorMsg3);
		txtfillcompletely = (SSTextView) findViewById(R.id.txtfillcompletly);
		// initialize the male and femal radio button.
		rgGender = (RadioGroup) findViewById(R.id.rgGender);
		handler = new Handler();

		eTxtuserName = (SSEditText) findViewById(R.id.SSUsername);
		eTxtPassword = (SSEditText) findViewById(R.id.SSPassword);
		eTxtEmail = (SSEditText) findViewById(R.id.SSEmail);
		eTxtDay = (SSEditText) findViewById(R.id.eTxtDay);
		eTxtMonth = (SSEditText) findViewById(R.id.eTxtMonth);
		eTxtYear = (SSEditText) findViewById(R.id.eTxtYear);

		eTxtCity = (SSEditText) findViewById(R.id.SSedtCity);

		// this is for the Location list
		filteList = new ArrayList<String>();
		ulist = new ArrayList<String>();
		listlayout = (RelativeLayout) findViewById(R.id.listlayout);

		// initialize button .
		btnGetStarted = (SSButton) findViewById(R.id.btngetStarted);

		// male and female radio button are here
		rdMale = (RadioButton) findViewById(R.id.rdMale);
		rdFemale = (RadioButton) findViewById(R.id.rdFemale);
		rdOther = (RadioButton) findViewById(R.id.rdOther);

		// initializing other three social openconnecter.
		ivFaceBook = (ImageView) findViewById(R.id.ivFaceBook);
		ivTwitter = (ImageView) findViewById(R.id.ivTwitter);
		ivVK = (ImageView) findViewById(R.id.ivVK);
		ivGooglePlus = (ImageView) findViewById(R.id.ivGooglePlus);

		// Showing the dialog before setContentView lets it build its default content first. The
		// custom layout set afterwards is then the one used on every later show. The dialog is
		// dismissed at once, so nothing is visible at startup.
		mProgressDialog = new ProgressDialog(SignupActivity.this,
				android.R.style.Theme_Translucent);
		mProgressDialog.show();

		mProgressDialog.setContentView(R.layout.custom_progressdialog);
		mProgressDialog.setCancelable(false);
		mProgressDialog.dismiss();

		// Custom dialog shown when GPS is disabled

		dialogSetYourLocationAlert = new Dialog(this);
		dialogSetYourLocationAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSetYourLocationAlert.setContentView(R.layout.set_your_location_alert);
		dialogSetYourLocationAlert.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		imgClose = (ImageView) dialogSetYourLocationAlert.findViewById(R.id.img_close);
		txtChooseLocationManually = (TextView) dialogSetYourLocationAlert
				.findViewById(R.id.txt_choose_location_manually);
		btnSetMannual = (TextView) dialogSetYourLocationAlert
				.findViewById(R.id.btn_set_mannual);
		btnGoToSettings = (TextView) dialogSetYourLocationAlert
				.findViewById(R.id.btn_go_to_settings);
		txtSignIn = (SSTextView) findViewById(R.id.txtSignIn);
		termsTextView = (SSTextView) findViewById(R.id.txtTerms);
		// till now (Custom dialog shown when GPS is disabled)

		// this is for the locationlist.
		locatationlist = (ListView) findViewById(R.id.locationlist);
		locatationlist.setOnItemClickListener(this);

	}

	/**
	 * cDay, cMonth and cYear are today's date at startup and are used only as the date picker's
	 * starting date. sDay, sMonth and sYear store the last date picked; cMonth and sMonth are
	 * zero-based, as in Calendar.
	 */
	Calendar cDate;
	int cDay, cMonth, cYear, sDay, sMonth, sYear;

	// this is for the where there gender are select or not.
	String mGenderValue;
	/**
	 * Values chosen by the gender listener. Register sends them lowercased, so "Female" is sent as
	 * "female".
	 */
	String[] mGender = { "Male", "Female", "Other" };

	final int Date_Dialog_ID = 0;

	/**
	 * Clears the gender choice, so mGenderValue stays null until a radio button is checked;
	 * Register relies on the submit check that one is checked. It also fills the city field from
	 * GPS once, without the alert that setLocation can show.
	 */
	private void setupDefaults() {

		cDate = Calendar.getInstance();

		cDay = cDate.get(Calendar.DAY_OF_MONTH);
		cMonth = cDate.get(Calendar.MONTH);
		cYear = cDate.get(Calendar.YEAR);

		rgGender.clearCheck();

		eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.transparent_bg, 0);
		eTxtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.transparent_bg, 0);
		eTxtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.transparent_bg, 0);
		eTxtCity.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.transparent_bg, 0);

		ivDOBcorrect.setVisibility(View.INVISIBLE);
		pBarCheckAvailability.setVisibility(View.GONE);

		mProgressDialog.setMessage("Registering...");
		mProgressDialog.setCancelable(false);
		mGooglePlusConnecter = new GooglePlusConnector(this);

		GPSTracker gps = new GPSTracker(this);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			PrintLog.debug("loc", "get locatin from here");
			double lat = gps.getLatitude();
			double lng = gps.getLongitude();
			PrintLog.debug("lat", lat + "   " + lng);
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			List<Address> addresses = null;
			try {
				// Asks for at most one address. If the lookup throws, addresses stays null, and
				// the two reads below fail into their empty catches.
				addresses = geocoder.getFromLocation(lat, lng, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Each address line is appended in its own try, so a failure on the second keeps the
			// first. If the lookup failed entirely, both reads throw, address stays "", and the
			// city field is cleared. With lines "Springfield" and "IL" the field reads
			// "Springfield,IL".
			String address = "";
			try {
				address = address + addresses.get(0).getAddressLine(1);
			} catch (Exception e) {
			}
			try {
				address = address + "," + addresses.get(0).getAddressLine(2);
			} catch (Exception e) {
			}
			PrintLog.debug("tag", address + "");
			eTxtCity.setText(address + "");

		}
	}

	// this method of calles for the location
	private void setLocation() {
		if (userPrefrence.getIsFirstTimeLocation().equals("true")) {

			GPSTracker gps = new GPSTracker(SignupActivity.this);

			// check if GPS enabled
			if (gps.canGetLocation()) {

				PrintLog.debug("loc", "get locatin from here");
				double lat = gps.getLatitude();
				double lng = gps.getLongitude();
				PrintLog.debug("lat", lat + "   " + lng);
				Geocoder geocoder = new Geocoder(this, Locale.getDefault());
				List<Address> addresses = null;
				try {
					addresses = geocoder.getFromLocation(lat, lng, 1);
				} catch (IOException e) {
					e.printStackTrace();
				}

				String address = "";
				try {
					address = address + addresses.get(0).getAddressLine(1);
				} catch (Exception e) {
				}
				try {
					address = address + "," + addresses.get(0).getAddressLine(2);
				} catch (Exception e) {
				}
				PrintLog.debug("tag", address + "");
				eTxtCity.setText(address + "");

			} else {
				// can't get location
				// GPS or Network is not enabled
				// Ask user to enable GPS/network in settings
				PrintLog.debug("tag", "Show location alert here");
				dialogSetYourLocationAlert.show();
			}

			// These listeners are attached again on every call. Each call replaces the previous
			// listener, so attaching them more than once has no added effect.
			imgClose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dialogSetYourLocationAlert.dismiss();

				}
			});

			btnSetMannual.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dialogSetYourLocationAlert.dismiss();
					userPrefrence.setIsFirstTimeLocation("false");

				}
			});

			btnGoToSettings.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Keeps the flag at "true", so the delayed setLocation run from
					// onActivityResult tries GPS again after the user returns.
					userPrefrence.setIsFirstTimeLocation("true");
					dialogSetYourLocationAlert.dismiss();
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// Request code 101 is what onActivityResult matches to schedule the delayed
					// retry.
					startActivityForResult(intent, 101);

				}
			});

		}
		// This replaces any listener already on txtSignIn, including the one from setupEvents that
		// also logs an analytics event.
		txtSignIn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignupActivity.this, SigninActivity.class);
				startActivity(intent);

			}
		});

	}

	// if u want to add any event here put here..!!!
	private void setupEvents() {
		// Each focus listener fires when its field gains focus and when it loses focus. Moving
		// into any of these fields shows a pending username rejection through call_usernameTask.
		eTxtPassword.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				PrintLog.debug("ven", "onfocus password");
				call_usernameTask();

			}
		});

		eTxtEmail.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				PrintLog.debug("ven", "onfocus email");
				call_usernameTask();

			}
		});
		eTxtDay.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				PrintLog.debug("ven", "onfocus day");
				call_usernameTask();

			}
		});
		eTxtMonth.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				PrintLog.debug("ven", "onfocus month");
				call_usernameTask();

			}
		});
		eTxtYear.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				PrintLog.debug("ven", "onfocus year");
				call_usernameTask();

			}
		});
		eTxtCity.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				PrintLog.debug("ven", "onfocus city");
				call_usernameTask();

			}
		});

		rgGender.setOnCheckedChangeListener(listener);
		btnGetStarted.setOnClickListener(buttonListener);
		eTxtuserName.setOnTouchListener(touchlistener);
		eTxtPassword.setOnTouchListener(touchlistener);
		eTxtEmail.setOnTouchListener(touchlistener);
		eTxtCity.setOnTouchListener(touchlistener);
		eTxtDay.setOnTouchListener(touchlistener);
		eTxtMonth.setOnTouchListener(touchlistener);
		eTxtYear.setOnTouchListener(touchlistener);

		txtSignIn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(SignupActivity.this, SigninActivity.class));

				GoogleAnalyticsHelper.startTrackingEvents(SignupActivity.this, "",
						"SignIn Click Action", "Sign In");
			}
		});
		
		// Every change of the city text starts a new autocomplete request through LocationTask.
		// The suggestion list is shown whenever the text is not empty and hidden when it is
		// emptied.
		eTxtCity.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!userNameError.equals("")) {
					eTxtuserName.setText("");
					eTxtuserName.setHint(getResources().getString(
							R.string.alredy_taken_user));
					eTxtuserName.setHintTextColor(getResources().getColor(
							R.color.warningColor));

					eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.cross, 0);

					txtfillcompletely.setVisibility(View.VISIBLE);

				}
				LocationTask(s.toString());
				if (s.toString().equals("") || s.toString().equals(null)
						|| s.toString().length() == 0) {
					listlayout.setVisibility(View.GONE);
				} else {
					listlayout.setVisibility(View.VISIBLE);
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

		// Every edit first clears userNameError and restores the default hint and icon. Setting
		// the text to "" from other code therefore also resets these, which is why callers set the
		// warning hint only after clearing the text. A length from 6 to 15 asks the server about
		// the name, so typing "abcdefg" sends two requests, one at 6 and one at 7 characters.
		// Lengths below 6 get no icon.
		eTxtuserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				userNameError = "";
				eTxtuserName.setHintTextColor(Color.parseColor("#7B9AAF"));
				eTxtuserName.setHint(getResources().getString(R.string.eTxtUsername));

				eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.transparent_bg, 0);

				if (eTxtuserName.getText().toString().length() >= 6
						&& eTxtuserName.getText().toString().length() <= 15) {
					CheckUserName(false);

				} else if (eTxtuserName.getText().toString().length() > 15) {
					eTxtuserName.setHintTextColor(getResources().getColor(
							R.color.warningColor));
					eTxtuserName.setHint(getResources()
							.getString(R.string.uname_too_long));
					eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.cross, 0);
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
		eTxtPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!userNameError.equals("")) {
					eTxtuserName.setText("");
					eTxtuserName.setHint(getResources().getString(
							R.string.alredy_taken_user));
					eTxtuserName.setHintTextColor(getResources().getColor(
							R.color.warningColor));

					eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.cross, 0);

					txtfillcompletely.setVisibility(View.VISIBLE);

				}

				eTxtPassword.setHintTextColor(Color.parseColor("#7B9AAF"));
				eTxtPassword.setHint(getResources().getString(R.string.eTxtPassword));

				eTxtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.transparent_bg, 0);

				// The tick or cross is shown only from 6 characters on. For example, "abc123" gets
				// a cross because it is in forbidden_passwords, and a password equal to the
				// username also gets a cross.
				if (eTxtPassword.getText().toString().length() >= 6) {
					if (isStrongPassword()) {
						eTxtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.tick, 0);
					} else {
						eTxtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.cross, 0);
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
		eTxtEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (!userNameError.equals("")) {
					eTxtuserName.setText("");
					eTxtuserName.setHint(getResources().getString(
							R.string.alredy_taken_user));
					eTxtuserName.setHintTextColor(getResources().getColor(
							R.color.warningColor));

					eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.cross, 0);

					txtfillcompletely.setVisibility(View.VISIBLE);

				}

				eTxtEmail.setHintTextColor(Color.parseColor("#7B9AAF"));
				eTxtEmail.setHint(getResources().getString(R.string.eTxtEmail));

				eTxtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.transparent_bg, 0);

				// Validity is shown from the second character on. A single character leaves the
				// field with no icon.
				if (eTxtEmail.getText().toString().length() >= 2) {
					if (ValidUtils.isValidEmail(eTxtEmail.getText().toString())) {
						eTxtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.tick, 0);
					} else {
						eTxtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.cross, 0);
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

		// Click Events of Facebook, Twitter and google plus icons
		ivFaceBook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(SignupActivity.this, "",
						"FaceBookButton clickaction", "FaceBookButton");

				connectFacebook();

			}
		});

		ivTwitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(SignupActivity.this, "",
						"TwitterButton clickaction", "TwitterButton");

				connectTwitter();
			}
		});
		ivVK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(SignupActivity.this, "",
						"VKButton clickaction", "VKButton");

				connectVK();

			}
		});
		ivGooglePlus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(SignupActivity.this, "",
						"GooglePlusButton clickaction", "GooglePlusButton");

				connectGooglePlus();
			}
		});
		// The leading space separates the terms link from the text placed before it in the layout.
		termsTextView.setText(" " + getResources().getString(R.string.terms));
		termsTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://new.appbrand.example/#!/page/terms");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

	}

	/**
	 * Clearing the text comes first because it fires the username TextWatcher, which empties
	 * userNameError and restores the default hint. The lines after it then put the taken hint and
	 * cross back. After one call the stored rejection is gone, so a second call does nothing until
	 * the server rejects a name again.
	 */
	protected void call_usernameTask() {
		if (!userNameError.equals("")) {
			eTxtuserName.setText("");
			eTxtuserName.setHint(getResources().getString(R.string.alredy_taken_user));
			eTxtuserName.setHintTextColor(getResources()
					.getColor(R.color.warningColor));

			eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.cross, 0);

			txtfillcompletely.setVisibility(View.VISIBLE);

		}

	}
	
	/**
	 * Compared case-insensitively against the trimmed password by isStrongPassword, so "Password"
	 * and "PASSWORD" both match the "password" entry.
	 */
	private static String[] forbidden_passwords = new String[] {"111111", "11111111", "112233", "121212", "123123", "123456", "1234567", "12345678", "131313", "232323", "654321", "666666", "696969", "777777", "7777777", "8675309", "987654", "aaaaaa", "abc123", "abc123", "abcdef", "abgrtyu", "access", "access14", "action", "albert", "alexis", "amanda", "amateur", "andrea", "andrew", "angela", "angels", "animal", "anthony", "apollo", "apples", "arsenal", "arthur", "asdfgh", "asdfgh", "ashley", "august", "austin", "badboy", "bailey", "banana", "barney", "baseball", "batman", "beaver", "beavis", "bigdaddy", "bigdog", "birdie", "bitches", "biteme", "blazer", "blonde", "blondes", "bond007", "bonnie", "booboo", "booger", "boomer", "boston", "brandon", "brandy", "braves", "brazil", "bronco", "broncos", "bulldog", "buster", "butter", "butthead", "calvin", "camaro", "cameron", "canada", "captain", "carlos", "carter", "casper", "charles", "charlie", "cheese", "chelsea", "chester", "chicago", "chicken", "cocacola", "coffee", "college", "compaq", "computer", "cookie", "cooper", "corvette", "cowboy", "cowboys", "crystal", "dakota", "dallas", "daniel", "danielle", "debbie", "dennis", "diablo", "diamond", "doctor", "doggie", "dolphin", "dolphins", "donald", "dragon", "dreams", "driver", "eagle1", "eagles", "edward", "einstein", "erotic", "extreme", "falcon", "fender", "ferrari", "firebird", "fishing", "florida", "flower", "flyers", "football", "forever", "freddy", "freedom", "gandalf", "gateway", "gators", "gemini", "george", "giants", "ginger", "golden", "golfer", "gordon", "gregory", "guitar", "gunner", "hammer", "hannah", "hardcore", "harley", "heather", "helpme", "hockey", "hooters", "horney", "hotdog", "hunter", "hunting", "iceman", "iloveyou", "internet", "iwantu", "jackie", "jackson", "jaguar", "jasmine", "jasper", "jennifer", "jeremy", "jessica", "johnny", "johnson", "jordan", "joseph", "joshua", "junior", "justin", "killer", "knight", "ladies", "lakers", "lauren", "leather", "legend", "letmein", "little", "london", "lovers", "maddog", "madison", "maggie", "magnum", "marine", "marlboro", "martin", "marvin", "master", "matrix", "matthew", "maverick", "maxwell", "melissa", "member", "mercedes", "merlin", "michael", "michelle", "mickey", "midnight", "miller", "mistress", "monica", "monkey", "monkey", "monster", "morgan", "mother", "mountain", "muffin", "murphy", "mustang", "naked", "nascar", "nathan", "naughty", "ncc1701", "newyork", "nicholas", "nicole", "nipple", "nipples", "oliver", "orange", "packers", "panther", "panties", "parker", "password", "password", "password1", "password12", "password123", "patrick", "peaches", "peanut", "pepper", "phantom", "phoenix", "player", "please", "pookie", "porsche", "prince", "princess", "private", "purple", "pussies", "qazwsx", "qwerty", "qwertyui", "rabbit", "rachel", "racing", "raiders", "rainbow", "ranger", "rangers", "rebecca", "redskins", "redsox", "redwings", "richard", "robert", "rocket", "rosebud", "runner", "rush2112", "russia", "samantha", "sammy", "samson", "sandra", "saturn", "scooby", "scooter", "scorpio", "scorpion", "secret", "sexsex", "shadow", "shannon", "shaved", "sierra", "silver", "skippy", "slayer", "smokey", "snoopy", "soccer", "sophie", "spanky", "sparky", "spider", "squirt", "srinivas", "startrek", "starwars", "steelers", "steven", "sticky", "stupid", "success", "summer", "sunshine", "superman", "surfer", "swimming", "sydney", "taylor", "tennis", "teresa", "tester", "testing", "theman", "thomas", "thunder", "thx1138", "tiffany", "tigers", "tigger", "tomcat", "topgun", "toyota", "travis", "trouble", "trustno1", "tucker", "turtle", "twitter", "united", "vagina", "victor", "victoria", "viking", "voodoo", "voyager", "walter", "warrior", "welcome", "whatever", "william", "willie", "wilson", "winner", "winston", "winter", "wizard", "xavier", "xxxxxx", "xxxxxxxx", "yamaha", "yankee", "yankees", "yellow", "zxcvbn", "appbrand", "brand", "appbrand.example"};

	/**
	 * Returns false when the trimmed password equals the trimmed username, or when it matches any
	 * entry of forbidden_passwords ignoring case. The username comparison is case-sensitive:
	 * username "john_doe" with password "John_Doe" passes that step and is then checked against
	 * the list. The loop returns at the first match.
	 */
	private boolean isStrongPassword() {
		boolean is_strong = false;
		if (!eTxtuserName.getText().toString().trim()
				.equals(eTxtPassword.getText().toString().trim())) {
			for (int i = 0; i < forbidden_passwords.length; i++) {
				if (forbidden_passwords[i].equalsIgnoreCase(eTxtPassword.getText()
						.toString().trim())) {
					return is_strong;
				}
			}

			return is_strong = true;
		} else {
			return is_strong;
		}
	}

	public void SpannableTextClicked(String clickableString) {
		Intent intent = new Intent(SignupActivity.this, SigninActivity.class);
		startActivity(intent);
		finish();
	}

	// registers the user on the server

	public void Register() {
		// The dialog stays up until one of the two response callbacks dismisses it.
		mProgressDialog.show();
		RequestParams params = new RequestParams();
		params.put("username", "" + eTxtuserName.getText().toString().trim());
		params.put("password", "" + eTxtPassword.getText().toString().trim());
		params.put("email", "" + eTxtEmail.getText().toString().trim());
		// Sent as year-month-day, from whatever text the three fields hold. After the picker in
		// showDatePicker returns year 1990, month index 4 and day 7, this is "1990-05-07".
		params.put("date-of-birth", "" + eTxtYear.getText() + "-"
				+ eTxtMonth.getText().toString().trim() + "-" + eTxtDay.getText());
		params.put("gender", "" + mGenderValue.toLowerCase());
		params.put("location", "" + eTxtCity.getText().toString().trim());

		SpringmeRestClient.post(SignupActivity.this, userPrefrence.getServerUrl()
				+ "register", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] arg1, byte[] responseBody) {

				mProgressDialog.dismiss();

				try {
					String response = new String(responseBody, "utf-8");
					PrintLog.debug("suggest","register response"+  response);
					try{
						// getJSONObject throws when "user-info" is missing, so such a response
						// only reaches the alert below. It never reaches the null check.
						JSONObject obj = new JSONObject(response);
						JSONObject userInfo = obj.getJSONObject("user-info");

						if (userInfo != null) {
							try {
								// With "already_registered" equal to "true" the main screen opens.
								// If the key is missing, getString throws and the catch opens the
								// suggestion screen. Any other value leaves the user on this
								// screen with the dialog already dismissed.
								String value = obj.getString("already_registered");

								if (value.equalsIgnoreCase("true")) {
									PrintLog.debug("register","already_registered");

									Intent intent = new Intent(SignupActivity.this,
											MainActivity.class);
									intent.putExtra("response", "" + response);
									startActivity(intent);
								}
							} catch (Exception e) {
								PrintLog.debug("register", "Exc already_registered");

								Intent intent = new Intent(SignupActivity.this,
										SuggestActivity.class);
								intent.putExtra("response", "" + response);
								startActivity(intent);
							}

						}
					
					}catch(Exception e){
						PrintLog.debug(TAG, "Error: on userinfor: ex: " + e);
						new AlertUtils().showAlert(SignupActivity.this, "Registration failed. Please try again.");
					}

				} catch (Exception e) {

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] arg1, byte[] responseBody,
					Throwable arg3) {
				mProgressDialog.dismiss();
				try {
					// If the body is null or not JSON, or has no "error" key, the outer catch only
					// logs it. If there is no "field" key, the inner catch shows the raw error
					// under the date of birth.
					String response = new String(responseBody);
					JSONObject obj = new JSONObject(response);
					String error = obj.getString("error");
					try {
						String errorfield = obj.getString("field");

						// marks the field named by the server with a cross
						if (errorfield.equalsIgnoreCase("username")
								|| errorfield.equalsIgnoreCase(getResources().getString(
										R.string.eTxtUsername).toLowerCase())) {
							eTxtuserName.setText("");
							eTxtuserName.setHint(getResources().getString(
									R.string.alredy_taken_user));
							eTxtuserName.setHintTextColor(getResources().getColor(
									R.color.warningColor));

							eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.cross, 0);

							txtfillcompletely.setVisibility(View.VISIBLE);

						}

						if (errorfield.equalsIgnoreCase("password")
								|| errorfield.equalsIgnoreCase(getResources().getString(
										R.string.eTxtPassword).toLowerCase())) {

							eTxtPassword.setText("");
							// Here the server's own message becomes the hint, unlike the username
							// case, which always uses the fixed taken message.
							eTxtPassword.setHint(error);
							eTxtPassword.setHintTextColor(getResources().getColor(
									R.color.warningColor));

							eTxtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.cross, 0);

							txtfillcompletely.setVisibility(View.VISIBLE);

						}
						if (errorfield.equalsIgnoreCase("date-of-birth")) {
							ivDOBcorrect.setImageResource(R.drawable.cross);
							ivDOBcorrect.setVisibility(ImageView.VISIBLE);
							txterrorMsg1.setText(getResources().getString(
									R.string.txterrorMsg1));
							txterrorMsg1.setVisibility(TextView.VISIBLE);
							txtfillcompletely.setVisibility(View.VISIBLE);

						}

					} catch (Exception e) {
						txterrorMsg1.setText("" + error);
						txterrorMsg1.setVisibility(TextView.VISIBLE);

					}

				} catch (Exception e) {
					PrintLog.debug(TAG, "Error: ex: " + e);
				}

			}

		});

	}

	/**
	 * Posts the trimmed username to the check endpoint. Any success response counts as available
	 * and shows a tick. A failure response stores its "error" text in userNameError, which the
	 * other fields' listeners later use to clear the username.
	 */
	private void CheckUserName(boolean isfocus) {

		// Captured when the request is sent, so a failure reply can be ignored if the user has
		// edited the name since. For example, if the user sends "abcdef" and then types "abcdefg",
		// the late failure for "abcdef" changes nothing.
		final String sentName = eTxtuserName.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("username", "" + eTxtuserName.getText().toString().trim());

		SpringmeRestClient.post(SignupActivity.this, userPrefrence.getServerUrl()
				+ "register/checkusername", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] arg1, byte[] responseBody) {

				pBarCheckAvailability.setVisibility(View.GONE);

				try {
					// The body is only decoded, not read. Reaching onSuccess is what marks the
					// name as free, and userNameError is left as the TextWatcher set it.
					new String(responseBody, "utf-8");
					
					eTxtuserName.setHintTextColor(Color.parseColor("#7B9AAF"));
					eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.tick, 0);

					// Under 6 characters the tick is hidden again. With "abcde" no tick is
					// shown, while "abcdef" shows one. The length is read when the response
					// arrives, not when it was sent.
					if (eTxtuserName.getText().toString().length() < 6) {
						eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.transparent_bg, 0);
					}
				} catch (Exception e) {

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] arg1, byte[] responseBody,
					Throwable arg3) {

				pBarCheckAvailability.setVisibility(View.GONE);
				if (!sentName.equals(eTxtuserName.getText().toString().trim())) {
					return;
				}
				try {
					String response = new String(responseBody, "utf-8");
					JSONObject obj = new JSONObject(response);
					String error = obj.getString("error");

					userNameError = error;

					PrintLog.debug(TAG, "Error: -> " + error);
					// When isfocus is true the field is also cleared and the taken hint shown.
					// Clearing fires the username TextWatcher, which resets userNameError, so in
					// that case the error is not kept for the other fields.
					if (isfocus) {
						eTxtuserName.setText("");
						eTxtuserName.setHint(getResources().getString(
								R.string.alredy_taken_user));
						eTxtuserName.setHintTextColor(getResources().getColor(
								R.color.warningColor));

						eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.cross, 0);

						txtfillcompletely.setVisibility(View.VISIBLE);
					}

					// marks the username field with a cross
					eTxtuserName.setHintTextColor(getResources().getColor(
							R.color.warningColor));

					eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.cross, 0);

					// A field of three characters or fewer that still shows the default hint gets
					// its cross taken back off.
					if (eTxtuserName.getText().toString().length() <= 3
							&& eTxtuserName.getHint().equals(
									getResources().getString(R.string.eTxtUsername))) {
						eTxtuserName.setHintTextColor(Color.parseColor("#7B9AAF"));
						eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.transparent_bg, 0);
					}
				} catch (Exception e) {
					PrintLog.debug(TAG, "Error: ex: " + e);
				}

			}
		});

	}

	/**
	 * Checks every field rather than stopping at the first error, so all the bad fields are marked
	 * in one press. Each failed field is emptied and shows its reason as a hint. A username "abc",
	 * for example, is cleared and shows the too-short hint. Register runs only when every check
	 * passes, the device is online and no username rejection is pending.
	 */
	OnClickListener buttonListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			GoogleAnalyticsHelper.startTrackingEvents(SignupActivity.this, "",
					"GetStarted Button click Action", "GetStarted Button");

			boolean isError = false;

			// validate each input field
			if (ValidUtils.isEmpty(eTxtuserName.getText().toString().trim())) {
				// Clearing fires the username TextWatcher, which resets the hint. The warning hint
				// must therefore be set after this line, as it is.
				eTxtuserName.setText("");
				eTxtuserName.setHint(getResources().getString(R.string.alert_no_name));
				eTxtuserName.setHintTextColor(getResources().getColor(
						R.color.warningColor));
				eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.cross, 0);
				isError = true;
			} else if (eTxtuserName.getText().toString().trim().length() < 6) {
				eTxtuserName.setText("");
				eTxtuserName.setHint(getResources().getString(R.string.uname_too_short));
				eTxtuserName.setHintTextColor(getResources().getColor(
						R.color.warningColor));
				eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.cross, 0);
				isError = true;
			} else if (eTxtuserName.getText().toString().trim().length() > 15) {
				eTxtuserName.setText("");
				eTxtuserName
						.setHint(getResources().getString(R.string.uname_too_long));
				eTxtuserName.setHintTextColor(getResources().getColor(
						R.color.warningColor));
				eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.cross, 0);
				isError = true;
			}

			if (ValidUtils.isEmpty(eTxtPassword.getText().toString().trim())) {
				eTxtPassword.setText("");
				eTxtPassword.setHint(getResources().getString(R.string.alert_no_pwd));
				eTxtPassword.setHintTextColor(getResources().getColor(
						R.color.warningColor));
				eTxtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.cross, 0);
				isError = true;

			} else if (eTxtPassword.getText().toString().trim().length() < 6) {
				eTxtPassword.setText("");
				eTxtPassword.setHint(getResources().getString(R.string.atleast_six_char));
				eTxtPassword.setHintTextColor(getResources().getColor(
						R.color.warningColor));
				eTxtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.cross, 0);
				isError = true;

			} else if (!isStrongPassword()) {
				eTxtPassword.setText("");
				eTxtPassword.setHint(getResources().getString(R.string.too_easy));
				eTxtPassword.setHintTextColor(getResources().getColor(
						R.color.warningColor));
				eTxtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.cross, 0);
				isError = true;

			}

			if (ValidUtils.isEmpty(eTxtEmail.getText().toString().trim())) {
				eTxtEmail.setText("");
				eTxtEmail.setHint(getResources().getString(R.string.alert_no_email));
				eTxtEmail.setHintTextColor(getResources().getColor(
						R.color.warningColor));
				eTxtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.cross, 0);
				isError = true;

			} else if (!ValidUtils.isValidEmail(eTxtEmail.getText().toString().trim())) {
				eTxtEmail.setText("");
				eTxtEmail.setHint(getResources().getString(R.string.alert_no_validemail));
				eTxtEmail.setHintTextColor(getResources().getColor(
						R.color.warningColor));
				eTxtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.cross, 0);
				isError = true;

			}

			// Only checks that the three date fields are filled. Their content comes from the date
			// picker, because touching them opens it.
			if (ValidUtils.isEmpty(eTxtDay.getText().toString().trim())
					|| ValidUtils.isEmpty(eTxtYear.getText().toString().trim())
					|| ValidUtils.isEmpty(eTxtMonth.getText().toString().trim())) {
				ivDOBcorrect.setImageResource(R.drawable.cross);
				txterrorMsg1.setVisibility(TextView.VISIBLE);
				txterrorMsg1.setText("Please enter a valid date of birth");
				ivDOBcorrect.setVisibility(ImageView.VISIBLE);
				isError = true;

			}

			if (ValidUtils.isEmpty(eTxtCity.getText().toString().trim())) {
				eTxtCity.setText("");
				eTxtCity.setHint(getResources().getString(R.string.enter_location));
				eTxtCity.setHintTextColor(getResources().getColor(
						R.color.warningColor));
				eTxtCity.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.cross, 0);
				isError = true;

			}

			if (!rdMale.isChecked() && !rdFemale.isChecked() && !rdOther.isChecked()) {
				txterrorMsg2.setVisibility(TextView.VISIBLE);
				isError = true;
			}

			// Counts as an error, so nothing is posted while offline, and the toast shows
			// alongside any field errors.
			if (!new NetworkUtil().isInternetConnected(getApplicationContext())) {

				new AlertUtils().showNetworkToast(getApplicationContext());

				isError = true;

			}

			if (isError == false) {

				txtfillcompletely.setVisibility(View.GONE);
				if (eTxtCity.getText().toString().length() != 0) {

					// if there is username exist,it will show error.
					if (!userNameError.equals("")) {
						eTxtuserName.setText("");
						eTxtuserName.setHint(getResources().getString(
								R.string.alredy_taken_user));
						eTxtuserName.setHintTextColor(getResources().getColor(
								R.color.warningColor));

						eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.cross, 0);

						txtfillcompletely.setVisibility(View.VISIBLE);

					} else {// if there is no error then is storing all
							// information on server.
						Register();

					}
				}
			} else {
				txtfillcompletely.setVisibility(View.VISIBLE);
			}

		}
	};

	/**
	 * Returns false, so the touched field still gets its normal focus and keyboard handling after
	 * this runs.
	 */
	OnTouchListener touchlistener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.eTxtDay || v.getId() == R.id.eTxtMonth
					|| v.getId() == R.id.eTxtYear) {

				// The picker opens on finger-up over a date field. Day, month and year are filled
				// only through it, by onDateSetHandeler.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (!userNameError.equals("")) {
						eTxtuserName.setText("");
						eTxtuserName.setHint(getResources().getString(
								R.string.alredy_taken_user));
						eTxtuserName.setHintTextColor(getResources().getColor(
								R.color.warningColor));

						eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.cross, 0);

						txtfillcompletely.setVisibility(View.VISIBLE);

					}
					PrintLog.debug("tag", "show date dialog");
					GoogleAnalyticsHelper.startTrackingEvents(SignupActivity.this, "",
							"D.O.B Click Action", "D.O.B");
					showDatePicker();

				}

			}

			// On finger-down in a text field, a hint other than the default one is an error
			// message, so it is blanked along with the icon before the user types. Touching the
			// city field instead runs setLocation on every press.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				if (v.getId() == R.id.SSUsername) {

					if (!eTxtuserName
							.getHint()
							.equals(getResources().getString(R.string.eTxtUsername))) {
						eTxtuserName.setHint("");
						eTxtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.transparent_bg, 0);
					}

				} else if (v.getId() == R.id.SSPassword) {

					if (!eTxtPassword.getHint().equals(
							getResources().getString(R.string.eTxtPassword))) {
						eTxtPassword.setHint("");
						eTxtPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.transparent_bg, 0);
					}
				} else if (v.getId() == R.id.SSEmail) {

					if (!eTxtEmail.getHint().equals(
							getResources().getString(R.string.eTxtEmail))) {
						eTxtEmail.setHint("");
						eTxtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.transparent_bg, 0);
					}
				} else if (v.getId() == R.id.SSedtCity) {

					setLocation();
				}
			}
			return false;
		}

	};
	/**
	 * Maps the checked button to its mGender entry. Clearing the group calls this with nothing
	 * checked, which shows the gender error again.
	 */
	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (rdMale.isChecked()) {
				mGenderValue = mGender[0];
			}
			if (rdFemale.isChecked()) {
				mGenderValue = mGender[1];
			}
			if (rdOther.isChecked()) {
				mGenderValue = mGender[2];
			}

			if (!rdMale.isChecked() && !rdFemale.isChecked() && !rdOther.isChecked()) {
				txterrorMsg2.setVisibility(TextView.VISIBLE);
			} else {
				txterrorMsg2.setVisibility(TextView.GONE);
			}

		}
	};

	// sign-up through the social networks
	private void connectTwitter() {
		if (mTwitterWrapper == null) {
			mTwitterWrapper = new TwitterWrapper(this);
		}

		// Works as a toggle: with no profile stored it starts the connection, otherwise it only
		// drops the stored profile. A second tap after a successful connection therefore
		// disconnects, and a third tap connects again. The Facebook and Google+ methods below
		// follow the same pattern.
		if (twitter == null) {
			mTwitterWrapper.connect(SignupActivity.this);
		} else {
			twitter = null;
		}
	}

	private void connectFacebook() {
		if (mFacebookWrapper == null) {
			mFacebookWrapper = new FacebookWrapper(this);
		}

		if (facebook == null) {
			mFacebookWrapper.requestProfile(SignupActivity.this);
		} else {
			facebook = null;
		}
	}

	private void connectGooglePlus() {
		if (googlePlus == null) {
			// Relies on mGooglePlusConnecter having been created in setupDefaults. Stored tokens
			// are cleared first, so each connection asks for a new one.
			mGooglePlusConnecter.clearGooglePlusTokens();
			mGooglePlusConnecter.connect(SignupActivity.this);
		} else {
			googlePlus = null;
		}
	}

	private void connectVK() {
		Intent intent = new Intent(this, VKActivity.class);
		// The result arrives in onActivityResult under code 179, which stores vkCode and calls
		// Login for VK.
		startActivityForResult(intent, 179);
	}

	// connecteing with facebook,Twitter and google plus.when after fetching
	// all information about profile from social site and then Login call from
	// here.
	@Override
	public void onComplete(Profile profile) {
		Profile.NetworkType type = profile.getType();
		if (type == Profile.NetworkType.FACEBOOK) {
			facebook = profile;
			mProgressDialog.show();
			Login(type);
		} else if (type == Profile.NetworkType.TWITTER) {
			twitter = profile;
			mProgressDialog.show();
			Login(type);
		} else if (type == Profile.NetworkType.GOOGLE_PLUS) {
			googlePlus = profile;
			mProgressDialog.show();
			Login(type);
		}

	}

	/**
	 * Builds the network-specific parameters from the stored profile or vkCode and hands them to
	 * callTask. Only Facebook uses the server URL from the preferences; the other networks post to
	 * fixed addresses. The Google+ request is sent only when its token is not null.
	 */
	private void Login(Profile.NetworkType type) {
		if (type == Profile.NetworkType.FACEBOOK) {

			RequestParams params = new RequestParams();
			params.put("token", facebook.getFBToken());

			String url = userPrefrence.getServerUrl() + "register/facebook";
			callTask(params, url);

		} else if (type == Profile.NetworkType.TWITTER) {

			RequestParams params = new RequestParams();
			params.put("oauth_token", twitter.getTwitterToken());
			params.put("oauth_token_secret", twitter.getSecretToken());
			params.put("oauth_verifier", twitter.getTwitterVerifier());
			params.put("subaction", "callback");

			String url = "https://api.appbrand.example/register/twitter";
			callTask(params, url);

		}
		if (type == Profile.NetworkType.VK) {

			RequestParams params = new RequestParams();
			params.put("code", vkCode);
			params.put("redirect-url", "http://new.appbrand.example/index_callback_vk.html");

			String url = "https://api.appbrand.example/register/vk";
			callTask(params, url);

		}
		if (type == Profile.NetworkType.GOOGLE_PLUS) {

			if (googlePlus.getgPlusToken() != null) {

				RequestParams params = new RequestParams();
				params.put("code", googlePlus.getgPlusToken());
				params.put("state", "244444");
				params.put("redirect-url", "urn:ietf:wg:oauth:2.0:oob");
				params.put("subaction", "callback");

				String url = "https://api.appbrand.example/register/googleplus";
				callTask(params, url);

			}

		}

	}

	/**
	 * Used only by the dialog from onCreateDialog. It writes the month as a three-letter
	 * abbreviation, unlike onDateSetHandeler, which writes two digits.
	 */
	DatePickerDialog.OnDateSetListener onDateSet = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int date) {
			System.out.println("2");
			sYear = year;
			sMonth = month;
			sDay = date;
			updateDateDisplay(sYear, sMonth, sDay);

		}
	};
	/**
	 * Used by showDatePicker, the path the date field touches take. Register sends the month text
	 * as written here, so month index 0 becomes "01".
	 */
	DatePickerDialog.OnDateSetListener onDateSetHandeler = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int date) {
			PrintLog.debug("tag", "about date picker dialog dateset");
			sYear = year;
			sMonth = month;
			sDay = date;
			updateDate(sYear, sMonth, sDay);
			PrintLog.debug("tag", "Month:--" + eTxtMonth.getText().toString());
			PrintLog.debug("tag", "Day:--" + eTxtDay.getText().toString());
			PrintLog.debug("tag", "Year:--" + eTxtYear.getText().toString());

		}
	};

	/**
	 * Builds the picker for Date_Dialog_ID, starting at today's date. Any other id returns null,
	 * so no dialog is created for it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		DatePickerDialog xDateDialog = null;
		switch (id) {
		case Date_Dialog_ID:
			PrintLog.debug("tag", "date picker dialog");
			xDateDialog = new DatePickerDialog(this, onDateSet, cYear, cMonth, cDay);
			break;
		}
		return xDateDialog;
	}

	/**
	 * The day is zero-padded, so 7 becomes "07" and 12 stays "12". monthOfYear is zero-based, so 0
	 * is written as "Jan". It also hides the date error message and icon.
	 */
	private void updateDateDisplay(int year, int monthOfYear, int dayOfMonth) {
		PrintLog.debug("date", "method called");
		eTxtDay.setText(new StringBuilder().append(dayOfMonth <= 9 ? "0" + dayOfMonth
				: dayOfMonth));
		eTxtYear.setText(new StringBuilder().append(year));
		switch (monthOfYear) {
		case 0:
			eTxtMonth.setText("Jan");
			break;
		case 1:
			eTxtMonth.setText("Feb");
			break;
		case 2:
			eTxtMonth.setText("Mar");
			break;
		case 3:
			eTxtMonth.setText("Apr");
			break;
		case 4:
			eTxtMonth.setText("May");
			break;
		case 5:
			eTxtMonth.setText("Jun");
			break;
		case 6:
			eTxtMonth.setText("Jul");
			break;
		case 7:
			eTxtMonth.setText("Aug");
			break;
		case 8:
			eTxtMonth.setText("Sep");
			break;
		case 9:
			eTxtMonth.setText("Oct");
			break;
		case 10:
			eTxtMonth.setText("Nov");
			break;
		case 11:
			eTxtMonth.setText("Dec");
			break;

		}

		txterrorMsg1.setVisibility(TextView.GONE);
		ivDOBcorrect.setVisibility(ImageView.GONE);

	}

	/**
	 * Turns the abbreviations written by updateDateDisplay back into two-digit months, ignoring
	 * case, so "may" gives "05". Any other text gives null.
	 */
	public String getmonthValue(String Month) {
		String mon = null;
		if (Month.equalsIgnoreCase("Jan")) {
			mon = "01";

		} else if (Month.equalsIgnoreCase("Feb")) {
			mon = "02";

		} else if (Month.equalsIgnoreCase("Mar")) {
			mon = "03";

		} else if (Month.equalsIgnoreCase("Apr")) {
			mon = "04";

		} else if (Month.equalsIgnoreCase("May")) {
			mon = "05";

		} else if (Month.equalsIgnoreCase("Jun")) {
			mon = "06";

		} else if (Month.equalsIgnoreCase("Jul")) {
			mon = "07";

		} else if (Month.equalsIgnoreCase("Aug")) {
			mon = "08";

		} else if (Month.equalsIgnoreCase("Sep")) {
			mon = "09";

		} else if (Month.equalsIgnoreCase("Oct")) {
			mon = "10";

		} else if (Month.equalsIgnoreCase("Nov")) {
			mon = "11";

		} else if (Month.equalsIgnoreCase("Dec")) {
			mon = "12";
		}
		return mon;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Resets the first-time flag, so the next time this screen is shown, touching the city
		// field tries GPS again even if "Set manually" was chosen.
		userPrefrence.setIsFirstTimeLocation("true");
	}

	/**
	 * Same layout as updateDateDisplay, but it writes two-digit months, so month index 11 becomes
	 * "12". The date icon is left as it is.
	 */
	private void updateDate(int year, int monthOfYear, int dayOfMonth) {

		eTxtDay.setText(new StringBuilder().append(dayOfMonth <= 9 ? "0" + dayOfMonth
				: dayOfMonth));
		eTxtYear.setText(new StringBuilder().append(year));
		switch (monthOfYear) {
		case 0:
			eTxtMonth.setText("01");
			break;
		case 1:
			eTxtMonth.setText("02");
			break;
		case 2:
			eTxtMonth.setText("03");
			break;
		case 3:
			eTxtMonth.setText("04");
			break;
		case 4:
			eTxtMonth.setText("05");
			break;
		case 5:
			eTxtMonth.setText("06");
			break;
		case 6:
			eTxtMonth.setText("07");
			break;
		case 7:
			eTxtMonth.setText("08");
			break;
		case 8:
			eTxtMonth.setText("09");
			break;
		case 9:
			eTxtMonth.setText("10");
			break;
		case 10:
			eTxtMonth.setText("11");
			break;
		case 11:
			eTxtMonth.setText("12");
			break;

		}

		txterrorMsg1.setVisibility(TextView.GONE);

	}

	@SuppressLint("NewApi")
	public void showDatePicker() {
		// A new dialog on each touch, starting at today's date and using onDateSetHandeler.
		datePickerDialog = new DatePickerDialog(SignupActivity.this, onDateSetHandeler,
				cYear, cMonth, cDay);
		datePickerDialog.setCanceledOnTouchOutside(false);
		String someDate = "31.12.2001";
		// The date is parsed in the default time zone and set as the picker's maximum, so later
		// dates cannot be chosen. If parsing ever failed, the picker would simply have no limit.
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		Date date;
		try {
			date = sdf.parse(someDate);
			PrintLog.debug("curr", "" + date.getTime());
			datePickerDialog.getDatePicker().setMaxDate(date.getTime());
		} catch (ParseException e) {

			e.printStackTrace();
		}

		// Replaces the default negative button with one that dismisses the dialog and sets no
		// date.
		datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.cancel), new Dialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (which == DialogInterface.BUTTON_NEGATIVE) {
							PrintLog.debug("cancel", "dismiss buton");
							datePickerDialog.dismiss();
						}
					}
				});

		datePickerDialog.show();
	}

	public void Location(String setlocations) {

	}

	// this is the location api for getting all location data from server.
	private void LocationTask(final String mytext) {
		SpringmeRestClient.get(this,
				"http://autocomplete.wunderground.com/aq?cb=&query=" + Uri.encode(mytext), null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] arg1, byte[] responseBody) {

						String response = "";
						try {
							response = new String(responseBody, "utf-8");
						} catch (Exception e) {
							PrintLog.debug("err", e.toString() + "");
						}
						if (!response.equals("")) {
							PrintLog.debug("tag", "User Information response:--" + response.toString());

							Gson gson = new Gson();
							LoacationParser locationParser = gson.fromJson(response,
									LoacationParser.class);

							ulist.clear();
							for (int i = 0; i < locationParser.RESULTS.size(); i++) {
								ulist.add(locationParser.RESULTS.get(i).name);
							}

							PrintLog.debug("vvv", ulist.toString() + "");
							filterf(mytext);

							if (mytext.equals("") || mytext.equals(null)
									|| mytext.length() == 0) {

								listlayout.setVisibility(View.GONE);

							}

						} else {
							listlayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						if (responseBody != null) {
							try {
								String response = new String(responseBody, "utf-8");
								PrintLog.debug("tag", "error Information response:--" + response);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

					}

				});
	}

	// filters the location suggestions by the typed text and shows them in the list

	void filterf(String text) {
		PrintLog.debug("aa", text + "");
		filteList = new ArrayList<String>();
		filteList.clear();
		// looping through existing elements
		for (int i = 0; i < ulist.size(); i++) {
			// storing the list item in list
			String name = ulist.get(i);

			if (name.toLowerCase(Locale.getDefault()).contains(text)
					|| name.toUpperCase(Locale.getDefault()).contains(
							text.toUpperCase(Locale.getDefault()))) {
				filteList.add(name);
			}
		}

		if (filteList.size() == 0) {
			listlayout.setVisibility(View.GONE);

		} else {
			adapter = new LocationAdapter(this, filteList, text);
			locatationlist.setAdapter(adapter);

		}

	}

	// when taping on location list items.
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		listlayout.setVisibility(View.GONE);

		// A position outside filteList lands in the catch and empties the city field. Setting the
		// text also fires the city TextWatcher, which starts a new autocomplete request.
		try {
			eTxtCity.setText(filteList.get(position));
		} catch (Exception e) {
			eTxtCity.setText("");
		}

		filteList.clear();

	}

	// posts the social sign-up request to the server
	void callTask(RequestParams params, String url) {
		SpringmeRestClient.post(SignupActivity.this, url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {

						mProgressDialog.dismiss();

						try {
							String response = new String(responseBody, "utf-8");
							 PrintLog.debug("SignUp", "response "+response);
							JSONObject obj = new JSONObject(response);
							JSONObject userInfo = obj.getJSONObject("user-info");
							if (userInfo != null) {
								Gson gson = new Gson();
								Constants.LOGIN_PARSER = gson.fromJson(response,
										LoginParser.class);
								try {
									// "true" opens the main screen, and a missing key opens the
									// suggestion screen through the catch. Any other value keeps
									// the user here, after LOGIN_PARSER has already been set.
									String value = obj.getString("already_registered");

									if (value.equalsIgnoreCase("true")) {
										PrintLog.debug("register", "already_registered");

										Intent intent = new Intent(SignupActivity.this,
												MainActivity.class);
										intent.putExtra("response", "" + response);
										startActivity(intent);
									}
								} catch (Exception e) {
									PrintLog.debug("register", "Exc already_registered");
									Intent intent = new Intent(SignupActivity.this,
											SuggestActivity.class);
									intent.putExtra("response", "" + response);
									startActivity(intent);
								}

							}

						} catch (Exception e) {
							PrintLog.debug(TAG, "Error: on userinfor: ex: " + e);
							new AlertUtils().showAlert(SignupActivity.this, "Registration failed. Please try again.");
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] arg1,
							byte[] responseBody, Throwable arg3) {

						mProgressDialog.dismiss();
						try {
							String response = new String(responseBody, "utf-8");
							JSONObject obj = new JSONObject(response);
							String error = obj.getString("error");
							PrintLog.debug(TAG, "Error: -> " + error);
							new AlertUtils().showAlert(SignupActivity.this, "" + error);

						} catch (Exception e) {
							PrintLog.debug(TAG, "Error: ex: " + e);
						}

					}
				});
	}

}
