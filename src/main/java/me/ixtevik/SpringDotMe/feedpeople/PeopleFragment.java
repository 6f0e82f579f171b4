/*
 * Shows a swipe-refreshable list of people with two working tabs, online now (suffix "latest") and
 * featured, each fetched by a POST to a URL made from the login capabilities' feed_people base
 * plus a suffix. onCreateView runs init, which finds views and adds the translating header, the
 * offline header and the progress footer to the list, then setupDefaults, which builds the URLs,
 * shows cached lists read from file and starts the first online-now request, then setupEvents.
 * FeedAsyncTask appends each reply to its tab's list, rebuilds the adapter's matchesList when the
 * reply belongs to the selected tab, stores the tab list to file and records the next-page URL
 * that onListScroll later requests. The selected tab is held only in urlSuffix, which the
 * first-run hint dialogs and the group-question button also read.
 */
package me.ixtevik.SpringDotMe.feedpeople;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.SMApplication;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.invitefriends.InviteFriendsActivity2;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.postgroupquestion.PostGroupQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.SaveDataInFile;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be a MainActivity that also implements ActivityCommunicator, since onAttach and
 * many handlers cast getActivity() to those types; implementing OnRefreshListener lets the swipe
 * layout call onRefresh.
 */
@SuppressLint("NewApi")
public class PeopleFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private ListView listview;
	private TextView txtNofeedfound;
	private SwipeRefreshLayout swypeLayout;
	private LinearLayout layoutContainer;
	private View listHeader, listFooter;
	private TextView listHeaderTxt;
	private ProgressBar progressbarBottom;
	private TextView txtBtmLeft, txtBtmRight;
	private RelativeLayout layoutBtm;
	private TextView txtAddpeopleToAGroupQues;
	/**
	 * Hint overlay: dialogLayout covers the list, and the top and bottom bubbles each have an OK
	 * button handled in setupEvents.
	 */
	private RelativeLayout btmdialogLayout, dialogLayout,topdialogLayout;
	private TranslateAnimationListener mListener;
	/**
	 * Latch set by onListScroll when the end of the list comes into view and cleared only when the
	 * visible range moves back above that zone, so one pass near the bottom triggers at most one
	 * page request.
	 */
	private boolean loadMoreProcessing;
	private PeopleArrayAdapter peopleArrayAdapter;
	/**
	 * Per-tab result lists. matchesList is the single instance given to the adapter, so it is
	 * refilled with clear and addAll rather than reassigned. findMatchesList, for the "following"
	 * suffix, is only cleared in this class.
	 */
	private ArrayList<PeopleParser.Matches> featuredMatchesList,
			findMatchesList, onlineMatchesList, matchesList;
	/**
	 * Tab views; txtFind is looked up but gets no listener here.
	 */
	private TextView txtOnlineNow, txtFind, txtFeatured;

	/**
	 * Next-page URL per suffix index, taken from the next field of each parsed reply; onListScroll
	 * treats null, empty and the literal "null" as no further pages for indices 0 and 2.
	 */
	private String[] loadMoreUrl = {
			/* 0 -> */"",
			/* 1 -> */"",
			/* 2 -> */"" };
	/**
	 * Index 0 is online now, 1 following, 2 featured. Code compares urlSuffix to these entries
	 * with equals, so the index order must match url and loadMoreUrl.
	 */
	private String[] urlSuffixList = {
			/* 0-> */"latest",
			/* 1-> */"following",
			/* 2-> */"featured", };
	/**
	 * Full feed URLs, filled in setupDefaults; they stay empty when the login capabilities have no
	 * feed_people value.
	 */
	private String[] url = {
			/* 0-> */"",
			/* 1-> */"",
			/* 2-> */"" };

	/**
	 * Suffix of the selected tab; every handler that depends on the current tab compares against
	 * it.
	 */
	private String urlSuffix = urlSuffixList[0];

	private String TAG = "Online Now";

	/**
	 * Set in onAttach. Loads send false at start and true when they end or are skipped;
	 * onDestroyView also sends true.
	 */
	private ActivityCommunicator activityCommunicator;
	private UserPrefrence userPreference;
	/**
	 * Which hint OK buttons were pressed since the hint was last shown; the tab handlers reset
	 * both to false each time they show the hint.
	 */
	private boolean btmDialogOk, topDialogOk;
	private Button btnBtmDialogOk, btnTopDialogOk;
	private TextView txttopDialog, txtbtmDialog;
	private View searchView;
	private EditText edtSearch;
	/**
	 * Error text of the last failed feed request; reset in onStart and compared with the
	 * account-disabled string in onFailure.
	 */
	String alertResponse = "";
	/**
	 * Size of Constants.peopleList when the group-question screen was opened; setData skips its
	 * work while the size is unchanged.
	 */
	int tempPeopleSize = 0;
	/**
	 * Sends the same true value the load paths send on finish, since a request may still be
	 * running when the view is torn down, and detaches the group-question click listener.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activityCommunicator.passDataToActivity(true);
		PrintLog.debug(TAG, "OnDestroy..");
		txtBtmLeft.setOnClickListener(null);
	}

	/**
	 * Casts the host to ActivityCommunicator; a host that does not implement it throws
	 * ClassCastException here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrintLog.debug(TAG, "onCreated..");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PrintLog.debug(TAG, "onActivity Created..");
	}

	/**
	 * Only delegates to super; the group-question screen is started through the activity's
	 * startActivityForResult, so its result goes to the activity, not here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Applies the saved language before inflating, then runs init, setupDefaults and setupEvents
	 * in that order: setupDefaults uses the views and adapter init creates, and setupEvents
	 * attaches listeners to them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PrintLog.debug(TAG, "onCreated view..");

		UserPrefrence userPrefrence = new UserPrefrence(getActivity());
		// The application context is cast to SMApplication, so the manifest must declare that
		// class as the application.
		SMApplication smApplication = (SMApplication) getActivity()
				.getApplication().getApplicationContext();
		smApplication.setLanguage(userPrefrence.getLanguage());

		// Inflated with no parent, so the root element's layout_* attributes are not applied.
		View view = inflater.inflate(R.layout.fragment_people, null);

		init(view);
		setupDefaults();
		setupEvents();

		return view;
	}
	
	/**
	 * Restores the scroll listener's shown state on each return to the fragment.
	 */
	@Override
	public void onResume() {
		super.onResume();
		resetTranslateAnimation();
	}

	/**
	 * Finds views, creates the four lists and the adapter, and builds the list's two headers and
	 * footer; the headers must be added before setAdapter, which setupDefaults calls later.
	 */
	private void init(View view) {
		searchView = view.findViewById(R.id.searchView);
		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		txtBtmLeft = (TextView) view.findViewById(R.id.txt_btm_left);
		txtBtmRight = (TextView) view.findViewById(R.id.txt_btm_right);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		txtAddpeopleToAGroupQues = (TextView) view
				.findViewById(R.id.txt_add_people_to_a_group_ques);

		edtSearch = (EditText) view.findViewById(R.id.edt_search);
		matchesList = new ArrayList<PeopleParser.Matches>();
		onlineMatchesList = new ArrayList<PeopleParser.Matches>();
		findMatchesList = new ArrayList<PeopleParser.Matches>();
		featuredMatchesList = new ArrayList<PeopleParser.Matches>();

		// The adapter keeps this matchesList instance, so later code mutates it and calls
		// notifyDataSetChanged instead of replacing it.
		peopleArrayAdapter = new PeopleArrayAdapter(getActivity(), matchesList,
				addPeopleListener, this, addMeListener, smileListener);

		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		txtOnlineNow = (TextView) view.findViewById(R.id.txtOnlineNow);
		txtFind = (TextView) view.findViewById(R.id.txtFind);
		txtFeatured = (TextView) view.findViewById(R.id.txtFeatured);
		layoutContainer = (LinearLayout) view
				.findViewById(R.id.layoutContainer);
		userPreference = new UserPrefrence(getActivity());
		dialogLayout = (RelativeLayout) view.findViewById(R.id.dialogLayout);
		topdialogLayout = (RelativeLayout) view.findViewById(R.id.topdialogLayout);
		btmdialogLayout = (RelativeLayout) view.findViewById(R.id.btmdialogLayout);
		btnTopDialogOk = (Button) view.findViewById(R.id.btntopOk);
		btnBtmDialogOk = (Button) view.findViewById(R.id.btnbtmOk);

		txttopDialog = (TextView) view.findViewById(R.id.txttopDialog);
		txtbtmDialog = (TextView) view.findViewById(R.id.txtbtmDialog);

		// Created here because setupDefaults reads cached lists through it right after init.
		saveDataInFile = new SaveDataInFile();

		LayoutInflater translateinflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		translateHeaderView = translateinflater.inflate(
				R.layout.translate_top_layout, null, false);
		View translateView = translateHeaderView
				.findViewById(R.id.translate_view);
		// The spacer in the translating header is 14 dp shorter than TRANSLATE_HEADER_HEIGHT,
		// while dialogLayout is padded by the full height so the hint overlay starts below the
		// header. For example, at density 2.0 a height of 150 px gives a spacer of 150 - 28 = 122
		// px.
		translateHeaderHeight = Constants.TRANSLATE_HEADER_HEIGHT;
		
		int headerheight = translateHeaderHeight - getPixelFromDp(getActivity(), 14);
		translateView.getLayoutParams().height = headerheight;
		// First header is the translating spacer, so list position 0 is this view, not a person.
		listview.addHeaderView(translateHeaderView);
		dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);
		
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listHeader = inflater.inflate(R.layout.listview_header, null, false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
		// Second header is the offline notice, hidden by default and shown when a fetch finds no
		// connection.
		listview.addHeaderView(listHeader);

		LayoutInflater footerinflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listFooter = footerinflater
				.inflate(R.layout.listview_footer, null, false);
		progressbarBottom = (ProgressBar) listFooter
				.findViewById(R.id.progressbarBottom);

		// Footer holding the page-load spinner. Both headers and this footer count toward
		// totalItemCount in onListScroll.
		listview.addFooterView(listFooter);

		// The listener moves layoutBtm on scroll, forwards show, hide and translation events to
		// MainActivity, and passes raw scroll positions on to onListScroll for paging.
		mListener = new TranslateAnimationListener(layoutBtm,
				new TranslateAnimationListener.OnScrollListener() {
					@Override
					public void onShow(boolean isShow) {
						((MainActivity) getActivity()).show();
					}

					@Override
					public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						onListScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);

					}

					@Override
					public void onHide(boolean isHide) {
						((MainActivity) getActivity()).hide();
					}

					@Override
					public void onTranslateY(int translationY) {
						((MainActivity) getActivity()).translateY(translationY);
					}
				});
		mListener.show();
		
	}
	
	/**
	 * Converts dp to px with the default display's metrics: px = dp × density, truncated by the
	 * int cast, so 14 dp is 21 px at density 1.5 and 36 px at 2.625 (36.75 truncated).
	 */
	public int getPixelFromDp(Context context, int dpUnits){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpUnits, displayMetrics);
		return (int)px;
	}

	/**
	 * Animates the translating header back to its resting offset of 0, decelerating.
	 */
	@SuppressLint("NewApi")
	public void show() {
		translateHeaderView.animate().translationY(0.0F)
				.setInterpolator(new DecelerateInterpolator()).start();
	}

	/**
	 * Slides the header up by its full height so it leaves the top completely, accelerating.
	 */
	@SuppressLint("NewApi")
	public void hide() {
		translateHeaderView.animate().translationY(-translateHeaderHeight)
				.setInterpolator(new AccelerateInterpolator()).start();
	}

	/**
	 * Sets the header offset directly, negated and scaled by 3.5, so a value of 10 moves it up 35
	 * px; no bounds are applied here.
	 */
	@SuppressLint("NewApi")
	public void translateY(int translationY) {
		translateHeaderView.setTranslationY((float) -(translationY * 3.5));
	}

	/**
	 * Only the match is stored in matchesData; the isremoved flag and position are not used here.
	 */
	AddMeListener addMeListener = new AddMeListener() {

		@Override
		public void setAddMeListener(PeopleParser.Matches matchesData,
				boolean isremoved, int position) {
			
			PeopleFragment.this.matchesData = matchesData;
		}
	};
	
	/**
	 * Checks connectivity on the UI thread before starting a SmileTask, passing the smile type and
	 * user name as params[0] and params[1].
	 */
	SmileListener smileListener = new SmileListener() {
		
		@Override
		public void smileClicked(String type, String userName) {
			
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
				return;
			}
			new SmileTask().execute(type,userName);
		}
	};

	/**
	 * Labels the group-question button with the count from the adapter: 0 gives the plain label,
	 * and 3 gives the label followed by "(+3)".
	 */
	AddPeopleListener addPeopleListener = new AddPeopleListener() {

		@Override
		public void addPeople(int peopleCount) {

			if (peopleCount == 0) {
				txtBtmLeft.setText(getResources().getString(
						R.string.ask_a_group_question));
			} else {
				txtBtmLeft.setText(getResources().getString(
						R.string.ask_a_group_question)
						+ "(+" + peopleCount + ")");
			}

		}
	};

	/**
	 * Pixel height read from Constants in init; it sets the header spacer, the hint padding and
	 * the hide offset.
	 */
	private int translateHeaderHeight = 0;
	private View translateHeaderView;
	/**
	 * Last match reported through addMeListener.
	 */
	private PeopleParser.Matches matchesData;
	private SaveDataInFile saveDataInFile;

	/**
	 * Returns early, with no adapter, scroll or refresh listener set, when feed_people is empty;
	 * the catch gives the same early return when the login parser or its capabilities are null.
	 */
	private void setupDefaults() {

		listHeader.setVisibility(View.GONE);
		txtNofeedfound.setText("");
		// The selection is cleared first, so the size check that follows passes and the button
		// shows the plain label.
		Constants.peopleList.clear();
		if (Constants.peopleList.size() == 0) {
			txtBtmLeft.setText(getResources().getString(
					R.string.ask_a_group_question));
		}

		try {
			if (Constants.LOGIN_PARSER.capabilities.feed_people.equals("")) {
				PrintLog.debug(TAG, "SetupDefaults: no value so return.");
				return;
			}
		} catch (Exception e) {
			PrintLog.debug(TAG, "SetupDefaults: Exception:" + e);

			return;
		}

		PrintLog.debug(TAG, "SetupDefaults: ");

		// No separator is inserted, so a base B yields B + "latest", B + "following" and B +
		// "featured".
		if (Constants.LOGIN_PARSER != null) {
			url[0] = Constants.LOGIN_PARSER.capabilities.feed_people
					+ urlSuffixList[0];
			url[1] = Constants.LOGIN_PARSER.capabilities.feed_people
					+ urlSuffixList[1];
			url[2] = Constants.LOGIN_PARSER.capabilities.feed_people
					+ urlSuffixList[2];
		}

		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);
		listview.setOnScrollListener(mListener);
		// setMode(true) matches the online-now tab; the featured handlers pass false.
		listview.setAdapter(peopleArrayAdapter);
		peopleArrayAdapter.setMode(true);
		// Highlights the first child of the tab strip, the online-now tab.
		highLightTextColor(0);
		PrintLog.debug(TAG, "Final Urls: " + url[0]);
		PrintLog.debug(TAG, "Final Urls: " + url[1]);
		PrintLog.debug(TAG, "Final Urls: " + url[2]);

		// Shows cached online-now rows before the network replies. Any read or cast failure is
		// swallowed, leaving the lists as init created them.
		try {
			if ((ArrayList<PeopleParser.Matches>) saveDataInFile.readFromFile(
					"peopleonlinenow", Constants.PEOPLE_ONLINENOW) != null
					&& !((ArrayList<PeopleParser.Matches>) saveDataInFile.readFromFile(
							"peopleonlinenow", Constants.PEOPLE_ONLINENOW))
							.equals("")) {
				// onlineMatchesList becomes the cached list object, and its items are copied into
				// matchesList, which the adapter shows.
				onlineMatchesList = (ArrayList<PeopleParser.Matches>) saveDataInFile
						.readFromFile("peopleonlinenow",
								Constants.PEOPLE_ONLINENOW);
				matchesList.addAll(onlineMatchesList);
				peopleArrayAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
		// Cached featured rows go into featuredMatchesList only; matchesList shows the online-now
		// tab at this point.
		try {
			if ((ArrayList<PeopleParser.Matches>) saveDataInFile.readFromFile(
					"peoplefeatured", Constants.PEOPLE_FEATURED) != null
					&& !((ArrayList<PeopleParser.Matches>) saveDataInFile.readFromFile(
							"peoplefeatured", Constants.PEOPLE_FEATURED))
							.equals("")) {
				featuredMatchesList = (ArrayList<PeopleParser.Matches>) saveDataInFile
						.readFromFile("peoplefeatured",
								Constants.PEOPLE_FEATURED);
				peopleArrayAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

		}

		// First-run hint for online now: both bubbles are shown over the list, and the list stays
		// disabled until the OK handlers or a tap on the overlay clear it.
		if (userPreference.getPeopleOnlineNowFirstTime()) {
			topdialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.topleft));
			txttopDialog.setText(getResources().getString(R.string.people_onlineNow_top_text));
			txtbtmDialog.setText(getResources().getString(R.string.people_onlineNow_btm_text));
			dialogLayout.setVisibility(View.VISIBLE);

			topdialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			((MainActivity) getActivity()).setBackgroundSelectedPeople(0);
			((MainActivity) getActivity()).setBackgroundUnSelectedPeople(1);
			listview.setEnabled(false);
		} else {
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			((MainActivity) getActivity()).setBackgroundUnSelectedPeople(0);
			((MainActivity) getActivity()).setBackgroundUnSelectedPeople(1);
			listview.setEnabled(true);
		}

		urlSuffix = urlSuffixList[0];

		// Offline: the cached rows stay, the notice header shows and no request is sent. Online:
		// onlineMatchesList is emptied first because FeedAsyncTask appends to it, while
		// matchesList keeps the cached rows until the reply rebuilds it.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
			return;
		} else if (new NetworkUtil().isInternetConnected(getActivity())) {
			onlineMatchesList.clear();
			listHeaderTxt.setVisibility(View.GONE);
			listHeader.setVisibility(View.GONE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
		}

		// isFirst true and singleWebservices false: the activity gets false on start and on
		// success, and the footer stays hidden.
		FeedAsyncTask(true, false, urlSuffix, url[0]);
	}

	/**
	 * Any type other than "follow" posts to the unfollow URL.
	 */
	public void follow(String type, String uname, boolean ispublic) {
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
			return;
		}
		new FollowTask(type, uname, ispublic).execute();
	}

	/**
	 * Posts to follow_user or unfollow_user with the target in "to"; a follow also sends "public"
	 * as "1" or an empty string. With no login parser nothing is sent and the result is an empty
	 * string, and onPostExecute only reports true to the activity.
	 */
	private class FollowTask extends AsyncTask<String, Void, String> {
		String followType, followUname;
		boolean followIspublic;

		public FollowTask(String type, String uname, boolean ispublic) {
			this.followType = type;
			this.followUname = uname;
			this.followIspublic = ispublic;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("to", followUname));
			if (followType.equals("follow")) {
				values.add(new BasicNameValuePair("public", followIspublic ? "1"
						: ""));
				if (Constants.LOGIN_PARSER != null) {
					response = HttpPostConnection.postRequest(
							Constants.LOGIN_PARSER.capabilities.follow_user,
							values);
				}
			} else {
				if (Constants.LOGIN_PARSER != null) {
					response = HttpPostConnection.postRequest(
							Constants.LOGIN_PARSER.capabilities.unfollow_user,
							values);
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
		}
	}

	/**
	 * Depends on matchesList, so it must run after the list is rebuilt.
	 */
	private void checkNofeedFound() {
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the online-now, featured and invite views get the shared click listener.
	 */
	private void setupEvents() {
		txtOnlineNow.setOnClickListener(onClickListener);
		txtFeatured.setOnClickListener(onClickListener);
		txtBtmRight.setOnClickListener(onClickListener);

		// A tap on the overlay marks the current tab's hint as seen and hides the overlay; on the
		// following tab it does nothing.
		dialogLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (urlSuffix.equals(urlSuffixList[0])) {
					userPreference.setPeopleOnlineNowFirstTime(false);
					listview.setEnabled(true);
					dialogLayout.setVisibility(View.GONE);
					((MainActivity) getActivity())
							.setBackgroundUnSelectedPeople(0);
				} else if (urlSuffix.equals(urlSuffixList[2])) {
					userPreference.setPeopleFeaturedFirstTime(false);
					listview.setEnabled(true);
					dialogLayout.setVisibility(View.GONE);
					((MainActivity) getActivity())
							.setBackgroundUnSelectedPeople(1);
				}
			}
		});

		// Marks the hint as seen; the overlay closes only if the bottom OK was pressed too,
		// otherwise the bottom bubble and overlay stay up with the list disabled.
		btnTopDialogOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				topDialogOk = true;
					topdialogLayout.setVisibility(View.GONE);
					if (urlSuffix.equals(urlSuffixList[0])) {
						userPreference.setPeopleOnlineNowFirstTime(false);
						if (btmDialogOk) {
							btmdialogLayout.setVisibility(View.GONE);
							dialogLayout.setVisibility(View.GONE);
							((MainActivity) getActivity())
							.setBackgroundUnSelectedPeople(0);
							listview.setEnabled(true);
						}else if(!btmDialogOk){
							btmdialogLayout.setVisibility(View.VISIBLE);
							dialogLayout.setVisibility(View.VISIBLE);
							((MainActivity) getActivity()).setBackgroundSelectedPeople(0);
							listview.setEnabled(false);							
						}
						
					} else if (urlSuffix.equals(urlSuffixList[2])) {
						userPreference.setPeopleFeaturedFirstTime(false);
						if (btmDialogOk) {
							btmdialogLayout.setVisibility(View.GONE);
							dialogLayout.setVisibility(View.GONE);
							((MainActivity) getActivity())
									.setBackgroundUnSelectedPeople(1);
							listview.setEnabled(true);
						}else if(!btmDialogOk){
							btmdialogLayout.setVisibility(View.VISIBLE);
							dialogLayout.setVisibility(View.VISIBLE);
							((MainActivity) getActivity()).setBackgroundSelectedPeople(1);
							listview.setEnabled(false);							
						}
					}
			}
		});
		
		// Mirrors the top OK, but while the top bubble is unanswered it sets the first-run flag
		// back to true, so the hint shows again on the next tab switch. The bottom bubble is
		// hidden in every branch.
		btnBtmDialogOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				btmDialogOk = true;
				if (urlSuffix.equals(urlSuffixList[0])) {
					if (topDialogOk) {
						topdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						userPreference.setPeopleOnlineNowFirstTime(false);
						((MainActivity) getActivity())
								.setBackgroundUnSelectedPeople(0);
						listview.setEnabled(true);
					} else if (!topDialogOk) {
						topdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						userPreference.setPeopleOnlineNowFirstTime(true);
						((MainActivity) getActivity()).setBackgroundSelectedPeople(0);
						listview.setEnabled(false);
					}
				} else if (urlSuffix.equals(urlSuffixList[2])) {
					if (topDialogOk) {
						topdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						userPreference.setPeopleFeaturedFirstTime(false);
						((MainActivity) getActivity())
						.setBackgroundUnSelectedPeople(1);
						listview.setEnabled(true);
					} else if (!topDialogOk) {
						topdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						userPreference.setPeopleFeaturedFirstTime(true);
						((MainActivity) getActivity()).setBackgroundSelectedPeople(1);
						listview.setEnabled(false);
					}
				}
				btmdialogLayout.setVisibility(View.GONE);
			}
		});

		
		// All three callbacks are empty, so typing in the search box has no effect in this class.
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Setting even a null listener makes the bar clickable, so taps on its empty area are
		// consumed instead of reaching views beneath it.
		layoutBtm.setOnClickListener(null);
		// Records the selection size and empties the removed-names list before opening the
		// group-question screen with the current suffix; setData later reads both.
		txtBtmLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tempPeopleSize = Constants.peopleList.size();
				Constants.removedpeopleList.clear();
				Intent i = new Intent(getActivity(),
						PostGroupQuestionActivity.class);
				i.putExtra("intentString", urlSuffix);
				getActivity().startActivityForResult(i,
						Constants.POST_GROUPQUESTION);
			}
		});
	}

	/**
	 * Expects every child of layoutContainer to be a TextView. All children get the default
	 * colour, then the one at position gets the highlight; the tab handlers pass 0 for online now
	 * and 2 for featured.
	 */
	protected void highLightTextColor(int position) {
		for (int i = 0; i < layoutContainer.getChildCount(); i++) {
			((TextView) layoutContainer.getChildAt(i))
					.setTextColor(Color.parseColor("#465f67"));
			if (position == i)
				((TextView) layoutContainer.getChildAt(i))
						.setTextColor(Color.parseColor("#35aadb"));
		}
	}

	/**
	 * Posts empty params to url. isFirst picks the flag sent to the activity on start and success
	 * (false for a first load, true otherwise); singleWebservices shows the footer spinner for
	 * page loads. urlSuffixString names the tab the request belongs to, which may no longer equal
	 * urlSuffix when the reply arrives.
	 */
	private void FeedAsyncTask(final boolean isFirst, final boolean singleWebservices, final String urlSuffixString, String url) {
		RequestParams params = new RequestParams();
		SpringmeRestClient.post(getActivity(), url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				((MainActivity) getActivity()).setRefreshing(true);
				// Cleared for each request so an earlier error text does not carry over.
				alertResponse = "";
				if (isFirst) {
					PrintLog.debug("questionFrag", "first" + isFirst);
					activityCommunicator.passDataToActivity(false);
				} else {
					PrintLog.debug("questionFrag", "first" + isFirst);
					activityCommunicator.passDataToActivity(true);
				}
				if (!singleWebservices) {
					listFooter.setVisibility(View.GONE);
					progressbarBottom.setVisibility(View.GONE);
				} else {
					listFooter.setVisibility(View.VISIBLE);
					progressbarBottom.setVisibility(View.VISIBLE);
				}
				PrintLog.debug("FeedAsyncTask", "onStart");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				PrintLog.debug("FeedAsyncTask", "onSuccess");
				// Items are collected into a fresh list, so a reply for an unknown suffix adds
				// nothing.
				final ArrayList<PeopleParser.Matches> tempMatchesList = new ArrayList<PeopleParser.Matches>();
				
				if (!(singleWebservices)) {
					listFooter.setVisibility(View.GONE);
					progressbarBottom.setVisibility(View.GONE);
				} else {
					listFooter.setVisibility(View.VISIBLE);
					progressbarBottom.setVisibility(View.VISIBLE);
				}
				if (isFirst) {
					PrintLog.debug("questionFrag", "first" + isFirst);
					activityCommunicator.passDataToActivity(false);
				} else {
					PrintLog.debug("questionFrag", "first" + isFirst);
					activityCommunicator.passDataToActivity(true);
				}

				// A null body, or a parse failure caught below, leaves the lists and the swipe
				// spinner as they were; onFinish still hides the footer and reports true.
				if (binaryData != null) {
					String response = "";
					try {
						response = new String(binaryData, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					try {
						Gson gson = new Gson();
						// next becomes the page URL for this suffix and matches is appended; a
						// null matches throws in addAll and ends in the catch.
						PeopleParser peopleParser = gson.fromJson(response,PeopleParser.class);
						PrintLog.debug("FeedAsyncTask", "Response " + response);
						if (peopleParser != null) {
							if (urlSuffixString.equals(urlSuffixList[0])) {
								loadMoreUrl[0] = peopleParser.next;
								tempMatchesList.addAll(peopleParser.matches);
							} else if (urlSuffixString.equals(urlSuffixList[1])) {
								loadMoreUrl[1] = peopleParser.next;
								tempMatchesList.addAll(peopleParser.matches);
							} else if (urlSuffixString.equals(urlSuffixList[2])) {
								loadMoreUrl[2] = peopleParser.next;
								tempMatchesList.addAll(peopleParser.matches);
							}
						}
						
						PrintLog.debug("FeedAsyncTask", "List Size" + matchesList.size());
						
						// The per-tab lists accumulate pages. matchesList, which the adapter
						// shows, is rebuilt from the whole tab list on each response for the
						// selected tab. A first-page
						// load therefore relies on its caller clearing the tab list first, as the
						// tab handlers and onRefresh do.
						if (urlSuffixString.equals(urlSuffixList[0])) {
							// The accumulated tab list goes to storeOnFile after every page. A
							// reply for the following suffix only updates loadMoreUrl[1] and
							// changes no list.
							onlineMatchesList.addAll(tempMatchesList);
							if (urlSuffixString.equals(urlSuffix)) {
								matchesList.clear();
								matchesList.addAll(onlineMatchesList);
							}
							saveDataInFile.storeOnFile("peopleonlinenow",
									Constants.PEOPLE_ONLINENOW,
									onlineMatchesList);
						} else if (urlSuffixString
								.equals(urlSuffixList[2])) {
							featuredMatchesList.addAll(tempMatchesList);
							if (urlSuffixString.equals(urlSuffix)) {
								matchesList.clear();
								matchesList.addAll(featuredMatchesList);
							}
							saveDataInFile.storeOnFile("peoplefeatured",
									Constants.PEOPLE_FEATURED,
									featuredMatchesList);
						} 
						peopleArrayAdapter.notifyDataSetChanged();
						checkNofeedFound();
						swypeLayout.setRefreshing(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				PrintLog.debug("FeedAsyncTask", "onFailure");
				
				activityCommunicator.passDataToActivity(true);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
				
				if (responseBody != null) {
					String responseAdd = "";
					try {
						responseAdd = new String(responseBody, "UTF-8");
						PrintLog.debug("FeeAsyn", responseAdd);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					try {
						JSONObject jsonObj = new JSONObject(responseAdd);
						if (jsonObj.getString("status").equals("error")) {
							if (jsonObj.getString("status").equals("error")
									&& jsonObj.getString("error").startsWith(
											"401")) {
								alertResponse = getResources().getString(
										R.string.account_disable_dialog);
	
							} else if (jsonObj.getString("status").equals(
									"error")
									&& jsonObj.getString("error").contains(
											"suspended")
									|| (jsonObj.getString("error")
											.contains("disabled"))) {
								alertResponse = getResources().getString(
										R.string.account_disable_dialog);
	
							} else {
								alertResponse = jsonObj.getString("error");
							}
							// For account-disabled errors the stored login is cleared and, one
							// second later, a toast shows, the host finishes and the welcome
							// screen opens; the try swallows failures such as the fragment being
							// detached by then.
							if (!alertResponse.equalsIgnoreCase("")
									&& alertResponse
											.equalsIgnoreCase(getResources()
													.getString(
															R.string.account_disable_dialog))) {
								UserPrefrence userPrefrence = new UserPrefrence(
										getActivity());
								userPrefrence.setUserLoggedIn(false);
	
								Handler delay = new Handler();
								delay.postDelayed(new Runnable() {
									@Override
									public void run() {
										try {
											Toast.makeText(getActivity(), ""	+ getResources().getString(R.string.account_disable_dialog),Toast.LENGTH_LONG).show();
											getActivity().finish();
											startActivity(new Intent(getActivity(),WelcomeActivity.class));
										} catch (Exception e) {
	
										}
									}
								}, 1000);
							}
						}
					} catch (Exception e) {
					}
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if (getActivity() != null)
					((MainActivity) getActivity()).setRefreshing(false);
				PrintLog.debug("FeedAsyncTask", "onFinish");
				
				activityCommunicator.passDataToActivity(true);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Clears the group selection and the selected tab's list and refetches page one as a non-first
	 * load. The swipe spinner is stopped at once; progress then comes from the
	 * MainActivity.setRefreshing calls in FeedAsyncTask. Exceptions are swallowed, and the scroll
	 * listener is reset whether or not a request was made.
	 */
	@Override
	public void onRefresh() {
		try {
		Constants.peopleList.clear();
		swypeLayout.setRefreshing(false);
		txtBtmLeft.setText(getResources().getString(
				R.string.ask_a_group_question));

		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
			return;
		} else if (new NetworkUtil().isInternetConnected(getActivity())) {
			// onlineMatchesList is emptied on every online refresh, including on the featured tab;
			// matchesList keeps its rows until a reply rebuilds it.
			onlineMatchesList.clear();
			listHeaderTxt.setVisibility(View.GONE);
			listHeader.setVisibility(View.GONE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
		}
		if (urlSuffix.equals(urlSuffixList[0])) {
			onlineMatchesList.clear();
			FeedAsyncTask(false,false, urlSuffixList[0], url[0]);
		} else if (urlSuffix.equals(urlSuffixList[1])) {
			// The following tab only clears its list; no request is sent for it.
			findMatchesList.clear();
		} else if (urlSuffix.equals(urlSuffixList[2])) {
			featuredMatchesList.clear();
			FeedAsyncTask(false,false, urlSuffixList[2], url[2]);
		}

		}catch (Exception e) {
		
		}
		resetTranslateAnimation();
	}

	/**
	 * Background variant of FeedAsyncTask. On an error response it returns null with alertResponse
	 * set. When singleWebservice is false it returns an empty list without sending a request. Its
	 * alertResponse shadows the fragment field of the same name.
	 */
	private class FeedTask extends AsyncTask<String, Void, ArrayList<PeopleParser.Matches>> {
		String alertResponse;
		boolean singleWebservice;
		ArrayList<PeopleParser.Matches> tempMatchesList;
		String mUrlSuffix;

		public FeedTask(boolean singleWebservices, String urlSuffixString) {
			this.singleWebservice = singleWebservices;
			this.mUrlSuffix = urlSuffixString;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
			alertResponse = "";
		}

		@Override
		protected ArrayList<PeopleParser.Matches> doInBackground(String... params) {
			tempMatchesList = new ArrayList<PeopleParser.Matches>();
			// Runs on a worker thread and writes loadMoreUrl directly. A cancelled task returns
			// null, which onPostExecute handles like an error with an empty alertResponse.
			if (!isCancelled()) {
				List<NameValuePair> values = new ArrayList<NameValuePair>();
				
				PrintLog.debug(TAG, "" + params[0]);
				
				if (singleWebservice) {
					String response = HttpPostConnection.postRequest(
							params[0], values);
					if (response == null) {
						alertResponse = "An error occurred. Please try again later.";
						return null;
					}
					// A body that is not JSON or has no status field falls through to the Gson
					// parse below.
					try {
						JSONObject jsonObj = new JSONObject(response);
						if (jsonObj.getString("status").equals("error")) {
							if (jsonObj.getString("status").equals("error")
									&& jsonObj.getString("error").startsWith(
											"401")) {
								alertResponse = getResources().getString(
										R.string.account_disable_dialog);
								return null;
							} else if (jsonObj.getString("status").equals(
									"error")
									&& jsonObj.getString("error").contains(
											"suspended")
									|| (jsonObj.getString("error")
											.contains("disabled"))) {
								alertResponse = getResources().getString(
										R.string.account_disable_dialog);
								return null;
							} else {
								alertResponse = jsonObj.getString("error");
								return null;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Gson gson = new Gson();
					
					// Exceptions from Gson are not caught here and leave doInBackground.
					PeopleParser peopleParser = gson.fromJson(response, PeopleParser.class);
					if (peopleParser != null) {
						if (mUrlSuffix.equals(urlSuffixList[0])) {
							loadMoreUrl[0] = peopleParser.next;
							tempMatchesList.addAll(peopleParser.matches);
						} else if (mUrlSuffix.equals(urlSuffixList[1])) {
							loadMoreUrl[1] = peopleParser.next;
							tempMatchesList.addAll(peopleParser.matches);
						} else if (mUrlSuffix.equals(urlSuffixList[2])) {
							loadMoreUrl[2] = peopleParser.next;
							tempMatchesList.addAll(peopleParser.matches);
						}
					}
				}
				return tempMatchesList;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<PeopleParser.Matches> result) {
			super.onPostExecute(result);
			if (result != null) {
				// Unlike FeedAsyncTask, this rebuilds matchesList without comparing against
				// urlSuffix, so the result shows whichever tab is selected.
				if (mUrlSuffix.equals(urlSuffixList[0])) {
					matchesList.clear();
					onlineMatchesList.addAll(result);
					matchesList.addAll(onlineMatchesList);
					saveDataInFile.storeOnFile("peopleonlinenow",
							Constants.QUESTION_LATEST,
							onlineMatchesList);
				} else if (mUrlSuffix.equals(urlSuffixList[2])) {
					matchesList.clear();
					featuredMatchesList.addAll(result);
					matchesList.addAll(featuredMatchesList);

					saveDataInFile.storeOnFile("peoplefeatured",
							Constants.QUESTION_FEATURED,
							featuredMatchesList);
				}
				activityCommunicator.passDataToActivity(true);
				peopleArrayAdapter.notifyDataSetChanged();
				checkNofeedFound();
				swypeLayout.setRefreshing(false);
			} else {
				// Only the account-disabled text leads to action: the stored login is cleared and
				// an OK dialog finishes the host and opens the welcome screen; other messages are
				// not shown.
				activityCommunicator.passDataToActivity(true);
				try {
					if (!alertResponse.equalsIgnoreCase("")
							&& alertResponse.equalsIgnoreCase(getResources()
									.getString(
											R.string.account_disable_dialog))) {
						UserPrefrence userPrefrence = new UserPrefrence(
								getActivity());
						userPrefrence.setUserLoggedIn(false);
						AlertUtils alertUtils = new AlertUtils();
						alertUtils.showAlerDialogForOK(getActivity(),
								"Spring.me", getResources().getString(
										R.string.account_disable_dialog),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										getActivity().finish();
										startActivity(new Intent(
												getActivity(),
												WelcomeActivity.class));
									}
								}, "Ok");
					}
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Does nothing while Constants.peopleList has the size recorded in tempPeopleSize. Otherwise
	 * every row whose username equals a name in removedpeopleList, ignoring case, gets isAddMe
	 * false, at a cost of removed names × rows. For example, 3 selected at launch and 2 now: the
	 * named rows are unmarked and the label ends in " (+2)".
	 */
	public void setData() {
		if (tempPeopleSize != Constants.peopleList.size()) {
		PrintLog.debug("People Adap", ">setData"+Constants.removedpeopleList.size());	
		for (int i = 0; i < Constants.removedpeopleList.size(); i++) {
			PrintLog.debug("People Adap", ">setData "+Constants.removedpeopleList.get(i));	
		}
		for (int i = 0; i < Constants.removedpeopleList.size(); i++) {
			
			for (int j = 0; j < matchesList.size(); j++) {
				if(matchesList.get(j).
						item.username.
						equalsIgnoreCase(Constants.removedpeopleList.get(i))){
					PrintLog.debug("People Adap", ">setData"+matchesList.get(j).
							item.username);
					PrintLog.debug("People Adap", ">setData "+Constants.removedpeopleList.get(i));	
					matchesList.get(j).isAddMe = false;
				}
			}	
		}
		peopleArrayAdapter.notifyDataSetChanged();
		
		if (txtBtmLeft != null) {
			if (Constants.peopleList.size() == 0) {
				txtBtmLeft.setText(getResources().getString(
						R.string.ask_a_group_question));
			} else {
				int temSize = Constants.peopleList.size()- Constants.removedpeopleList.size();
				txtBtmLeft
						.setText(getResources().getString(
								R.string.ask_a_group_question)
								+ " (+"
								+ (Constants.peopleList.size())
								+ ")");
			}
		}
	}
	}

	/**
	 * totalItemCount includes the two headers and the footer. With 23 items and 8 visible from
	 * position 15, 21 <= 23 so one page load is requested, and loadMoreProcessing blocks repeats
	 * until the range moves above the threshold. The latch is set before the size and network
	 * checks, so an empty list or offline state also uses up the trigger.
	 */
	private void onListScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try {
			int loadVal = (totalItemCount - 2);

			if (loadVal <= firstVisibleItem + visibleItemCount) {

				if (!loadMoreProcessing) {
					PrintLog.debug(
							TAG,
							"Load more.. here firstVisibleItem "
									+ firstVisibleItem + " visibleItemCount "
									+ visibleItemCount + "  totalItemCount "
									+ totalItemCount);
					loadMoreProcessing = true;
					if (matchesList.size() > 0) {

						if (!new NetworkUtil()
								.isInternetConnected(getActivity())) {
							listHeader.setVisibility(View.VISIBLE);
							listHeaderTxt.setVisibility(View.VISIBLE);
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
							activityCommunicator.passDataToActivity(true);
							return;
						} else if (new NetworkUtil()
								.isInternetConnected(getActivity())) {
							listHeaderTxt.setVisibility(View.GONE);
							listHeader.setVisibility(View.GONE);
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
						}

						// isFirst false and singleWebservices true: the footer spinner shows and
						// the activity gets true during the page load. The following tab sends no
						// request.
						if (urlSuffix.equals(urlSuffixList[0])) {
							if (loadMoreUrl[0] != null
									&& !loadMoreUrl[0].equals("")
									&& !loadMoreUrl[0].equals("null")) {
								FeedAsyncTask(false, true, urlSuffix,loadMoreUrl[0]);
							}
						} else if (urlSuffix.equals(urlSuffixList[1])) {
							if (loadMoreUrl[1] != null
									&& !loadMoreUrl[1].equals("")) {
								loadMoreUrl[1].equals("null");
							}
						} else if (urlSuffix.equals(urlSuffixList[2])) {
							if (loadMoreUrl[2] != null
									&& !loadMoreUrl[2].equals("")
									&& !loadMoreUrl[2].equals("null")) {
								FeedAsyncTask(false, true, urlSuffix,loadMoreUrl[2]);
							}
						}
					}
				}
			} else {
				loadMoreProcessing = false;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Shared handler for the invite, online-now and featured views, chosen by view id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Invite logs an analytics event and opens the invite screen without changing the tab
			// state.
			if (v.getId() == R.id.txt_btm_right) {
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
						"Feeds-People-InviteFrnds clickaction",
						"Feeds-People-InviteFrnds");
				Intent i = new Intent(getActivity(), InviteFriendsActivity2.class);
				startActivity(i);

			} else if (v.getId() == R.id.txtOnlineNow) {
				// Sends false to the activity, clears the group selection and the online list,
				// and, when connected, requests page one as a first load; offline, only a toast
				// shows and matchesList keeps its old rows.
				activityCommunicator.passDataToActivity(false);
				Constants.peopleList.clear();

				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
						"Feeds-People-onlineNow clickaction",
						"Feeds-People-onlineNow");
				highLightTextColor(0);
				urlSuffix = urlSuffixList[0];
				onlineMatchesList.clear();
				if (!new NetworkUtil().isInternetConnected(getActivity())) {
					new AlertUtils().showNetworkToast(getActivity());
				} else {
					FeedAsyncTask(true, false, urlSuffixList[0], url[0]);
				}

				txtBtmLeft.setText(getResources().getString(
						R.string.ask_a_group_question));
				txtBtmRight.setText(getResources().getString(
						R.string.searchText));
				txtBtmRight
				.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.search,
						0);
				txtBtmRight.setVisibility(View.VISIBLE);
				txtAddpeopleToAGroupQues.setVisibility(View.GONE);
				edtSearch.setVisibility(View.GONE);
				searchView.setVisibility(View.GONE);
				listview.setSelection(0);
				// Both OK flags are reset so each bubble must be answered again; the tab
				// backgrounds are coloured here directly, while onOnlineNowClicked asks
				// MainActivity to do it.
				if (userPreference.getPeopleOnlineNowFirstTime()) {
					topDialogOk = false;
					btmDialogOk = false;
					topdialogLayout.setBackgroundResource(R.drawable.topleft);
					txtOnlineNow.setBackgroundColor(getResources().getColor(
							R.color.tab_selected));
					txtFeatured.setBackgroundColor(getResources().getColor(
							R.color.tab_unselected));
					txttopDialog.setText(getResources().getString(R.string.people_onlineNow_top_text));
					txtbtmDialog.setText(getResources().getString(R.string.people_onlineNow_btm_text));
					
					dialogLayout.setVisibility(View.VISIBLE);
					btmdialogLayout.setVisibility(View.VISIBLE);
					topdialogLayout.setVisibility(View.VISIBLE);
					listview.setEnabled(false);
				} else {
					txtOnlineNow.setBackgroundColor(getResources().getColor(
							R.color.tab_unselected));
					txtFeatured.setBackgroundColor(getResources().getColor(
							R.color.tab_unselected));
					dialogLayout.setVisibility(View.GONE);
					btmdialogLayout.setVisibility(View.GONE);
					topdialogLayout.setVisibility(View.GONE);
					listview.setEnabled(true);
				}
				peopleArrayAdapter.setMode(true);
			} else if (v.getId() == R.id.txtFeatured) {
				activityCommunicator.passDataToActivity(false);
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
						"Feeds-People-Featured clickaction",
						"Feeds-People-Featured");
				highLightTextColor(2);
				urlSuffix = urlSuffixList[2];
				featuredMatchesList.clear();
				if (!new NetworkUtil().isInternetConnected(getActivity())) {
					new AlertUtils().showNetworkToast(getActivity());
				} else {
					FeedAsyncTask(true, false, urlSuffixList[2], url[2]);
				}

				Constants.peopleList.clear();
				txtBtmLeft.setText(getResources().getString(
						R.string.ask_a_group_question));

				txtBtmRight.setVisibility(View.GONE);
				txtAddpeopleToAGroupQues.setVisibility(View.GONE);
				edtSearch.setVisibility(View.GONE);
				searchView.setVisibility(View.GONE);
				listview.setSelection(0);
				if (userPreference.getPeopleFeaturedFirstTime()) {
					topDialogOk = false;
					btmDialogOk = false;
					txtOnlineNow.setBackgroundColor(getResources().getColor(
							R.color.tab_unselected));
					txtFeatured.setBackgroundColor(getResources().getColor(
							R.color.tab_selected));
					topdialogLayout.setBackgroundResource(R.drawable.topright);
					txttopDialog.setText(getResources().getString(R.string.people_featured_top_text));
					txtbtmDialog.setText(getResources().getString(R.string.people_onlineNow_btm_text));

					dialogLayout.setVisibility(View.VISIBLE);
					btmdialogLayout.setVisibility(View.VISIBLE);
					topdialogLayout.setVisibility(View.VISIBLE);
					listview.setEnabled(false);
				} else if (!(userPreference.getPeopleFeaturedFirstTime())) {
					txtOnlineNow.setBackgroundColor(getResources().getColor(
							R.color.tab_unselected));
					txtFeatured.setBackgroundColor(getResources().getColor(
							R.color.tab_unselected));
					dialogLayout.setVisibility(View.GONE);
					btmdialogLayout.setVisibility(View.GONE);
					topdialogLayout.setVisibility(View.GONE);
					listview.setEnabled(true);
				}
				peopleArrayAdapter.setMode(false);
			} 
		}
	};

	/**
	 * Repeats the online-now click branch without the analytics event or highLightTextColor,
	 * colouring the tabs through MainActivity instead.
	 */
	public void onOnlineNowClicked() {
		activityCommunicator.passDataToActivity(false);

		Constants.peopleList.clear();
		urlSuffix = urlSuffixList[0];
		onlineMatchesList.clear();
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			FeedAsyncTask(true, false, urlSuffixList[0], url[0]);
		}

		txtBtmLeft.setText(getResources().getString(
				R.string.ask_a_group_question));
		txtBtmRight.setText(getResources().getString(R.string.searchText));
		txtBtmRight.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.search, 0);
		
		txtBtmRight.setVisibility(View.VISIBLE);

		txtAddpeopleToAGroupQues.setVisibility(View.GONE);
		edtSearch.setVisibility(View.GONE);
		searchView.setVisibility(View.GONE);
		listview.setSelection(0);
		if (userPreference.getPeopleOnlineNowFirstTime()) {
			topDialogOk = false;
			btmDialogOk = false;
			topdialogLayout.setBackgroundResource(R.drawable.topleft);
			((MainActivity) getActivity()).setBackgroundSelectedPeople(0);
			((MainActivity) getActivity()).setBackgroundUnSelectedPeople(1);
			txttopDialog.setText(getResources().getString(R.string.people_onlineNow_top_text));
			txtbtmDialog.setText(getResources().getString(R.string.people_onlineNow_btm_text));
			dialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			listview.setEnabled(false);
		} else {
			((MainActivity) getActivity()).setBackgroundUnSelectedPeople(0);
			((MainActivity) getActivity()).setBackgroundUnSelectedPeople(1);
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);
		}
		peopleArrayAdapter.setMode(true);
	}

	/**
	 * Featured counterpart of onOnlineNowClicked; like the click branch, it clears the group
	 * selection only after starting the request.
	 */
	public void onFeaturedClicked() {
		activityCommunicator.passDataToActivity(false);
		
		urlSuffix = urlSuffixList[2];
		featuredMatchesList.clear();
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			FeedAsyncTask(true, false, urlSuffixList[2], url[2]);
		}

		Constants.peopleList.clear();
		txtBtmLeft.setText(getResources().getString(
				R.string.ask_a_group_question));

		txtBtmRight.setVisibility(View.GONE);
		txtAddpeopleToAGroupQues.setVisibility(View.GONE);
		edtSearch.setVisibility(View.GONE);
		searchView.setVisibility(View.GONE);
		listview.setSelection(0);
		if (userPreference.getPeopleFeaturedFirstTime()) {
			topDialogOk = false;
			btmDialogOk = false;
			((MainActivity) getActivity()).setBackgroundUnSelectedPeople(0);
			((MainActivity) getActivity()).setBackgroundSelectedPeople(1);
			topdialogLayout.setBackgroundResource(R.drawable.topright);
			txttopDialog.setText(getResources().getString(R.string.people_featured_top_text));
			txtbtmDialog.setText(getResources().getString(R.string.people_onlineNow_btm_text));
			dialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			listview.setEnabled(false);
		} else if (!(userPreference.getPeopleFeaturedFirstTime())) {
			((MainActivity) getActivity()).setBackgroundUnSelectedPeople(0);
			((MainActivity) getActivity()).setBackgroundUnSelectedPeople(1);
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);
		}
		peopleArrayAdapter.setMode(false);
	}
	
	/**
	 * Sends the user name both in the body and appended to the add or remove smile URL chosen by
	 * params[0]; any other type sends nothing. Returns the body only when status is error, else
	 * null, and onPostExecute does nothing with it. Requires Constants.LOGIN_PARSER to be set.
	 */
	private class SmileTask extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... params) {
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("username", params[1]));
			if (params[0].equals(Constants.SMILE_ADD)) {
				String response = HttpPostConnection
						.postRequest(
								Constants.LOGIN_PARSER.capabilities.profile_smile_add
										+ params[1], values);
				if (response == null) {
					return null;
				}
				JSONObject object;
				try {
					object = new JSONObject(response);
					if (object.getString("status").equals("error")) {
						
						return response;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (params[0].equals(Constants.SMILE_REMOVE)) {
				String response = HttpPostConnection
						.postRequest(
								Constants.LOGIN_PARSER.capabilities.profile_smile_remove
										+ params[1], values);
				if (response == null) {
					return null;
				}
				JSONObject object;
				try {
					object = new JSONObject(response);
					if (object.getString("status").equals("error")) {
						
						return response;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Does nothing before init has created the listener.
	 */
	public void resetTranslateAnimation() {
		if (mListener != null) {
			mListener.show();
		}
	}

}
