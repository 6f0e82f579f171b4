/*
 * Backs the profile editing screen of the host activity. The form's views sit in a header of a
 * list that has no items, so scrolling it drives a listener that slides a bottom panel in and out.
 * When offline it fills the form from the profile last stored on file; otherwise UserTask fetches
 * the profile, stores it, fills the form and then attaches text watchers that reveal the save
 * button on edits. Saving validates every field, then accountUpdateTask posts the whole form and
 * on success writes the new username and bio into the shared login data. Typing a location sends a
 * suggestion lookup whose results fill a separate list, and picking one writes it back under the
 * settingLocation guard; the host must implement ActivityCommunicator, be a MeUserActivity, and is
 * told false when each request starts and true when it ends.
 */
package me.ixtevik.SpringDotMe.meuser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.ValidUtils;
import com.common.finish.FinishCallback;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.disbleAccount.DisableAccountActivity;
import me.ixtevik.SpringDotMe.http.AsyncHttpClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.postMeQuestion.PostMeQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.MeTranslateAnimationListener;
import me.ixtevik.SpringDotMe.utils.SaveDataInFile;
import me.ixtevik.SpringDotMe.views.SSButton;
import me.ixtevik.SpringDotMe.views.SSEditText;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/************
 * MeUserAboutFragment.java
 * 
 * @package me.ixtevik.SpringDotMe.meuser
 * @description This fragment for me user about page.
 *              It is used for to setup the details of me user profile.
 ************/
@SuppressLint("NewApi")
public class MeUserAboutFragment extends Fragment implements
		FinishCallback, OnItemClickListener {
	private String TAG = "Aboutme";
	private UserPrefrence userPreference;
	/**
	 * Pixel height of the spacer header at the top of the list, also used as the top padding of
	 * the hint overlay so both line up; set once in init.
	 */
	private int translateHeaderHeight;
	private RelativeLayout dialogLayout, topdialogLayout, btmdialogLayout,
			listlayout;
	private RelativeLayout layoutBtm;
	private ListView mListView;
	private Dialog postedDialog;
	private SSButton btnSaveChanges;
	private SSEditText edtName, edtuserName, edtEmail, edtPassword,
			edtConfirmpwd, edtBio, edtLocation;
	private SSEditText eTxtDay, eTxtMonth, eTxtYear;
	private SSTextView dialogContent;
	private TextView ivBtmleft,txtbtmDialog,error_msg;
	private RadioGroup rgGender;
	private RadioButton rdMale, rdFemale, rdOther;
	private SaveDataInFile saveDataInFile;
	Calendar cDate;
	/**
	 * cYear, cMonth and cDay hold the date captured in setupDefaults and seed the date picker,
	 * with cMonth zero-based as Calendar returns it; sYear, sMonth and sDay keep the last date
	 * picked in the dialog.
	 */
	int cYear, cMonth, cDay, sYear, sMonth, sDay;
	private Button btnTopDialogOk,btnBtmDialogOk;
	private TextView txttopDialog;
	private SSTextView txtDisableMyAccount;

	final int Date_Dialog_ID = 0;
	DatePickerDialog datePickerDialog;
	/**
	 * Values posted for gender, indexed 0, 1 and 2 to match the male, female and other radio
	 * buttons; mGenderValue holds the chosen entry and stays null until a gender is loaded or
	 * picked.
	 */
	String mGender[] = { "Male", "Female", "Other" };
	String mGenderValue;
	/**
	 * Two-digit month last produced by getmonthValue while filling the birthday fields from a
	 * loaded profile.
	 */
	private String monthcount;
	/**
	 * Profile last read from file or parsed from a response; setvalues, UserTask and
	 * GetUserInformation all fill the text, birthday and gender fields from it.
	 */
	private UserInformationParser userInformationParser;
	private AddChangesParser addChangesParser;
	private String url;
	/**
	 * Error text from the last failed profile request; UserTask's onStart resets it to empty so a
	 * message from an earlier failure is not acted on again.
	 */
	private String alertResponseCode = "";
	private ActivityCommunicator activityCommunicator;
	/**
	 * Suggestions from ulist that contain the typed location; onItemClick reads it by position, so
	 * it has to be the list given to locatationlist's current adapter.
	 */
	ArrayList<String> filteList;
	private ListView locatationlist;
	/**
	 * Every suggestion name from the latest location response that still matched the field text;
	 * cleared and refilled on each such response.
	 */
	ArrayList<String> ulist;
	private View translateHeaderView;
	private MeTranslateAnimationListener mListener;
	private MeUserActivity meUserActivity;
	private LocationAdapter adapter;
	private boolean topDialogOk;
	private boolean btmDialogOk;
	/**
	 * True only while onItemClick writes a picked suggestion into edtLocation, so the location
	 * watcher does not send a new lookup for that text.
	 */
	private boolean settingLocation;

	/**
	 * Words rejected as new passwords by isStrongPassword, compared case-insensitively against the
	 * trimmed input; a repeated entry only costs an extra comparison.
	 */
	private static String[] forbidden_passwords = {"111111", "11111111",
		  "112233", "121212", "123123", "123456", "1234567", "12345678",
		  "131313", "232323", "654321", "666666", "696969", "777777", "7777777",
		  "8675309", "987654", "aaaaaa", "abc123", "abc123", "abcdef", "abgrtyu",
		  "access", "access14", "action", "albert", "alexis", "amanda", "amateur",
		  "andrea", "andrew", "angela", "angels", "animal", "anthony", "apollo",
		  "apples", "arsenal", "arthur", "asdfgh", "asdfgh", "ashley", "august",
		  "austin", "badboy", "bailey", "banana", "barney", "baseball", "batman",
		  "beaver", "beavis", "bigdaddy", "bigdog", "birdie", "bitches", "biteme",
		  "blazer", "blonde", "blondes", "bond007", "bonnie", "booboo", "booger",
		  "boomer", "boston", "brandon", "brandy", "braves", "brazil", "bronco",
		  "broncos", "bulldog", "buster", "butter", "butthead", "calvin", "camaro",
		  "cameron", "canada", "captain", "carlos", "carter", "casper", "charles",
		  "charlie", "cheese", "chelsea", "chester", "chicago", "chicken",
		  "cocacola", "coffee", "college", "compaq", "computer", "cookie",
		  "cooper", "corvette", "cowboy", "cowboys", "crystal", "dakota", "dallas",
		  "daniel", "danielle", "debbie", "dennis", "diablo", "diamond", "doctor",
		  "doggie", "dolphin", "dolphins", "donald", "dragon", "dreams", "driver",
		  "eagle1", "eagles", "edward", "einstein", "erotic", "extreme", "falcon",
		  "fender", "ferrari", "firebird", "fishing", "florida", "flower", "flyers",
		  "football", "forever", "freddy", "freedom", "gandalf", "gateway", "gators",
		  "gemini", "george", "giants", "ginger", "golden", "golfer", "gordon",
		  "gregory", "guitar", "gunner", "hammer", "hannah", "hardcore", "harley",
		  "heather", "helpme", "hockey", "hooters", "horney", "hotdog", "hunter",
		  "hunting", "iceman", "iloveyou", "internet", "iwantu", "jackie",
		  "jackson", "jaguar", "jasmine", "jasper", "jennifer", "jeremy", "jessica",
		  "johnny", "johnson", "jordan", "joseph", "joshua", "junior", "justin",
		  "killer", "knight", "ladies", "lakers", "lauren", "leather", "legend",
		  "letmein", "little", "london", "lovers", "maddog", "madison" , "maggie",
		  "magnum", "marine", "marlboro", "martin", "marvin", "master", "matrix",
		  "matthew", "maverick", "maxwell", "melissa", "member", "mercedes",
		  "merlin", "michael", "michelle", "mickey", "midnight", "miller", "mistress",
		  "monica", "monkey", "monkey", "monster", "morgan", "mother", "mountain",
		  "muffin", "murphy", "mustang", "naked", "nascar", "nathan", "naughty",
		  "ncc1701", "newyork", "nicholas", "nicole", "nipple", "nipples", "oliver",
		  "orange", "packers", "panther", "panties", "parker", "password",
		  "password", "password1", "password12", "password123", "patrick", "peaches",
		  "peanut", "pepper", "phantom", "phoenix", "player", "please", "pookie",
		  "porsche", "prince", "princess", "private", "purple", "pussies", "qazwsx",
		  "qwerty", "qwertyui", "rabbit", "rachel", "racing", "raiders", "rainbow",
		  "ranger", "rangers", "rebecca", "redskins", "redsox", "redwings", "richard",
		  "robert", "rocket", "rosebud", "runner", "rush2112", "russia", "samantha",
		  "sammy", "samson", "sandra", "saturn", "scooby", "scooter", "scorpio",
		  "scorpion", "secret", "sexsex", "shadow", "shannon", "shaved", "sierra",
		  "silver", "skippy", "slayer", "smokey", "snoopy", "soccer", "sophie", "spanky",
		  "sparky", "spider", "squirt", "devuser", "startrek", "starwars", "steelers",
		  "steven", "sticky", "stupid", "success", "summer", "sunshine", "superman",
		  "surfer", "swimming", "sydney", "taylor", "tennis", "teresa", "tester",
		  "testing", "theman", "thomas", "thunder", "thx1138", "tiffany", "tigers",
		  "tigger", "tomcat", "topgun", "toyota", "travis", "trouble", "trustno1",
		  "tucker", "turtle", "twitter", "united", "vagina", "victor", "victoria",
		  "viking", "voodoo", "voyager", "walter", "warrior", "welcome", "whatever",
		  "william", "willie", "wilson", "winner", "winston", "winter", "wizard",
		  "xavier", "xxxxxx", "xxxxxxxx", "yamaha", "yankee", "yankees", "yellow",
		  "zxcvbn", "ixtevik", "spring", "ixtevik.me"};
	
	/** Logs the result of a started activity **/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from DisableAccountActivity, started with this fragment's
		// startActivityForResult, arrive here and are only logged; the question screen is started
		// through the activity, so its result goes to the activity instead.
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("tag", "Me user about onActivityResult");

	}

	/************
	 * onAttach
	 * 
	 * @param Activity
	 * @description Set the activityCommunicator to reference of me user profile
	 *              activity for communicate with data.
	 ************/
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast makes attaching to a host that does not implement ActivityCommunicator fail at
		// once with a ClassCastException; every request callback below reports its busy state
		// through this reference.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	/**
	 * onCreate- logs the creation of the fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrintLog.debug(TAG, "onCreated..");
	}

	/************
	 * onResume - Show the animation for footer panel.
	 * 
	 ************/
	@Override
	public void onResume() {
		super.onResume();
		// Shows the bottom panel again each time the fragment resumes, so a panel slid away by
		// earlier scrolling reappears when the user returns.
		resetTranslateAnimation();
	}

	/**
	 * onActivityCreated- logs the creation of the host activity.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PrintLog.debug(TAG, "onActivity Created..");
	}

	/**
	 * onCreateView- inflates the layout and sets up the components, defaults
	 * and events.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PrintLog.debug(TAG, "onCreated view..");
		View view = inflater.inflate(R.layout.fragment_meuser_basic_details_layout, null);
		// Order matters: init finds the views and builds the dialog, setupDefaults may already
		// fill the form from file, and setupEvents attaches listeners afterwards, so filling from
		// file does not fire the gender listener.
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}
	
	/****
	 * init - to initialize the components.
	 * @param view
	 */
	private void init(View view) {
		mListView = (ListView) view.findViewById(R.id.list_view);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		dialogLayout = (RelativeLayout) view.findViewById(R.id.dialogLayout);
		topdialogLayout = (RelativeLayout) view
				.findViewById(R.id.topdialogLayout);
		btmdialogLayout = (RelativeLayout) view
				.findViewById(R.id.btmdialogLayout);
		btnTopDialogOk = (Button) view.findViewById(R.id.btntopOk);
		btnBtmDialogOk = (Button) view.findViewById(R.id.btnbtmOk);
		txttopDialog = (TextView) view.findViewById(R.id.txttopDialog);
		txtbtmDialog = (TextView) view.findViewById(R.id.txtbtmDialog);
		ivBtmleft = (TextView) view.findViewById(R.id.ivBtmleft);
		// The spacer header is inflated on its own and its inner translate_view is sized below; as
		// the list's first header it reserves blank space at the top, ahead of the form.
		translateHeaderView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.translate_top_layout, null, false);
		View translateView = translateHeaderView
				.findViewById(R.id.translate_view);
		// Example: if the constant were 200 px and 4 dp came to 8 px on the device, the spacer
		// height and the overlay's top padding would both be 192 px.
		translateHeaderHeight = Constants.ME_TRANSLATE_HEADER_HEIGHT
				- DimensionUtils.getPixelFromDp(getActivity(), 4);
		translateView.getLayoutParams().height = translateHeaderHeight;
		// Header views are added before setAdapter runs, as older ListView versions reject headers
		// added after an adapter is set.
		mListView.addHeaderView(translateHeaderView);
		dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);
		View header = getActivity().getLayoutInflater().inflate(R.layout.about_me_fragment_content, null, false);
		mListView.addHeaderView(header);
		// Because headers exist, even a null adapter is wrapped in a header adapter, so the list
		// shows only the spacer and the form with no rows, and its scrolling still reaches
		// mListener.
		mListView.setAdapter(null);
		// All form views live in the inflated header, so they are looked up there rather than in
		// the fragment's root view.
		error_msg=(TextView) header.findViewById(R.id.warning_msg);
		txtDisableMyAccount = (SSTextView) header.findViewById(R.id.txtDisableMyAccount);
		edtName = (SSEditText) header.findViewById(R.id.edtName);
		edtuserName = (SSEditText) header.findViewById(R.id.edtuserName);
		edtLocation = (SSEditText) header.findViewById(R.id.edtlocation);
		edtEmail = (SSEditText) header.findViewById(R.id.edtEmail);
		edtPassword = (SSEditText) header.findViewById(R.id.edtpassword);
		edtConfirmpwd = (SSEditText) header.findViewById(R.id.edtconfirmpwd);
		rgGender = (RadioGroup) header.findViewById(R.id.rgGender);
		rdMale = (RadioButton) header.findViewById(R.id.rdMale);
		rdFemale = (RadioButton) header.findViewById(R.id.rdFemale);
		rdOther = (RadioButton) header.findViewById(R.id.rdOther);
		btnSaveChanges = (SSButton) header.findViewById(R.id.btnSavechanges);
		edtBio = (SSEditText) header.findViewById(R.id.edt_create_bio);
		eTxtDay = (SSEditText) header.findViewById(R.id.eTxtDay);
		eTxtMonth = (SSEditText) header
				.findViewById(R.id.eTxtMonth);
		eTxtYear = (SSEditText) header
				.findViewById(R.id.eTxtYear);
		userPreference = new UserPrefrence(getActivity());
		// The confirmation dialog is built once here and reused by showDialog after each
		// successful save; setDim in setupDefaults darkens what lies behind it.
		postedDialog = new Dialog(getActivity());
		postedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postedDialog.setContentView(R.layout.thanksdialog2);
		dialogContent = (SSTextView) postedDialog
				.findViewById(R.id.txt_thanksDialogContent);
		dialogContent.setText(""
				+ getResources().getString(R.string.details_saved));
		saveDataInFile = new SaveDataInFile();
		filteList = new ArrayList<String>();
		// The suggestion list and its container belong to the root layout, outside the scrolling
		// list; listlayout's visibility decides whether suggestions appear.
		locatationlist = (ListView) view.findViewById(R.id.locationlist);
		ulist = new ArrayList<String>();
		listlayout = (RelativeLayout) view.findViewById(R.id.listlayout);
		locatationlist.setOnItemClickListener(this);
		// The listener is given layoutBtm to slide and forwards its events to the host, which must
		// be a MeUserActivity or these casts throw ClassCastException.
		mListener = new MeTranslateAnimationListener(layoutBtm, new MeTranslateAnimationListener.OnScrollListener() {

					// Passes each scroll-driven offset on to the host activity.
					@Override
					public void onTranslateY(int translationY) {
						((MeUserActivity) getActivity())
								.translateY(translationY);
					}

					// isShow is not read; the host is told to show in every case.
					@Override
					public void onShow(boolean isShow) {
						((MeUserActivity) getActivity()).show();

					}
				});
		// Starts with the panel shown before any scroll has happened.
		mListener.show();
		mListView.setOnScrollListener(mListener);
		((MeUserActivity) getActivity()).setRefreshing(false);
	}
	
	/****
	 * setupDefaults - to setup the default values to all components 
	 */
	private void setupDefaults() {
		// The save button stays hidden until a text watcher or the gender listener reveals it
		// after a change.
		btnSaveChanges.setVisibility(View.GONE);
		setDim(postedDialog);
		// Captured once per view creation, so the picker opens on the day the form was built.
		cDate = Calendar.getInstance();
		cDay = cDate.get(Calendar.DAY_OF_MONTH);
		cMonth = cDate.get(Calendar.MONTH);
		cYear = cDate.get(Calendar.YEAR);
		// On a first visit the overlay shows only the bottom bubble; the top bubble's text is set
		// but it stays hidden. Tapping the overlay or the bottom OK clears the flag in
		// setupEvents, so the overlay returns on later visits only until it has been dismissed
		// once.
		if (userPreference.getMeuserAboutFirstTime()) {
				topdialogLayout.setBackgroundResource(R.drawable.topleft);
				txttopDialog.setText(""
						+ getResources().getString(
								R.string.meuser_answer_top_hint));
				txtbtmDialog.setText(""
						+ getResources().getString(
								R.string.meuser_question_btm_hint));
				dialogLayout.setVisibility(View.VISIBLE);
				topdialogLayout.setVisibility(View.GONE);
				btmdialogLayout.setVisibility(View.VISIBLE);
		} else {
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
		}
		// Check the internet connection
				if (!new NetworkUtil().isInternetConnected(getActivity())) {
					// no-connection Alert message
					new AlertUtils().showNetworkToast(getActivity());
					// Check the data in saved file
					if((UserInformationParser) saveDataInFile.readParserFromFile("meAbout", Constants.ME_ABOUT)!=null
							&& !((UserInformationParser) saveDataInFile.readParserFromFile("meAbout", Constants.ME_ABOUT)).equals("")){
							// Offline, the profile stored by the last successful load is read back
							// from file; any failure reading it or in setvalues is only logged,
							// leaving the form as inflated.
							try {
								//If data is present, then it set the values from saved file
								userInformationParser = (UserInformationParser) saveDataInFile.readParserFromFile("meAbout",  Constants.ME_ABOUT);
								setvalues(userInformationParser);
								PrintLog.debug("meuser", "About from Db:--"+ userInformationParser.name);
							} catch (Exception e) {
								Log.d("meuser", "exception-----" + e);
							}
					}else{
						PrintLog.debug("meuser", "About null");
					}
					
					
				} else {
					// User information request with connection
					url = Constants.LOGIN_PARSER.capabilities.get_user_info + Constants.LOGIN_PARSER.user_info.username;
					// Multi-line, sentence-capitalised bio input is set only on this online path.
					edtBio.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
					// Loads the profile asynchronously; the form is filled and the text watchers
					// are attached only when the response arrives.
					this.UserTask();
				}
	}
	
	/****
	 * Set the UI value
	 * @param userInformationParser
	 */
	private void setvalues(final UserInformationParser userInformationParser) {
		try {
			// If any of these four values is null its toString throws, and the catch clears all
			// four fields, including any already set.
			edtuserName.setText("" + userInformationParser.username.toString());
			Log.d("def", ""+edtuserName.getText().toString());
			edtName.setText("" + userInformationParser.name.toString());
			edtLocation.setText("" + userInformationParser.location.toString());
			edtEmail.setText("" + userInformationParser.email.toString());
		} catch (Exception e) {
			edtuserName.setText("");
			edtName.setText("");
			edtLocation.setText("");
			edtEmail.setText("");
		}

		try {

			// The birthday text is cut at fixed positions: for a value shaped like "Tue, 05 Mar
			// 1990 00:00:00 GMT", characters 5-7 give "05", 8-11 give "Mar" and 12-16 give "1990".
			// A value shorter than 16 characters, or a null birthday, throws and the catch clears
			// all three date fields.
			if (userInformationParser.birthday.toString() != null
					&& !userInformationParser.birthday.toString().equals("")) {
				String dob = userInformationParser.birthday.toString();
				String date = dob.substring(5, 7);
				String month = dob.substring(8, 11);
				// getmonthValue turns "Mar" into "03"; an unmatched abbreviation gives null, which
				// the concatenation below writes as the text "null".
				monthcount = getmonthValue(month);
				String year = dob.substring(12, 16);
				eTxtDay.setText("" + date);
				eTxtMonth.setText("" + monthcount);
				eTxtYear.setText("" + year);

			}
		} catch (Exception e) {
			eTxtDay.setText("");
			eTxtMonth.setText("");
			eTxtYear.setText("");
		}

		try {
			// The literal text "null" counts as missing; "male" and "female" match in any case,
			// and every other value selects Other.
			if (userInformationParser.gender != null
					&& !"null".equals(userInformationParser.gender)
					&& !"".equals(userInformationParser.gender)) {
				if (userInformationParser.gender.equalsIgnoreCase("male")) {
					rdMale.setChecked(true);
					mGenderValue = mGender[0];
				} else if (userInformationParser.gender
						.equalsIgnoreCase("female")) {
					rdFemale.setChecked(true);
					mGenderValue = mGender[1];
				} else {
					rdOther.setChecked(true);
					mGenderValue = mGender[2];
				}

			}
		} catch (Exception e) {

		}
		try {

			// Same fixed-position parse, but here a null birthday skips the block instead of
			// throwing.
			if (userInformationParser.birthday != null
					&& !userInformationParser.birthday.equals("")) {
				String dob = userInformationParser.birthday;
				String date = dob.substring(5, 7);
				String month = dob.substring(8, 11);
				monthcount = getmonthValue(month);
				String year = dob.substring(12, 16);
				eTxtDay.setText("" + date);
				eTxtMonth.setText("" + monthcount);
				eTxtYear.setText("" + year);
			}
		} catch (Exception e) {
			eTxtDay.setText("");
			eTxtMonth.setText("");
			eTxtYear.setText("");
		}
	}
	
	/*****
	 * setupEvents - to setup the Event Listeners to all components
	 */
	private void setupEvents() {
		txtDisableMyAccount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Started from the fragment, so its result comes back to this fragment's
				// onActivityResult.
				startActivityForResult(new Intent(getActivity(),DisableAccountActivity.class), Constants.REQUEST_CODE_DISABLE_ACCOUNT);
			}
		});
		dialogLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping anywhere on the overlay dismisses it and clears the first-visit flag, so
				// setupDefaults will not show it again.
				userPreference.setMeuserAboutFirstTime(false);
				dialogLayout.setVisibility(View.GONE);
			}
		});
		btnBtmDialogOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as tapping the overlay, and also hides the bottom bubble.
				userPreference.setMeuserAboutFirstTime(false);
				dialogLayout.setVisibility(View.GONE);
				btmdialogLayout.setVisibility(View.GONE);
			}
		});
		btnSaveChanges.setOnClickListener(onclickListener);
		edtBio.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Because && binds tighter than ||, the save runs for a non-null Enter key event
				// or for the IME Done action; returning false leaves the event unconsumed for the
				// widget's default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||actionId == EditorInfo.IME_ACTION_DONE)
				{
				// save data
					saveBtnClickAction();
				}
				return false;
			}
			
		});
		
		// Touching any of the three date fields opens the same date picker.
		eTxtDay.setOnTouchListener(dateTouchListener);
		eTxtMonth.setOnTouchListener(dateTouchListener);
		eTxtYear.setOnTouchListener(dateTouchListener);
		rgGender.setOnCheckedChangeListener(listener);
		// ivBtmleft shares onclickListener with the save button, which tells them apart by view
		// id.
		ivBtmleft.setOnClickListener(onclickListener);
	}
	
	/********
	 * addTextWatcher - add textwatcher listener to editetxt and set the default values after editing 
	 * @param edt
	 */
	private void addtextwatcher(final SSEditText edt){
		// Called from UserTask's success handler once per field after the form is filled, so
		// loading values does not itself reveal the save button or start a location lookup.
		edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Location gets its own branch: any change reveals the save button, and unless the
				// text came from a picked suggestion it sends a lookup and shows the suggestion
				// list for non-empty text or hides it for empty text.
				if(edt.getId()==R.id.edtlocation){
					btnSaveChanges.setVisibility(View.VISIBLE);
					if(settingLocation){
						return;
					}
					// Each typed change to the location text sends its own lookup. Every response is
					// filtered with the text that started that request.
					LocationTask(s.toString());
					if(s.toString().equals("")||s.toString().equals(null)||s.toString().length()==0){
						listlayout.setVisibility(View.GONE);
					}else{
						listlayout.setVisibility(View.VISIBLE);	
					}
				}else{
				 // For the other fields, typing removes a validation message left in the hint and
				 // replaces the cross icon set by saveBtnClickAction.
				 edt.setHint("");
				 edt.setCompoundDrawablesWithIntrinsicBounds(0, 0,getResources().getColor(android.R.color.transparent), 0); 
				 PrintLog.debug("xxx", "Triggered "+edt.getId());
				 btnSaveChanges.setVisibility(View.VISIBLE);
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
	
	/**********
	 * Perform the action for click
	 */
	OnClickListener onclickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The save button and the ask-question view share this listener and are told apart by
			// id.
			if (v.getId() == R.id.btnSavechanges) {
				saveBtnClickAction();
			} else if (v.getId() == R.id.ivBtmleft) {
				// Started through the activity, so the POST_ASKME_QUESTION result goes to the host
				// activity's onActivityResult, not this fragment's.
				Intent intent = new Intent(getActivity(),	PostMeQuestionActivity.class);
				getActivity().startActivityForResult(intent,
						Constants.POST_ASKME_QUESTION);
			}
		}
	};
	
	/************
	 * saveBtnClickAction - perform the action for save button click.
	 * validate the data and call the api for saving the data. 
	 */
	private void saveBtnClickAction() {
		// error collects failures without stopping, so every field is checked and marked in one
		// pass; each failure clears that field and shows its message as a red hint, most of them
		// with a cross icon.
		boolean error=false;
		// The update address comes from the capabilities in the shared login data.
		String accountupdateUrl = Constants.LOGIN_PARSER.capabilities.account_update;
		// The name is trimmed before measuring and needs at least 6 characters; "  Ann  " trims to
		// 3 and is rejected as too short.
		if (edtName.getText().toString().trim().length() == 0) {
			error=true;
			edtName.setText("");
			edtName.setHint(R.string.please_enter_the_name_);
			edtName.setHintTextColor(getResources().getColor(R.color.warningColor));
			edtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
		} else if (edtName.getText().toString().trim().length() < 6) {
			error=true;
			edtName.setText("");
			edtName.setHint(R.string.your_name_is_too_short);
			edtName.setHintTextColor(getResources().getColor(R.color.warningColor));
			edtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
		}
		// The username must be 6 to 15 characters; the lower checks use the trimmed length, while
		// the upper check counts the raw text including surrounding spaces.
		if (edtuserName.getText().toString().trim().length() == 0) {
			error=true;
			edtuserName.setText("");
			edtuserName.setHint(R.string.please_enter_the_username_);
			edtuserName.setHintTextColor(getResources().getColor(R.color.warningColor));
			edtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
		} else if (edtuserName.getText().toString().trim().length() < 6) {
			error=true;
			edtuserName.setText("");
			edtuserName.setHint(R.string.your_username_is_too_short);
			edtuserName.setHintTextColor(getResources().getColor(R.color.warningColor));
			edtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);
		} else if (edtuserName.getText().toString().length() > 15) {
			error=true;
			edtuserName.setText("");
			edtuserName.setHintTextColor(getResources().getColor(R.color.warningColor));
			edtuserName.setHint(R.string.your_username_is_too_long);
			edtuserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);

		}
		if (edtLocation.getText().toString().trim().length() == 0) {
			error=true;
			edtLocation.setText("");
			edtLocation.setHint(R.string.please_enter_the_location);
			edtLocation.setHintTextColor(getResources().getColor(R.color.warningColor));
			edtLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.cross, 0);
		}
		// Email must be non-blank and pass ValidUtils.isValidEmail on the untrimmed text.
		if (edtEmail.getText().toString().trim().length() == 0) {
			error=true;
			edtEmail.setText("");
			edtEmail.setHint(R.string.please_enter_the_email);
			edtEmail.setHintTextColor(getResources().getColor(R.color.warningColor));
			edtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.cross, 0);
		} else if (!ValidUtils.isValidEmail(edtEmail.getText().toString())) {
			error=true;
			edtEmail.setText("");
			edtEmail.setHint(R.string.invalid_email);
			edtEmail.setHintTextColor(getResources().getColor(R.color.warningColor));
			edtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.cross, 0);
		}
		
		// The three alternatives amount to "either password field is non-blank"; when both are
		// empty the password checks are skipped and the update posts both fields empty.
		if ((edtPassword.getText().toString().trim().length() != 0 && edtConfirmpwd.getText().toString().trim().length() == 0)||
			(edtPassword.getText().toString().trim().length() == 0&& edtConfirmpwd.getText().toString().trim().length() != 0)||
			(edtPassword.getText().toString().trim().length() != 0 && edtConfirmpwd.getText().toString().trim().length() != 0)) {
			// Checks run in order and stop at the first failure: missing password, missing
			// confirmation, mismatch, 5 or fewer trimmed characters, then isStrongPassword.
			// Example: "abc12" twice matches but fails on length; "Password" twice passes length
			// but fails the word list.
			if (edtPassword.getText().toString().trim().length() == 0) {
				error=true;
				edtPassword.setText("");
				edtPassword.setHint(R.string.please_enter_the_password);
				edtPassword.setHintTextColor(getResources().getColor(R.color.warningColor));
			} else if (edtConfirmpwd.getText().toString().trim().length() == 0) {
				error=true;
				edtConfirmpwd.setText("");
				edtConfirmpwd.setHint(R.string.please_enter_the_confirm_password);
				edtConfirmpwd.setHintTextColor(getResources().getColor(R.color.warningColor));
			} else if (!edtPassword.getText().toString().trim()
					.equals(edtConfirmpwd.getText().toString().trim())) {
				error=true;
				edtConfirmpwd.setText("");
				edtConfirmpwd.setHint(R.string.passwords_do_not_match);
				edtConfirmpwd.setHintTextColor(getResources().getColor(R.color.warningColor));
			}else if(edtPassword.getText().toString().trim().length() <= 5){
				error=true;
				edtPassword.setText("");
				edtPassword.setHint(R.string.your_password_needs_atleast_6_characters);
				edtPassword.setHintTextColor(getResources().getColor(
						R.color.warningColor));
			}else if(!isStrongPassword()){
				error=true;
				edtPassword.setText("");			
				edtPassword.setHint(R.string.your_password_is_too_easy_to_guess_please_make_it_stronger_);
				edtPassword.setHintTextColor(getResources().getColor(R.color.warningColor));
			}

		}
		// Only a form with no failures is posted.
		if (!error) {
			new accountUpdateTask().execute(accountupdateUrl);
			
		}
	}
	
	/*************
	 *  Radio button listener to set the gender values
	 */
	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each check reads a button directly, and any gender change reveals the save button;
			// this also fires when a load calls setChecked after setupEvents has attached the
			// listener.
			if (rdMale.isChecked()) {
				mGenderValue = mGender[0];
				Log.d("about", "Gender" + mGenderValue);
				btnSaveChanges.setVisibility(View.VISIBLE);

			}
			if (rdFemale.isChecked()) {
				mGenderValue = mGender[1];
				Log.d("about", "Gender" + mGenderValue);
				btnSaveChanges.setVisibility(View.VISIBLE);

			}
			if (rdOther.isChecked()) {
				mGenderValue = mGender[2];
				Log.d("about", "Gender" + mGenderValue);
				btnSaveChanges.setVisibility(View.VISIBLE);

			}
		}
	};
	
	/**************
	 * onTouchListener for Date Editetxt
	 */
	OnTouchListener dateTouchListener=new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Opens the picker only on finger release, so a tap opens it once rather than on every
			// move event. It also hides the message that accountUpdateTask may have shown in
			// error_msg. Returning false lets the field still handle the touch.
			if((v.getId() == R.id.eTxtDay || v.getId() == R.id.eTxtMonth || v
					.getId() == R.id.eTxtYear)
					&& event.getAction() == MotionEvent.ACTION_UP){
				error_msg.setVisibility(View.GONE);
			showDatePicker();
			}
			return false;
		}
	};
	
	/*************
	 * DatesetListner - to handle date while selecting the date of birth
	 */
	private DatePickerDialog.OnDateSetListener onDateSetHandeler = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Log.d("tag", "about date picker dialog dateset");
			// The picked date is kept in sYear, sMonth and sDay and then written to the fields;
			// sMonth is zero-based, as DatePicker reports it.
			sYear = year;
			sMonth = monthOfYear;
			sDay = dayOfMonth;
			updateDate(sYear, sMonth, sDay);
			Log.d("tag", "Month:--" + eTxtMonth.getText().toString());
			Log.d("tag", "Day:--" + eTxtDay.getText().toString());
			Log.d("tag", "Year:--" + eTxtYear.getText().toString());
		}
	};

	// This method is to set the updated date
	/***********
	 * 	updateDate - to put the selected date of birth to Edittext Month,Day,Year fields 
	 * @param year
	 * @param month
	 * @param date
	 */
	private void updateDate(int year, int month, int date) {

		// The day is zero-padded to two digits and the zero-based month becomes a two-digit
		// number. Example: year 2000, month 2, day 7 writes "07", "03" and "2000", which
		// accountUpdateTask later posts as "2000-03-07".
		eTxtDay.setText(((date) <= 9) ? ("0" + date) : ("" + date));
		eTxtYear.setText("" + year);

		// A month outside 0-11 matches no case and leaves the month field unchanged.
		switch (month) {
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

	}

	@Override
	public void forceFinish() {
		// FinishCallback hook that closes the whole host activity, not just this fragment.
		getActivity().finish();
	}

	// Show the calendar for date of birth
	public void showDatePicker() {
		// Opens on the date captured in setupDefaults; a new dialog is built on every call.
		datePickerDialog = new DatePickerDialog(getActivity(), onDateSetHandeler, cYear,cMonth, cDay);
		datePickerDialog.setCanceledOnTouchOutside(false);
		// The last selectable day is 31 December 2001, parsed in the device's default time zone,
		// so later dates cannot be picked.
		String someDate = "31.12.2001";
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		try {
			Date date = sdf.parse(someDate);
			Log.d("curr", "" + date.getTime());
			datePickerDialog.getDatePicker().setMaxDate(date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		
		// Cancel only dismisses the dialog, so no date is set.
		datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					Log.d("cancel", "dismiss buton");
					datePickerDialog.dismiss();
					}
			}
		});
		datePickerDialog.show();

	}

	// Show the "details saved" dialog and dismiss it after 5 seconds
	private void showDialog() {
		// Removes the window's default frame so only the layout's own background shows; the dialog
		// can also be closed by tapping outside it.
		postedDialog.getWindow().setBackgroundDrawable(null);
		postedDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		postedDialog.setCancelable(true);
		postedDialog.setCanceledOnTouchOutside(true);
		postedDialog.show();
		// The Handler is created on the main thread, so the dismiss runs there 5000 ms later even
		// if the user has already closed the dialog, in which case it does nothing.
		Handler postedHandler = new Handler();
		postedHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				postedDialog.dismiss();
			}
		}, 5000);
	}

	// Set the dim value
	private void setDim(Dialog mdialog) {
		// Dims the screen behind the dialog to 90 percent; FLAG_DIM_BEHIND is needed for dimAmount
		// to take effect.
		mdialog.getWindow().getAttributes().dimAmount = 0.9f;
		mdialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/****
	 * getmonthValue - To return the two-digit month number for a three-letter month name
	 * @param month
	 * @return
	 */
	public String getmonthValue(String month) {
		// Matches case-insensitively, so "mar", "Mar" and "MAR" all give "03"; anything else,
		// including a full name such as "March", returns null.
		String mon = null;
		if (month.equalsIgnoreCase("Jan")) {
			mon = "01";
		} else if (month.equalsIgnoreCase("Feb")) {
			mon = "02";
		} else if (month.equalsIgnoreCase("Mar")) {
			mon = "03";
		} else if (month.equalsIgnoreCase("Apr")) {
			mon = "04";
		} else if (month.equalsIgnoreCase("May")) {
			mon = "05";
		} else if (month.equalsIgnoreCase("Jun")) {
			mon = "06";
		} else if (month.equalsIgnoreCase("Jul")) {
			mon = "07";
		} else if (month.equalsIgnoreCase("Aug")) {
			mon = "08";
		} else if (month.equalsIgnoreCase("Sep")) {
			mon = "09";
		} else if (month.equalsIgnoreCase("Oct")) {
			mon = "10";
		} else if (month.equalsIgnoreCase("Nov")) {
			mon = "11";
		} else if (month.equalsIgnoreCase("Dec")) {
			mon = "12";
		}
		return mon;
	}
	
	/*****
	 * To check the usename ,if user name and password is same or not and check the mpassword is forbidded word or not.
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private boolean isStrongPassword() { 

		// A password equal to the username, compared trimmed and case-sensitively, is rejected
		// first; after that any list word matching regardless of case is rejected, so "Qwerty"
		// fails just like "qwerty".
		if (edtuserName.getText().toString().trim().equals(edtPassword.getText().toString().trim())) {
			return false;
		}
		for (int i = 0; i < forbidden_passwords.length; i++) {
			if (forbidden_passwords[i].equalsIgnoreCase(edtPassword.getText().toString().trim())) {
				 return false;
			 }
		 }  
		 return true;
	}
	
	/*****
	 * UserTask - AsyncHttpClient for get the userinformation
	 */
	private void UserTask(){
		// The profile address is the get_user_info capability followed by the current username
		// from the shared login data, so a username changed by a save is used on the next load.
		AsyncHttpClient client = new AsyncHttpClient();
		Log.d("179", "UserInfo " + Constants.LOGIN_PARSER.capabilities.get_user_info + Constants.LOGIN_PARSER.user_info.username);
			client.get(Constants.LOGIN_PARSER.capabilities.get_user_info
					+ Constants.LOGIN_PARSER.user_info.username,
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							// Clears the previous failure text so onFailure starts from an empty
							// message.
							alertResponseCode = "";
							activityCommunicator.passDataToActivity(false);
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {
							// The host is told the request has finished before the form is filled.
							activityCommunicator.passDataToActivity(true);

							try {
								// Convert the byte array to string and parse to user information parser
								String str = "";
								try {
									str = new String(responseBody, "utf-8");
									Log.d("tag", "User Information response:--"	+ str);
									try {
										Gson gson = new Gson();
										// A parse failure only logs, leaving userInformationParser
										// as it was; that value is then stored and used below.
										userInformationParser = gson.fromJson(str,UserInformationParser.class);
									} catch (Exception e) {
										Log.d("tag", "parser exception:--" + e);
									}
									// Save the user information to saved file
									saveDataInFile.storeOnFile("meAbout",Constants.ME_ABOUT,userInformationParser);

									// Username and other data set to the respective UI
									try {
										// Unlike setvalues, each field is filled only when its
										// value is non-empty, so an empty value leaves the field's
										// current text; an exception clears only that field.
										if(userInformationParser.username!=null && !userInformationParser.username.toString().equals("")){
										edtuserName.setText(""+ userInformationParser.username.toString());}
									} catch (Exception e) {
										edtuserName.setText("");
									}
									try {
										if(userInformationParser.name!=null && !userInformationParser.name.toString().equals("")){
										edtName.setText(""+ userInformationParser.name.toString());}
									} catch (Exception e) {
										edtName.setText("");
									}

									try {
										if(userInformationParser.location!=null && !userInformationParser.location.toString().equals("")){
										edtLocation
												.setText(""+ userInformationParser.location.toString());
										}
									} catch (Exception e) {
										edtLocation.setText("");
									}
									try {
										if(userInformationParser.email!=null && !userInformationParser.email.toString().equals("")){
										edtEmail.setText(""
												+ userInformationParser.email.toString());
										}
									} catch (Exception e) {
										edtEmail.setText("");
									}
									// Set the user birthday value
									try {

										// Birthday text is cut at the same fixed positions as in
										// setvalues, so a value shorter than 16 characters clears
										// all three date fields.
										if (userInformationParser.birthday.toString() != null
												&& !userInformationParser.birthday
														.toString()
														.equals("")) {
											String dob = userInformationParser.birthday
													.toString();
											String date = dob.substring(5, 7);
											String month = dob.substring(8, 11);
											monthcount = getmonthValue(month);
											String year = dob.substring(12, 16);
											eTxtDay.setText("" + date);
											
											eTxtMonth.setText("" + monthcount);
											eTxtYear.setText("" + year);

										}
									} catch (Exception e) {
										eTxtDay.setText("");
										eTxtMonth.setText("");
										eTxtYear.setText("");
									}
									// Set the user gender value
									try {
										// Gender follows the same rules as setvalues; checking a
										// button here also fires the gender listener, which
										// reveals the save button.
										if (userInformationParser.gender != null&& !"null".equals(userInformationParser.gender)&& !"".equals(userInformationParser.gender)) {
											if (userInformationParser.gender.equalsIgnoreCase("male")) {
												rdMale.setChecked(true);
												mGenderValue = mGender[0];
											} else if (userInformationParser.gender.equalsIgnoreCase("female")) {
												rdFemale.setChecked(true);
												mGenderValue = mGender[1];
											} else {
												rdOther.setChecked(true);
												mGenderValue = mGender[2];
											}
										}
									} catch (Exception e) {
									}
									// Set the user birthday value
									try {
										if (userInformationParser.birthday != null
												&& !userInformationParser.birthday.equals("")) {
											String dob = userInformationParser.birthday;
											String date = dob.substring(5, 7);
											String month = dob.substring(8, 11);
											monthcount = getmonthValue(month);
											
											String year = dob.substring(12, 16);
											
											eTxtDay.setText("" + date);
											eTxtMonth.setText("" + monthcount);
											eTxtYear.setText("" + year);
										}
									} catch (Exception e) {
										eTxtDay.setText("");
										eTxtMonth.setText("");
										eTxtYear.setText("");
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								// Set the bio data
								try {

									Log.d("tag", "Bio"
											+ userInformationParser.bio);
									// A missing bio or the literal text "null" leaves the field
									// empty; the hint is set only if this block throws.
									if (userInformationParser.bio != null && !"null".equals(userInformationParser.bio) && !"".equals(userInformationParser.bio)) {
										edtBio.setText(""+ userInformationParser.bio);
									} else {
										edtBio.setText("");
									}
								} catch (Exception e) {
									edtBio.setHint(""+ getResources().getString(R.string.bio_hint));
								}
								// Add text watcher listeners to UI
								addtextwatcher(edtName);
								// Watchers are attached only after every field is filled, so the
								// setText calls above neither reveal the save button nor send a
								// location lookup.
								addtextwatcher(edtuserName);
								addtextwatcher(eTxtDay);
								addtextwatcher(eTxtMonth);
								addtextwatcher(eTxtYear);
								addtextwatcher(edtEmail);
								addtextwatcher(edtPassword);
								addtextwatcher(edtConfirmpwd);
								addtextwatcher(edtBio);
								addtextwatcher(edtLocation);

							} catch (Exception e) {
								Log.d("ws", "Excption" + e);
							}
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							// Without a body nothing is shown. A JSON body with status "error"
							// sets the message: an error starting with "401", or one mentioning
							// suspended or disabled, becomes the session-expired text, and
							// anything else is shown as returned.
							activityCommunicator.passDataToActivity(true);
							if (responseBody != null) {
								String str = "";
								try {
									str = new String(responseBody, "utf-8");
									Log.d("tag", "error Information response:--"
											+ str);
									try {
										JSONObject jsonObject = new JSONObject(str);
										if (jsonObject.getString("status").equals("error")) {
											if (jsonObject.getString("status").equals("error")
													&& jsonObject.getString(
															"error").startsWith("401")) {
												alertResponseCode = getResources()
														.getString(R.string.sessionexpired);
											} else if (jsonObject.getString("status").equals("error")&& jsonObject.getString("error").contains("suspended")|| jsonObject.getString("error").contains("disabled")) {
												alertResponseCode = getResources()
														.getString(R.string.sessionexpired);
											} else {
												alertResponseCode = jsonObject.getString("error");
											}

										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									try {

										// The session-expired case is recognised by comparing with
										// the same string resource set above, so the logout path
										// depends on that resource's text.
										if (!alertResponseCode .equalsIgnoreCase("")) {
											if (alertResponseCode.equalsIgnoreCase(getResources().getString(R.string.sessionexpired))) {

												// Marks the user logged out at once, then after 1000
												// ms shows a toast, closes this activity and the
												// main activity held in Constants, and opens
												// WelcomeActivity; an exception there, such as one
												// from a detached fragment, is ignored.
												UserPrefrence joinPreference = new UserPrefrence(getActivity());
												joinPreference.setUserLoggedIn(false);

												Handler landingHandler = new Handler();
												landingHandler.postDelayed(new Runnable() {
																			@Override
																			public void run() {
																				try {
																					Toast.makeText(getActivity(),"" + getResources().getString(R.string.sessionexpired),Toast.LENGTH_LONG).show();
																					getActivity().finish();
																					Constants.mainActivity.finish();
																					startActivity(new Intent(getActivity(),WelcomeActivity.class));
																				} catch (Exception e) {
																				}

																			}
																		},1000);

											} else {
												Toast.makeText(
														getActivity(),
														"" + alertResponseCode,
														Toast.LENGTH_LONG)
														.show();
											}
										}
									} catch (Exception e) {
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Also reports finished here, whichever of the success or failure
							// callbacks ran.
							activityCommunicator.passDataToActivity(true);
						}

					});
		
	}
	/******
	 * GetUserInformation - AsyncTask for Get the user infomation
	 */
	private class GetUserInformation extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike UserTask, this task uses the blocking Get_HttpClient on a background thread.
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {

			// Get the user infomation
			String response = Get_HttpClient.getRequest(params[0]);

			Log.d("tag", "User Information response:--" + response);

			// A null response becomes a built error JSON, and a body whose status is "error" is
			// returned unchanged. A profile body is parsed into userInformationParser and null is
			// returned. A body that is not JSON, or has no status key, throws JSONException and
			// falls through to the Gson parse.
			if (response == null) {
				response = "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
			} else {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// If any error object in response, then return the response to post execute
					if (jsonObject.getString("status").equals("error")) {
						return response;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					Gson gson = new Gson();
					// The shared field is written here on the background thread and read by
					// onPostExecute on the main thread afterwards.
					userInformationParser = gson.fromJson(response,
							UserInformationParser.class);
					Log.d("tag", "getUserName:--"
							+ userInformationParser.username);
					Log.d("tag", "getUser gender:--"
							+ userInformationParser.gender);
				} catch (Exception e) {
					Log.d("tag", "parser exception:--" + e);
				}
				response = null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The result is not checked: the profile that is stored and shown is whatever
			// userInformationParser holds, which an error response leaves unchanged.
			activityCommunicator.passDataToActivity(true);
			// Store the user information to saved file
			saveDataInFile.storeOnFile("meAbout", Constants.ME_ABOUT,
					userInformationParser);
			try {
				// As in setvalues, a null among these four values clears all four fields.
				edtuserName.setText("" + userInformationParser.username.toString());
				edtName.setText("" + userInformationParser.name.toString());
				edtLocation.setText("" + userInformationParser.location.toString());
				edtEmail.setText("" + userInformationParser.email.toString());
			} catch (Exception e) {
				edtuserName.setText("");
				edtName.setText("");
				edtLocation.setText("");
				edtEmail.setText("");
			}
			try {
				Log.d("tag", "User Birthday:--"
						+ userInformationParser.birthday.toString());
				// Same fixed-position birthday parse, clearing the date fields when the value is
				// null or too short.
				if (userInformationParser.birthday.toString() != null
						&& !userInformationParser.birthday.toString().equals(""))
					{
					
					String dob = userInformationParser.birthday.toString();
					String date = dob.substring(5, 7);
					String month = dob.substring(8, 11);
					monthcount = getmonthValue(month);
					String year = dob.substring(12, 16);
					eTxtDay.setText("" + date);
					eTxtMonth.setText("" + monthcount);
					eTxtYear.setText("" + year);
					
					}
				
			} catch (Exception e) {
				eTxtDay.setText("");
				eTxtMonth.setText("");
				eTxtYear.setText("");
			}
			try {
				if (userInformationParser.gender != null
						&& !"null".equals(userInformationParser.gender)
						&& !"".equals(userInformationParser.gender)) {
					if (userInformationParser.gender.equalsIgnoreCase("male")) {
						rdMale.setChecked(true);
						mGenderValue = mGender[0];
					} else if (userInformationParser.gender.equalsIgnoreCase("female")) {
						rdFemale.setChecked(true);
						mGenderValue = mGender[1];
					} else {
						rdOther.setChecked(true);
						mGenderValue = mGender[2];
					}
				}
			} catch (Exception e) {
			}

			try {
				// Same parse behind a null check, so a null birthday skips this block.
				if (userInformationParser.birthday != null
						&& !userInformationParser.birthday.equals("")) {
					String dob = userInformationParser.birthday;
					String date = dob.substring(5, 7);
					String month = dob.substring(8, 11);
					monthcount = getmonthValue(month);
					
					String year = dob.substring(12, 16);
					
					eTxtDay.setText("" + date);
					eTxtMonth.setText("" + monthcount);
					eTxtYear.setText("" + year);
				}
			} catch (Exception e) {
				eTxtDay.setText("");
				eTxtMonth.setText("");
				eTxtYear.setText("");
			}
			try {
				// A missing bio or the literal text "null" empties the field; the hint is set only
				// if this throws.
				if (userInformationParser.bio != null
						&& !"null".equals(userInformationParser.bio)
						&& !"".equals(userInformationParser.bio)) {
					edtBio.setText("" + userInformationParser.bio);
				} else {
					edtBio.setText("");
				}
			} catch (Exception e) {
				edtBio.setHint(""
						+ getResources().getString(R.string.bio_hint));
			}
		}
	}

	/********
	 *  accountUpdateTask - AsyncTask for account update details
	 */
	private class accountUpdateTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Reports busy before the POST starts.
			activityCommunicator.passDataToActivity(false);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Post values pairs
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

			// Spaces in the bio are sent as "+"; after a successful save the stored bio turns each
			// "+" back into a space, so a "+" the user typed comes back as a space.
			valuePairs
			.add(new BasicNameValuePair("bio", edtBio
							.getText().toString().replaceAll(" ", "+")));// Bio
			valuePairs.add(new BasicNameValuePair("cp", "false"));
			// Year, month and day fields joined with dashes, for example "2000-03-07"; three empty
			// fields give "--".
			valuePairs.add(new BasicNameValuePair("date-of-birth",eTxtYear.getText()+"-"+eTxtMonth.getText()+"-"+eTxtDay.getText()));// dob
			valuePairs.add(new BasicNameValuePair("email",edtEmail.getText().toString()));// email
			// Null when no gender was loaded or picked.
			valuePairs.add(new BasicNameValuePair("gender", mGenderValue));
			valuePairs.add(new BasicNameValuePair("location", ""+edtLocation.getText().toString().trim()));
			valuePairs.add(new BasicNameValuePair("name", edtName.getText().toString())); // Name
			// Both password fields are sent as typed, untrimmed and possibly empty, even though
			// validation compared them trimmed.
			valuePairs.add(new BasicNameValuePair("password", edtPassword.getText().toString()));
			valuePairs.add(new BasicNameValuePair("password2", edtConfirmpwd.getText().toString()));
			valuePairs.add(new BasicNameValuePair("save", "true"));
			valuePairs.add(new BasicNameValuePair("username", edtuserName.getText().toString()));
			valuePairs.add(new BasicNameValuePair("website", ""));
			// Get the response
			return HttpPostConnection.postRequest(params[0],valuePairs);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			// Parse the account update response and show the respective alert
			if (result == null) {
				// A null response is only logged; no dialog or error is shown.
				Log.d("tag", "Account updated");
			} else {
				// data parse
				try {
					// Building a JSONObject first makes a non-JSON response throw JSONException,
					// caught below, before Gson is used.
					new JSONObject(result);
					Gson gson = new Gson();
					addChangesParser = gson.fromJson(result,AddChangesParser.class);
					// An error takes precedence over status: a message mentioning "username" goes
					// into the username hint, one containing "eligible to join" is shown in
					// error_msg, and any other error is not shown.
					if (addChangesParser.error != null) {
						if(addChangesParser.error.toLowerCase().contains("username")){
							edtuserName.setText("");
							edtuserName.setSingleLine();
							edtuserName.setHint("This username is not available");
							edtuserName.setHintTextColor(getResources().getColor(R.color.warningColor));
						}else if (addChangesParser.error.toLowerCase().contains("eligible to join")) {
							error_msg.setTextColor(getResources().getColor(R.color.warningColor));
							error_msg.setVisibility(View.VISIBLE);
							error_msg.setText(addChangesParser.error);
							
						}
					} else if (addChangesParser.status != null) {
						// Updates the shared login data so that later requests built from
						// user_info.username use the new name, and stores it, since the profile
						// screens read it back from the preferences.
						Constants.LOGIN_PARSER.user_info.bio = edtBio.getText().toString().replace("+", " ");
						Constants.LOGIN_PARSER.user_info.username = edtuserName.getText().toString();
						userPreference.setLoinParserString(gson.toJson(Constants.LOGIN_PARSER));
						// On success the password fields are cleared, so the next save posts them
						// empty, and the confirmation dialog appears for 5 seconds.
						edtConfirmpwd.setText("");
						edtPassword.setText("");
						edtPassword.setHint("");
						showDialog();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/****
	 * LocationTask - AsyncHttpCient for get the user location for suggestion types.
	 * @param mytext
	 */
	private void LocationTask(final String mytext){
		AsyncHttpClient client = new AsyncHttpClient();
		// Each call starts its own request with the text URL-encoded, so several lookups may be in
		// flight while the user types.
		client.get("http://autocomplete.wunderground.com/aq?cb=&query="+Uri.encode(mytext),
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						activityCommunicator.passDataToActivity(false);
					}

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, byte[] responseBody) {
						activityCommunicator.passDataToActivity(true);
						String str = "";
						try {
							// A decode failure leaves str empty, which hides the suggestion list.
							str = new String(responseBody,"utf-8");
						} catch (Exception e) {
							PrintLog.debug("err", ""+e.toString());
						}
						if(!str.equals("")){
						PrintLog.debug("tag", "User Information response:--"+ str.toString());
						Gson gson = new Gson();
						LoacationParser loacationParser = gson.fromJson(str, LoacationParser.class);
						// Checked after parsing: if the field no longer holds mytext, a newer
						// lookup owns the list and this response is dropped without touching
						// ulist.
						if(!mytext.equals(edtLocation.getText().toString())){
							return;
						}
						ulist.clear();
						// RESULTS order is kept, and each entry's name becomes one suggestion
						// before filterf narrows them to those containing mytext.
						for(int i=0;i<loacationParser.RESULTS.size();i++){
							ulist.add(loacationParser.RESULTS.get(i).name);
							
						}
						PrintLog.debug("vvv", ""+ulist.toString());
						filterf(mytext);
						// An empty query hides the list even if filterf has just set an adapter.
						if(mytext.equals("")||mytext.equals(null)||mytext.length()==0){
							listlayout.setVisibility(View.GONE);	
						}
						}else{
							listlayout.setVisibility(View.GONE);
						}
						
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, byte[] responseBody,
							Throwable error) {
						// A failed lookup only ends the busy state and logs the body; the
						// suggestion list keeps whatever it last showed.
						activityCommunicator.passDataToActivity(true);
						String str = "";
						try {
							str = new String(responseBody,"utf-8");
							Log.d("tag", "error Information response:--"	+ str);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFinish() {
						super.onFinish();
						activityCommunicator.passDataToActivity(true);
					}

				});
	}
	
	/*****
	 * filterf - to filter the string
	 * @param text
	 */
	void filterf(String text){
		PrintLog.debug("aa", ""+text);
		// A new list is built on each call, so when suggestions match, the new adapter and
		// onItemClick share the same list.
		filteList = new ArrayList<String>();
		filteList.clear();
	        for(int i=0;i<ulist.size();i++){
	        	String item = ulist.get(i);
	        	// The typed text and each suggestion are compared in the same case, so "lon",
	        	// "Lon" and "LON" all match "London".
	        	if(item.toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))||item.toUpperCase(Locale.getDefault()).contains(text.toUpperCase(Locale.getDefault()))){
				filteList.add(item);
			}
		}
	        // With no matches the container is hidden rather than showing an empty list; the
	        // previous adapter stays set but out of sight.
	        if(filteList.size()!=0){
		 adapter = new LocationAdapter(getActivity(), filteList,text);
		locatationlist.setAdapter(adapter);
	        }else{
		   listlayout.setVisibility(View.GONE);
	       }
	}

	/********
	 * OnitemclickListener 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The location list has no header views, so position indexes filteList directly.
		listlayout.setVisibility(View.GONE);
		// setText runs the location watcher synchronously, so the flag is raised only around that
		// call; the watcher still reveals the save button but sends no lookup for the picked text.
		settingLocation = true;
		edtLocation.setText(filteList.get(position));
		settingLocation = false;
	}
	
	/*******
	 * For enable the translation animation effect for footer
	 */
	public void resetTranslateAnimation() {
		// Public and callable from the host, so it checks for a listener that init may not have
		// created yet.
		if(mListener!=null){
			mListener.show();	
		}
		
	}
	
}
