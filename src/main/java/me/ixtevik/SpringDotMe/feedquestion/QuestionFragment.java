/*
 * Shows three question feeds (latest, following and featured) in one ListView, loads each from a
 * URL built from the login capabilities, and caches each feed's items on file. The adapter always
 * shows matchesList. FeedAsyncTask appends each fetched page to the owning tab's own list and
 * copies that list into matchesList only while that tab is current in urlSuffix. Tabs are switched
 * either by the local click listener or by the public onLatestClicked, onFollowingClicked and
 * onFeaturedClicked, and each clears its tab list before a fresh load. Scrolling near the end
 * loads the next page from the saved "next" URL. init must run before setupDefaults and
 * setupEvents, because both use the views and lists it creates.
 */
package me.ixtevik.SpringDotMe.feedquestion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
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

import me.ixtevik.SpringDotMe.NotificationQuestions.RemoveNotQuestionListener;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.ResponseClickListener;
import me.ixtevik.SpringDotMe.SMApplication;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.postquestion.PostQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.search.SearchActivity;
import me.ixtevik.SpringDotMe.utils.SaveDataInFile;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;
import me.ixtevik.SpringDotMe.views.AutoScaleTextView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so the swipe layout calls onRefresh.
 * setupDefaults registers it only after the feed URL check passes.
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class QuestionFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {
	// The "next" URL from the last page of each tab, indexed like urlSuffixList (0 latest, 1
	// following, 2 featured). onListScroll skips load-more when an entry is null, empty or the
	// literal text "null".
	private String[] loadMoreUrl = { "", "", "" };
	private SwipeRefreshLayout swypeLayout;
	private ActivityCommunicator activityCommunicator;
	// The list the adapter displays. It is handed to the adapter in init, and after that it is
	// only cleared and refilled, never reassigned, so the adapter and the fragment keep sharing
	// one instance.
	private ArrayList<QuestionParser.Matches> matchesList;
	// Holds only the page parsed by the most recent successful response, before it is appended to
	// the owning tab list.
	private ArrayList<QuestionParser.Matches> tempMatchesList;
	private QuestionArrayAdapter questionAdapter;
	private ListView listview;
	private TextView txtNofeedfound, txtLatest, txtFollowing, txtFeatured,
			ivBtmLeft, ivBtmright, txtHeaderContent, txtDialogContent;

	private AutoScaleTextView notificationcounttxt;
	private RelativeLayout layoutBtm;
	// Load-more latch. onListScroll sets it on reaching the end of the list and clears it only
	// when a scroll event is no longer near the end, so one arrival at the bottom fires at most
	// one request.
	private boolean loadMoreProcessing;
	private View listHeader, listFooter, translateHeaderView;
	private ProgressBar progressbarBottom;
	// Per-tab item lists. setupDefaults replaces these with the lists read from the cache files
	// when those files exist.
	private ArrayList<QuestionParser.Matches> latestMatchesList;
	private ArrayList<QuestionParser.Matches> followingMatchesList;
	private ArrayList<QuestionParser.Matches> featuredMatchesList;
	private SaveDataInFile saveDataInFile;
	private Dialog postDialog;
	private String TAG = "Latest";
	private TextView listHeaderTxt;
	private UserPrefrence userPreference;

	// Tab keys. Their index order is shared by url, loadMoreUrl, highLightTextColor and the
	// MainActivity background calls, so reordering them breaks all of those.
	private String[] urlSuffixList = { "latest", "following", "featured" };
	// Full feed URL per tab, made in setupDefaults as feed_questions plus the suffix. The entries
	// stay empty if setupDefaults returns early.
	private String[] url = { "", "", "" };
	// The current tab. Handlers compare it with equals against urlSuffixList entries, and
	// FeedAsyncTask uses it to decide whether a finished response is shown.
	private String urlSuffix = urlSuffixList[0];

	private RelativeLayout dialogLayout, topdialogLayout, btmdialogLayout;
	private Button btnTopDialogOk, btnBtmDialogOk;
	private TextView txttopDialog, txtbtmDialog;
	// Record which of the two first-time tip panels has been confirmed. Both are reset to false
	// whenever a tab whose first-time flag is still set is opened.
	private boolean topDialogOk, btmDialogOk;
	// Error text from the last failed feed request. It is cleared in onStart of every request.
	private String alertResponse = "";

	// matchdata is the item whose response screen was opened, used when POST_RESPONSE returns.
	// matchesData is the item being reported, whose rating updateListItem changes.
	private QuestionParser.Matches matchdata, matchesData;

	private TranslateAnimationListener mListener;
	// Set from Constants in init. It drives the spacer header height, the tip overlay's top
	// padding and the distance hide slides the header.
	private int translateHeaderHeight = 0;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		PrintLog.debug(TAG, "OnDestroy..");
		ivBtmLeft.setOnClickListener(null);
	}

	// Shows the translating bars again each time the fragment returns to the foreground.
	@Override
	public void onResume() {
		super.onResume();
		resetTranslateAnimation();
	}

	// The host activity is cast to ActivityCommunicator. A host that does not implement it fails
	// here with ClassCastException.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	// Dispatches by view id for the three tab labels and the two bottom buttons.
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The post screen receives the current tab suffix. Because it is started through the
			// activity, its result reaches the host activity's onActivityResult, not this
			// fragment's.
			if (v.getId() == R.id.ivBtmleft) {
				GoogleAnalyticsHelper
						.startTrackingEvents(getActivity(), "",
								"Feeds-Question-Post-Question  clickaction",
								"Feeds-Question-Post-Question");
				Intent intent = new Intent(getActivity(),
						PostQuestionActivity.class);
				intent.putExtra("intentString", urlSuffix);
				getActivity().startActivityForResult(intent,
						Constants.POST_QUESTION);
			} else if (v.getId() == R.id.ivBtmright) {
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
						"Feeds-Question-Search  clickaction",
						"Feeds-Question-Search");
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("searchType", Constants.SEARCH_QUESTIONS);
				startActivity(intent);
			} else if (v.getId() == R.id.txtLatest) {
				PrintLog.debug("MainActivity", "qus txtLatest");
				activityCommunicator.passDataToActivity(false);
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
						"Feeds-Question-Latest  clickaction",
						"Feeds-Question-Latest");
				highLightTextColor(0);
				urlSuffix = urlSuffixList[0];
				latestMatchesList.clear();

				if (!new NetworkUtil().isInternetConnected(getActivity())) {
					new AlertUtils().showNetworkToast(getActivity());
					listHeader.setVisibility(View.VISIBLE);
					listHeaderTxt.setVisibility(View.VISIBLE);
					listFooter.setVisibility(View.GONE);
					progressbarBottom.setVisibility(View.GONE);
				} else {
					listHeaderTxt.setVisibility(View.GONE);
					listHeader.setVisibility(View.GONE);
					FeedAsyncTask(true, false, urlSuffixList[0], url[0]);
				}
				ivBtmLeft.setText(
						getResources().getString(R.string.post_toeveryone));
				ivBtmright.setText(getResources().getString(R.string.searchText));
				listview.setSelection(0);
				questionAdapter.setFollowingSelected(false);

				// On first use, both tip panels are shown and the list is disabled until they are
				// dismissed. Otherwise every tab background is set to unselected, and only the
				// text colour from highLightTextColor marks the active tab.
				if (userPreference.getQuestionLatestFirstTime()) {
					topDialogOk = false;
					btmDialogOk = false;
					topdialogLayout
							.setBackgroundResource(R.drawable.topleft);
					txtLatest.setBackgroundColor(getResources()
							.getColor(R.color.tab_selected));
					txtFollowing.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					txtFeatured.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					txttopDialog.setText(getResources()
							.getString(R.string.question_latest_top_text));
					txtbtmDialog.setText(getResources()
							.getString(R.string.question_latest_btm_text));
					dialogLayout.setVisibility(View.VISIBLE);
					btmdialogLayout.setVisibility(View.VISIBLE);
					topdialogLayout.setVisibility(View.VISIBLE);
					listview.setEnabled(false);
				} else {
					txtLatest.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					txtFollowing.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					txtFeatured.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					txttopDialog.setText(getResources()
							.getString(R.string.question_latest_top_text));
					txtbtmDialog.setText(getResources()
							.getString(R.string.question_latest_btm_text));
					dialogLayout.setVisibility(View.GONE);
					btmdialogLayout.setVisibility(View.GONE);
					topdialogLayout.setVisibility(View.GONE);
					listview.setEnabled(true);
				}

			} else if (v.getId() == R.id.txtFollowing) {
				// Opening following also hides the notification bubble and stores a count of 0
				// through setPublicCountText.
				PrintLog.debug("MainActivity", "qus txtFollowing");
				activityCommunicator.passDataToActivity(false);
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
						"Feeds-Question-Following  clickaction",
						"Feeds-Question-Following");
				ivBtmLeft.setText(getResources().getString(R.string.post_tofollowers));
				ivBtmright.setText(getResources().getString(R.string.searchText));
				questionAdapter.setFollowingSelected(true);
				notificationcounttxt.setVisibility(View.GONE);
				userPreference.setPublicCountText(0);
				highLightTextColor(1);
				urlSuffix = urlSuffixList[1];
				followingMatchesList.clear();

				if (!new NetworkUtil().isInternetConnected(getActivity())) {
					new AlertUtils().showNetworkToast(getActivity());
					listHeader.setVisibility(View.VISIBLE);
					listHeaderTxt.setVisibility(View.VISIBLE);
					listFooter.setVisibility(View.GONE);
					progressbarBottom.setVisibility(View.GONE);
				} else {
					listHeaderTxt.setVisibility(View.GONE);
					listHeader.setVisibility(View.GONE);
					FeedAsyncTask(true, false, urlSuffixList[1], url[1]);
				}
				listview.setSelection(0);

				// The top tip uses the middle-pointing drawable here, topleft for latest and
				// topright for featured, matching each tab's position.
				if (userPreference.getQuestionFollowingFirstTime()) {
					topDialogOk = false;
					btmDialogOk = false;
					txtLatest.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					txtFollowing.setBackgroundColor(getResources()
							.getColor(R.color.tab_selected));
					txtFeatured.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					topdialogLayout
							.setBackgroundResource(R.drawable.topmiddle);
					txttopDialog.setText(getResources()
							.getString(R.string.question_follow_top_text));
					txtbtmDialog.setText(getResources()
							.getString(R.string.question_follow_btm_text));
					dialogLayout.setVisibility(View.VISIBLE);
					btmdialogLayout.setVisibility(View.VISIBLE);
					topdialogLayout.setVisibility(View.VISIBLE);
					listview.setEnabled(false);
				} else {
					txtLatest.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					txtFollowing.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					txtFeatured.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					dialogLayout.setVisibility(View.GONE);
					btmdialogLayout.setVisibility(View.GONE);
					topdialogLayout.setVisibility(View.GONE);
					listview.setEnabled(true);
				}

			} else if (v.getId() == R.id.txtFeatured) {
				PrintLog.debug("MainActivity", "qus txtFeatured");
				activityCommunicator.passDataToActivity(false);
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
						"Feeds-Question-Featured  clickaction",
						"Feeds-Question-Featured");
				highLightTextColor(2);
				urlSuffix = urlSuffixList[2];
				featuredMatchesList.clear();
				if (!new NetworkUtil().isInternetConnected(getActivity())) {
					new AlertUtils().showNetworkToast(getActivity());
					listHeader.setVisibility(View.VISIBLE);
					listHeaderTxt.setVisibility(View.VISIBLE);
					listFooter.setVisibility(View.GONE);
					progressbarBottom.setVisibility(View.GONE);
				} else {
					listHeaderTxt.setVisibility(View.GONE);
					listHeader.setVisibility(View.GONE);
					FeedAsyncTask(true, false, urlSuffixList[2], url[2]);
				}
				ivBtmLeft.setText(
						getResources().getString(R.string.post_toeveryone));
				ivBtmright.setText(getResources().getString(R.string.searchText));
				listview.setSelection(0);
				questionAdapter.setFollowingSelected(false);

				if (userPreference.getQuestionFeaturedFirstTime()) {
					topDialogOk = false;
					btmDialogOk = false;
					txtLatest.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					txtFollowing.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					txtFeatured.setBackgroundColor(getResources()
							.getColor(R.color.tab_selected));
					topdialogLayout
							.setBackgroundResource(R.drawable.topright);
					txttopDialog.setText(getResources()
							.getString(R.string.question_featured_top_text));
					txtbtmDialog.setText(getResources()
							.getString(R.string.question_latest_btm_text));
					dialogLayout.setVisibility(View.VISIBLE);
					btmdialogLayout.setVisibility(View.VISIBLE);
					topdialogLayout.setVisibility(View.VISIBLE);
					listview.setEnabled(false);
				} else {
					txtLatest.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					txtFollowing.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					txtFeatured.setBackgroundColor(getResources()
							.getColor(R.color.tab_unselected));
					dialogLayout.setVisibility(View.GONE);
					btmdialogLayout.setVisibility(View.GONE);
					topdialogLayout.setVisibility(View.GONE);
					listview.setEnabled(true);
				}

			}
		}
	};

	/**
	 * Called when a QuestionSmile is clicked
	 */
	SmileListener smileListener = new SmileListener() {
		@Override
		public void smileClicked(String type, String id) {
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new SmileTask().execute(type, id);
			}
		}
	};

	/**
	 * A listener class for handling response clicks. It has a Matches object
	 */
	ResponseClickListener responseClickListener = new ResponseClickListener() {
		@Override
		public void responseClicked(Intent intent, QuestionParser.Matches matches) {
			matchdata = matches;
			startActivityForResult(intent, Constants.POST_RESPONSE);
		}
	};

	// The position is the index in matchesList at the time of the click. RemoveQuestionTask
	// removes that index once the request succeeds.
	RemoveNotQuestionListener removeQuestionListener = new RemoveNotQuestionListener() {

		@Override
		public void removeQuestion(String id, int position) {
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new RemoveQuestionTask(id, position).execute();
			}
		}
	};

	// Keeps the reported item in matchesData for updateListItem, then opens the reporting screen
	// for a result.
	ContentRateListener contentRateListener =  new ContentRateListener() {

		@Override
		public void contentListener(QuestionParser.Matches matches, int position, Intent intent) {
			matchesData = matches;
			startActivityForResult(intent, Constants.CONTENT_REPORTING);

		}
	};

	// Only RESULT_OK results act. A posted response adds 1 to the stored item's count in place and
	// shows the thanks dialog.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.POST_RESPONSE && resultCode == Activity.RESULT_OK) {
			matchdata.item.responseCount = matchdata.item.responseCount + 1;
			showPostDialog(getResources().getString(R.string.post_response));
			questionAdapter.notifyDataSetChanged();
		}
		if (requestCode == Constants.CONTENT_REPORTING && resultCode == Activity.RESULT_OK) {
			// A profile block reloads the whole current feed, because the blocked user's items can
			// be anywhere in it. Other reports update one row at the position passed back in the
			// extras. Both paths read the extras, so the result intent must carry them.
			if (data.getExtras().getString("report_type").equals("profile_block")) {
				onRefresh();
				showThanksDialog(data.getExtras().getString("report_type"),data.getExtras().getString("user_name"));
			} else {
				updateListItem(data.getExtras().getString("position"),data.getExtras().getString("contentrate"));
				showThanksDialog(data.getExtras().getString("report_type"),data.getExtras().getString("user_name"));
			}
		}
	}

	// params[0] is the smile type, compared with SMILE_ADD or SMILE_REMOVE, and params[1] is the
	// object id. The id is appended to the endpoint and also sent as object_id.
	private class SmileTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("object_id", params[1]));
			String result = null;

			// With no LOGIN_PARSER, no request is made and null is returned. A body whose status
			// is "error" is returned, and any other outcome returns null.
			if (params[0].equals(Constants.SMILE_ADD)) {
				if (Constants.LOGIN_PARSER != null) {
					result = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.question_smile_add
							+ params[1], valuePairs);
					try {
						String status = new JSONObject(result)
								.getString("status");
						if (status.equals("error")) {
							return result;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (params[0].equals(Constants.SMILE_REMOVE)) {
				if (Constants.LOGIN_PARSER != null) {
					result = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.question_smile_remove
							+ params[1], valuePairs);
					try {
						String status = new JSONObject(result)
								.getString("status");
						if (status.equals("error")) {
							return result;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PrintLog.debug(TAG, "onActivity Created..");
	}

	// The stored language is applied to the application before inflating, so the strings resolve
	// in that language. Any exception from the three setup calls is caught and ignored, which
	// leaves the view only partly set up.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		PrintLog.debug(TAG, "onCreated view..");
		UserPrefrence userPrefrence = new UserPrefrence(getActivity());
		((SMApplication) getActivity().getApplication()
				.getApplicationContext()).setLanguage(userPrefrence.getLanguage());
		View view = inflater.inflate(R.layout.fragmentquestion, null);
		try {
			init(view);
			setupDefaults();
			setupEvents();
		} catch (Exception e) {
		}

		return view;
	}

	// Looks up the views and creates the lists, the adapter, the reusable dialog and the list
	// header and footer. The spacer header is added before listHeader so it sits at the very top.
	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);

		txtLatest = (TextView) view.findViewById(R.id.txtLatest);
		txtFollowing = (TextView) view.findViewById(R.id.txtFollowing);
		txtFeatured = (TextView) view.findViewById(R.id.txtFeatured);
		ivBtmLeft = (TextView) view.findViewById(R.id.ivBtmleft);
		ivBtmright = (TextView) view.findViewById(R.id.ivBtmright);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		notificationcounttxt = (AutoScaleTextView) view
				.findViewById(R.id.notificationcounttxt);
		notificationcounttxt.setVisibility(View.GONE);
		matchesList = new ArrayList<QuestionParser.Matches>();
		latestMatchesList = new ArrayList<QuestionParser.Matches>();
		followingMatchesList = new ArrayList<QuestionParser.Matches>();
		featuredMatchesList = new ArrayList<QuestionParser.Matches>();

		// The adapter receives matchesList itself, the four listeners and this fragment.
		questionAdapter = new QuestionArrayAdapter(getActivity(), matchesList,
				getActivity(), smileListener, responseClickListener, removeQuestionListener,QuestionFragment.this
				,contentRateListener);

		userPreference = new UserPrefrence(getActivity());
		dialogLayout = (RelativeLayout) view.findViewById(R.id.dialogLayout);
		topdialogLayout = (RelativeLayout) view
				.findViewById(R.id.topdialogLayout);
		btmdialogLayout = (RelativeLayout) view
				.findViewById(R.id.btmdialogLayout);
		btnTopDialogOk = (Button) view.findViewById(R.id.btntopOk);
		btnBtmDialogOk = (Button) view.findViewById(R.id.btnbtmOk);
		txttopDialog = (TextView) view.findViewById(R.id.txttopDialog);
		txtbtmDialog = (TextView) view.findViewById(R.id.txtbtmDialog);

		saveDataInFile = new SaveDataInFile();
		// One Dialog is reused by showPostDialog and showThanksDialog, and each sets its own text
		// before showing it.
		postDialog = new Dialog(getActivity());
		postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog.setContentView(R.layout.thanksdialog2);
		txtHeaderContent = (TextView) postDialog
				.findViewById(R.id.txt_thanksDialogHeader);
		txtDialogContent = (TextView) postDialog
				.findViewById(R.id.txt_thanksDialogContent);
		// The layout's header text is kept so that showPostDialog can restore it.
		txtHeaderContent.setTag(txtHeaderContent.getText());

		// Applies StringUtils.setDim to the dialog once, at creation.
		StringUtils.setDim(postDialog);

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		translateHeaderView = inflater.inflate(R.layout.translate_top_layout,
				null, false);
		View translateView = translateHeaderView
				.findViewById(R.id.translate_view);

		// lp.height is in pixels, so the constant is treated as pixels, and 14 dp is converted
		// before subtracting. If the constant were 150 on a 2.0-density screen, the spacer would
		// be 150 - 28 = 122 px.
		translateHeaderHeight = Constants.TRANSLATE_HEADER_HEIGHT;
		ViewGroup.LayoutParams lp = translateView.getLayoutParams();
		lp.height = translateHeaderHeight
				- getPixelFromDp(getActivity(), 14);
		listview.addHeaderView(translateHeaderView);

		// The tip overlay is pushed down by the full header height, so the tips start below the
		// translating header.
		dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);

		listHeader = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_header, null, false);

		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);

		listFooter = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer, null, false);
		progressbarBottom = (ProgressBar) listFooter
				.findViewById(R.id.progressbarBottom);
		listview.addFooterView(listFooter);

		// The callbacks forward show, hide and translate to MainActivity and forward scroll events
		// to onListScroll. The host must therefore be a MainActivity, or these casts throw.
		mListener = new TranslateAnimationListener(layoutBtm, new TranslateAnimationListener.OnScrollListener() {

			@Override
			public void onShow(boolean isShow) {
				((MainActivity) getActivity()).show();
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				onListScroll(listView, firstVisibleItem, visibleItemCount,
						totalItemCount);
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

		// The bars start in their shown state.
		mListener.show();
	}

	// Converts dp to pixels with the default display's metrics, and the int cast truncates. For
	// example, 14 dp at density 1.5 gives 21 px, and at 1.33 gives 18.62, which becomes 18.
	public static int getPixelFromDp(final Context context, final int dp) {
		final DisplayMetrics outMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(outMetrics);
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				outMetrics);
		return (int) px;
	}

	@SuppressLint("NewApi")
	public void show() {
		// Slides the spacer header back to its resting position with deceleration.
		translateHeaderView.animate().translationY(0)
				.setInterpolator(new DecelerateInterpolator()).start();
	}

	@SuppressLint("NewApi")
	public void hide() {
		// Moves the spacer header up by its full height, with acceleration.
		translateHeaderView.animate()
				.translationY(-translateHeaderHeight)
				.setInterpolator(new AccelerateInterpolator()).start();
	}

	@SuppressLint("NewApi")
	public void translateY(int translationY) {
		// Scales the offset by 3.5 and negates it, so 10 moves the header up 35 px. The double
		// result is cast to float.
		translateHeaderView.setTranslationY((float) -(translationY * 3.5));
	}

	// Returns early when LOGIN_PARSER or its capabilities are missing (the exception is caught) or
	// when feed_questions is empty. In that case the adapter, the refresh listener and the scroll
	// listener are never attached.
	private void setupDefaults() {
		PrintLog.debug("MainActivity", "setupDefaults");
		listHeader.setVisibility(View.GONE);
		try {
			if (Constants.LOGIN_PARSER.capabilities.feed_questions.equals("")) {
				PrintLog.debug(TAG, "SetupDefaults: no value so return.");
				return;
			}
		} catch (Exception e) {
			PrintLog.debug(TAG, "SetupDefaults: Exception:" + e);
			return;
		}

		PrintLog.debug(TAG, "SetupDefaults: ");

		// This null check always passes here, because the try block above already dereferenced
		// LOGIN_PARSER without returning.
		if (Constants.LOGIN_PARSER != null) {
			url[0] = Constants.LOGIN_PARSER.capabilities.feed_questions
					+ urlSuffixList[0];
			url[1] = Constants.LOGIN_PARSER.capabilities.feed_questions
					+ urlSuffixList[1];
			url[2] = Constants.LOGIN_PARSER.capabilities.feed_questions
					+ urlSuffixList[2];
		}

		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);
		listview.setOnScrollListener(mListener);

		listview.setAdapter(questionAdapter);

		((MainActivity) getActivity()).highLightTextColor(0);
		PrintLog.debug(TAG, "Final Urls: " + url[0]);
		PrintLog.debug(TAG, "Final Urls: " + url[1]);
		PrintLog.debug(TAG, "Final Urls: " + url[2]);

		// Load the cached feeds stored on file
		if ((ArrayList<QuestionParser.Matches>) saveDataInFile.readFromFile(
				"latestquestion", Constants.QUESTION_LATEST) != null
				&& !((ArrayList<QuestionParser.Matches>) saveDataInFile.readFromFile(
						"latestquestion", Constants.QUESTION_LATEST))
						.equals("")) {
			try {
				latestMatchesList = (ArrayList<QuestionParser.Matches>) saveDataInFile
						.readFromFile("latestquestion",
								Constants.QUESTION_LATEST);
				matchesList
						.addAll(latestMatchesList);
				questionAdapter.notifyDataSetChanged();
				PrintLog.debug(TAG, "Latest Qus size from Db:--" + latestMatchesList.size());
			} catch (Exception ex) {
			}
		} else {
			PrintLog.debug(TAG, "Db Latest Questions null");
		}

		if ((ArrayList<QuestionParser.Matches>) saveDataInFile.readFromFile(
				"followingquestion", Constants.QUESTION_FOLLOWING) != null
				&& !((ArrayList<QuestionParser.Matches>) saveDataInFile.readFromFile(
						"followingquestion", Constants.QUESTION_FOLLOWING))
						.equals("")) {
			try {
				followingMatchesList = (ArrayList<QuestionParser.Matches>) saveDataInFile
						.readFromFile("followingquestion",
								Constants.QUESTION_FOLLOWING);
				questionAdapter.notifyDataSetChanged();
				PrintLog.debug(TAG, "Following Qus size from Db:--" + followingMatchesList.size());
			} catch (Exception ex) {
			}
		} else {
			PrintLog.debug(TAG, "Db Following Questions null");
		}

		if ((ArrayList<QuestionParser.Matches>) saveDataInFile.readFromFile(
				"featuredquestion", Constants.QUESTION_FEATURED) != null
				&& !((ArrayList<QuestionParser.Matches>) saveDataInFile.readFromFile(
						"featuredquestion", Constants.QUESTION_FEATURED))
						.equals("")) {
			try {
				featuredMatchesList = (ArrayList<QuestionParser.Matches>) saveDataInFile
						.readFromFile("featuredquestion",
								Constants.QUESTION_FEATURED);
				questionAdapter.notifyDataSetChanged();
				PrintLog.debug(TAG, "Featured Qus size from Db:--" + featuredMatchesList.size());
			} catch (Exception ex) {
			}
		} else {
			PrintLog.debug(TAG, "Db Featured Questions null");
		}

		questionAdapter.setFollowingSelected(false);

		// First run shows both tips for latest and marks latest as selected in MainActivity. Later
		// runs hide the overlay and leave all three tabs unselected.
		if (userPreference.getQuestionLatestFirstTime()) {
			topdialogLayout.setBackgroundResource(R.drawable.topleft);
			txttopDialog.setText(getResources().getString(R.string.question_latest_top_text));
			txtbtmDialog.setText(getResources().getString(R.string.question_latest_btm_text));
			dialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			((MainActivity) getActivity()).setBackgroundSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			listview.setEnabled(false);
		} else {
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			((MainActivity) getActivity()).setBackgroundUnSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			listview.setEnabled(true);
		}
		// Starts on latest. Offline, the header text is shown and no request is made, so the
		// cached rows stay visible.
		urlSuffix = urlSuffixList[0];
		// Check internet connection before get Feed Data
		if (!new NetworkUtil().isInternetConnected(getActivity())) {

			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator
					.passDataToActivity(true);
		} else {
			if (new NetworkUtil().isInternetConnected(getActivity())) {

				// Clears the latest list (the cached copy) so the first page replaces it instead
				// of being appended. matchesList still shows the cached rows until the response
				// arrives.
				latestMatchesList.clear();
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
			// Feed Async Task (Fetch Feed Data from server)
			FeedAsyncTask(true, false, urlSuffix, url[0]);

		}
	}

	// Wires the tab and bottom buttons and the three tip controls. layoutBtm gets a null listener,
	// so taps on it do nothing here.
	private void setupEvents() {
		txtLatest.setOnClickListener(onClickListener);
		txtFollowing.setOnClickListener(onClickListener);
		txtFeatured.setOnClickListener(onClickListener);
		layoutBtm.setOnClickListener(null);
		ivBtmLeft.setOnClickListener(onClickListener);
		ivBtmright.setOnClickListener(onClickListener);
		// A tap anywhere on the overlay dismisses it for the current tab at once and stores that
		// tab's first-time flag as false.
		dialogLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (urlSuffix.equals(urlSuffixList[0])) {
					userPreference.setQuestionLatestFirstTime(false);
					listview.setEnabled(true);
					dialogLayout.setVisibility(View.GONE);
					((MainActivity) getActivity()).setBackgroundUnSelected(0);
				} else if (urlSuffix.equals(urlSuffixList[1])) {
					userPreference.setQuestionFollowingFirstTime(false);
					listview.setEnabled(true);
					dialogLayout.setVisibility(View.GONE);
					((MainActivity) getActivity()).setBackgroundUnSelected(1);
				} else if (urlSuffix.equals(urlSuffixList[2])) {
					userPreference.setQuestionFeaturedFirstTime(false);
					listview.setEnabled(true);
					dialogLayout.setVisibility(View.GONE);
					((MainActivity) getActivity()).setBackgroundUnSelected(2);
				}
			}
		});

		// Confirms the top tip and clears the tab's first-time flag immediately. The overlay stays
		// until the bottom tip is also confirmed. For example, top OK then bottom OK re-enables
		// the list, while top OK alone keeps the bottom tip and the disabled list.
		btnTopDialogOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topDialogOk = true;
				topdialogLayout.setVisibility(View.GONE);
				if (urlSuffix.equals(urlSuffixList[0])) {
					userPreference.setQuestionLatestFirstTime(false);
					if (btmDialogOk) {
						btmdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						((MainActivity) getActivity())
								.setBackgroundUnSelected(0);
						listview.setEnabled(true);
					} else if (!btmDialogOk) {
						btmdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).setBackgroundSelected(0);
						listview.setEnabled(false);
					}
				} else if (urlSuffix.equals(urlSuffixList[1])) {
					userPreference.setQuestionFollowingFirstTime(false);
					if (btmDialogOk) {
						btmdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						((MainActivity) getActivity())
								.setBackgroundUnSelected(1);
						listview.setEnabled(true);
					} else if (!btmDialogOk) {
						btmdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).setBackgroundSelected(1);
						listview.setEnabled(false);
					}
				} else if (urlSuffix.equals(urlSuffixList[2])) {
					userPreference.setQuestionFeaturedFirstTime(false);
					if (btmDialogOk) {
						btmdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						((MainActivity) getActivity())
								.setBackgroundUnSelected(2);
						listview.setEnabled(true);
					} else if (!btmDialogOk) {
						btmdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).setBackgroundSelected(2);
						listview.setEnabled(false);
					}
				}
			}
		});

		// Mirror of the top handler. It ends by hiding the bottom panel whichever branch ran.
		btnBtmDialogOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btmDialogOk = true;
				if (urlSuffix.equals(urlSuffixList[0])) {
					userPreference.setQuestionLatestFirstTime(false);
					if (topDialogOk) {
						topdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						((MainActivity) getActivity())
								.setBackgroundUnSelected(0);
						listview.setEnabled(true);
					} else if (!topDialogOk) {
						topdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).setBackgroundSelected(0);
						listview.setEnabled(false);
					}
				} else if (urlSuffix.equals(urlSuffixList[1])) {
					userPreference.setQuestionFollowingFirstTime(false);
					if (topDialogOk) {
						topdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						((MainActivity) getActivity())
								.setBackgroundUnSelected(1);
						listview.setEnabled(true);
					} else if (!topDialogOk) {
						topdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).setBackgroundSelected(1);
						listview.setEnabled(false);
					}
				} else if (urlSuffix.equals(urlSuffixList[2])) {
					userPreference.setQuestionFeaturedFirstTime(false);
					if (topDialogOk) {
						topdialogLayout.setVisibility(View.GONE);
						dialogLayout.setVisibility(View.GONE);
						((MainActivity) getActivity())
								.setBackgroundUnSelected(2);
						listview.setEnabled(true);
					} else if (!topDialogOk) {
						topdialogLayout.setVisibility(View.VISIBLE);
						dialogLayout.setVisibility(View.VISIBLE);
						((MainActivity) getActivity()).setBackgroundSelected(2);
						listview.setEnabled(false);
					}
				}
				btmdialogLayout.setVisibility(View.GONE);
			}
		});

	}

	// 0, 1 and 2 highlight latest, following and featured. Any other value changes no colour.
	protected void highLightTextColor(int showWhichFeed) {
		PrintLog.debug("MainActivity", "highLightTextColor" + showWhichFeed);
		if (showWhichFeed == 0) {
			txtLatest.setTextColor(Color.parseColor("#35aadb"));
			txtFollowing.setTextColor(Color.parseColor("#465f67"));
			txtFeatured.setTextColor(Color.parseColor("#465f67"));
		} else if (showWhichFeed == 1) {
			txtLatest.setTextColor(Color.parseColor("#465f67"));
			txtFollowing.setTextColor(Color.parseColor("#35aadb"));
			txtFeatured.setTextColor(Color.parseColor("#465f67"));
		} else if (showWhichFeed == 2) {
			txtLatest.setTextColor(Color.parseColor("#465f67"));
			txtFollowing.setTextColor(Color.parseColor("#465f67"));
			txtFeatured.setTextColor(Color.parseColor("#35aadb"));
		}

	}

	// Shows the empty-feed text when matchesList has no items. The headers and footer are not
	// counted.
	private void checkNofeedFound() {
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}

	// isFirst picks whether false or true is passed to the activity at start and on success.
	// singleWebservices true marks a load-more, which shows the footer spinner. urlSuffixString is
	// the tab that owns this response, fixed at call time, so a tab switch mid-request still files
	// the page under the right tab.
	private void FeedAsyncTask(final boolean isFirst,
			final boolean singleWebservices, final String urlSuffixString,
			final String url) {
		RequestParams params = new RequestParams();

		// Posts an empty RequestParams to the given URL. The tab or next-page URL alone selects
		// the data.
		SpringmeRestClient.post(getActivity(), url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						PrintLog.debug("MainActivity", "FeedAsyncTask onStart");
						PrintLog.debug("MainActivity", "FeedAsyncTask onStart URL" + url);
						PrintLog.debug("MainActivity", "FeedAsyncTask onStart urlSuffixString" + urlSuffixString);

						((MainActivity) getActivity()).setRefreshing(true);
						alertResponse = "";
						tempMatchesList = new ArrayList<QuestionParser.Matches>();
						if (isFirst) {
							activityCommunicator.passDataToActivity(false);
						} else {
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
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						tempMatchesList = new ArrayList<QuestionParser.Matches>();

						PrintLog.debug("MainActivity", "FeedAsyncTask onSuccess");
						if (!singleWebservices) {
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
						} else {
							listFooter.setVisibility(View.VISIBLE);
							progressbarBottom.setVisibility(View.VISIBLE);
						}
						if (isFirst) {
							activityCommunicator.passDataToActivity(false);
						} else {
							activityCommunicator.passDataToActivity(true);
						}
						// A null body changes nothing. onFinish still resets the footer and the
						// indicators.
						if (responseBody != null) {
							String response = "";
							try {
								// Java guarantees UTF-8 support, so this catch does not fire for
								// this charset name.
								response = new String(responseBody, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							try {
								Gson gson = new Gson();
								// Malformed JSON, or a null matches list, throws into the catch
								// below. That skips the list update, the notify and
								// setRefreshing(false).
								QuestionParser feedParser = gson.fromJson(
										response, QuestionParser.class);

								PrintLog.debug("FeedAsyncTask", "Response " + response);
								tempMatchesList = new ArrayList<QuestionParser.Matches>();
								// Gson returns null for an empty body. The code below then appends
								// the empty page, rebuilds the visible list and rewrites the cache
								// unchanged.
								if (feedParser != null) {
									if (urlSuffixString
											.equals(urlSuffixList[0])) {
										loadMoreUrl[0] = feedParser.next;
										tempMatchesList = new ArrayList<QuestionParser.Matches>();
										tempMatchesList
												.addAll(feedParser.matches);
									} else if (urlSuffixString
											.equals(urlSuffixList[1])) {
										loadMoreUrl[1] = feedParser.next;
										tempMatchesList = new ArrayList<QuestionParser.Matches>();
										tempMatchesList
												.addAll(feedParser.matches);
									} else if (urlSuffixString
											.equals(urlSuffixList[2])) {
										loadMoreUrl[2] = feedParser.next;
										tempMatchesList = new ArrayList<QuestionParser.Matches>();
										tempMatchesList
												.addAll(feedParser.matches);
									}

								}
								// The tab's list is only ever appended to here, and matchesList is
								// then rebuilt from it when that tab is still the current one. That is why callers clear the tab list
								// before a fresh load but not before load-more. For example, 20
								// cached items, a cleared list and a 20-item page give 20 rows,
								// while a load-more page of 20 gives 40.
								if (urlSuffixString.equals(urlSuffixList[0])) {
									PrintLog.debug("FeedAsyncTask","urlSuffixString List Size before" + urlSuffixString + latestMatchesList.size());
									latestMatchesList
											.addAll(tempMatchesList);
									PrintLog.debug("FeedAsyncTask","urlSuffixString List Size After" + urlSuffixString + latestMatchesList.size());
									if (urlSuffixString.equals(urlSuffix)) {
										matchesList.clear();
										matchesList
												.addAll(latestMatchesList);
									}
									PrintLog.debug("FeedAsyncTask","urlSuffixString List Size" + urlSuffixString + matchesList.size());
									// The whole tab list, including any load-more pages, is
									// written to the cache after every response, so the next start
									// restores all of it.
									saveDataInFile.storeOnFile("latestquestion",Constants.QUESTION_LATEST, latestMatchesList);
								} else if (urlSuffixString.equals(urlSuffixList[1])) {
									followingMatchesList
											.addAll(tempMatchesList);
									if (urlSuffixString.equals(urlSuffix)) {
										matchesList.clear();
										matchesList
												.addAll(followingMatchesList);
									}
									PrintLog.debug("FeedAsyncTask","urlSuffixString List Size" + urlSuffixString + matchesList.size());
									saveDataInFile.storeOnFile("followingquestion",Constants.QUESTION_FOLLOWING, followingMatchesList);
								} else if (urlSuffixString.equals(urlSuffixList[2])) {
									featuredMatchesList
											.addAll(tempMatchesList);
									if (urlSuffixString.equals(urlSuffix)) {
										matchesList.clear();
										matchesList
												.addAll(featuredMatchesList);
									}
									PrintLog.debug("FeedAsyncTask","urlSuffixString List Size" + urlSuffixString + matchesList.size());
									saveDataInFile.storeOnFile("featuredquestion",Constants.QUESTION_FEATURED, featuredMatchesList);
								}

								PrintLog.debug("FeedAsyncTask","tempMatchesList Size" + tempMatchesList.size());
								PrintLog.debug("FeedAsyncTask", "List Size:" + matchesList.size());
								// Runs even when the response belonged to a tab that is not
								// current. In that case matchesList is unchanged and only the
								// empty-feed check is redone.
								questionAdapter.notifyDataSetChanged();
								checkNofeedFound();
								swypeLayout.setRefreshing(false);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(final int statusCode,
							Header[] headers, byte[] responseBody,
							Throwable error) {
						PrintLog.debug("MainActivity", "FeedAsyncTask onFailure");
						// Failure always hides the footer spinner and passes true to the activity,
						// whatever the body holds.
						activityCommunicator
								.passDataToActivity(true);
						listFooter.setVisibility(View.GONE);
						progressbarBottom.setVisibility(View.GONE);
						// A non-JSON body, or one without status or error keys, throws into the
						// outer catch and is ignored.
						if (responseBody != null) {
							String response = "";
							try {
								response = new String(responseBody, "UTF-8");
								PrintLog.debug("FeeAsyn", response);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							try {
								JSONObject json = new JSONObject(response);
								if (json.getString("status").equals("error")) {
									if (json.getString("status").equals("error") && json.getString("error").startsWith("401")) {
										alertResponse = getResources().getString(R.string.account_disable_dialog);
									} else if (json.getString("status").equals("error")
											&& json.getString("error").contains(
											"suspended")
											|| json.getString("error")
											.contains("disabled")) {
										alertResponse = getResources()
												.getString(R.string.account_disable_dialog);
									} else {
										alertResponse = json.getString("error");
									}
									// Only the two account branches set this exact string, so a
									// plain server error message does not log the user out.
									if (!alertResponse.equalsIgnoreCase("")
											&& alertResponse
													.equalsIgnoreCase(getResources()
															.getString(
																	R.string.account_disable_dialog))) {
										UserPrefrence userPrefrence = new UserPrefrence(
												getActivity());
										userPrefrence.setUserLoggedIn(false);

										// After one second, shows a toast, finishes the activity
										// and opens WelcomeActivity. The try ignores failures, for
										// example when the fragment has detached by then.
										new Handler()
												.postDelayed(
														new Runnable() {
															public void run() {
																try {
																	Toast.makeText(
																			getActivity(),
																			"" + getResources().getString(R.string.account_disable_dialog),
																			Toast.LENGTH_LONG)
																			.show();
																	getActivity()
																			.finish();
																	startActivity(new Intent(
																			getActivity(),
																			WelcomeActivity.class));
																} catch (Exception ex) {
																}
															}
														}, 1000L);
									}
								}
							} catch (Exception e) {
							}
						}
					}

					// Runs after both success and failure. getActivity is null-checked only for
					// the setRefreshing call.
					@Override
					public void onFinish() {
						super.onFinish();
						if (getActivity() != null) {
							((MainActivity) getActivity())
									.setRefreshing(false);
						}
						PrintLog.debug("FeedAsyncTask", "onFinish");
						listFooter.setVisibility(View.GONE);
						activityCommunicator
								.passDataToActivity(true);
						progressbarBottom.setVisibility(View.GONE);
					}
				});
	}

	// The swipe spinner is stopped at once; the host's indicator, driven by FeedAsyncTask, shows
	// the progress instead. Each refresh passes isFirst false.
	@Override
	public void onRefresh() {
		PrintLog.debug("MainActivity", "onRefresh");
		swypeLayout.setRefreshing(false);
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator
					.passDataToActivity(true);
		} else {

			if (new NetworkUtil().isInternetConnected(getActivity())) {

				// The latest list is cleared here whenever the device is online. The current tab's
				// own list is then cleared below, so the fetched page replaces it.
				latestMatchesList.clear();
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
			try {
				if (urlSuffix.equals(urlSuffixList[0])) {
					latestMatchesList.clear();
					PrintLog.debug("FeedAsyncTask", "onrefresh latest" + latestMatchesList.size());
					FeedAsyncTask(false, false, urlSuffixList[0], url[0]);
				} else if (urlSuffix.equals(urlSuffixList[1])) {
					followingMatchesList.clear();
					FeedAsyncTask(false, false, urlSuffixList[1], url[1]);
				} else if (urlSuffix.equals(urlSuffixList[2])) {
					featuredMatchesList.clear();
					FeedAsyncTask(false, false, urlSuffixList[2], url[2]);
				}
			} catch (Exception e) {
				Log.d("tag", "ex");
			}
			// Brings the translating bars back into view after a refresh.
			resetTranslateAnimation();

		}

	}

	/**
	 * Updates the rating of the reported question and removes it from the
	 * list if the user's content group is green or the rating is black.
	 */
	public void updateListItem(String position, String contentrate) {
		// position arrives as a string in the result extras, and a non-numeric value throws
		// NumberFormatException. A black rating is not written to the item, since that item is
		// removed.
		int pos = Integer.valueOf(position);
		if (!contentrate.equalsIgnoreCase("black")) {
			matchesData.item.rating = contentrate;
		}
		// For example, position "3" with "black" removes row 3 from matchesList, then from each
		// tab list that holds it. A green content group removes the row whatever the rating.
		if (UserPrefrence.getContentGroup().equalsIgnoreCase("green") || contentrate.equalsIgnoreCase("black")) {
			removeFromTabLists(matchesList.remove(pos));
		}
		questionAdapter.notifyDataSetChanged();
	}

	// Drops the item from every tab list that holds it and rewrites that tab's cache file.
	private void removeFromTabLists(QuestionParser.Matches item) {
		// ArrayList.remove(Object) drops only the first element equal to the item. A tab's cache
		// is rewritten only when its list changed.
		if (latestMatchesList.remove(item)) {
			saveDataInFile.storeOnFile("latestquestion", Constants.QUESTION_LATEST, latestMatchesList);
		}
		if (followingMatchesList.remove(item)) {
			saveDataInFile.storeOnFile("followingquestion", Constants.QUESTION_FOLLOWING, followingMatchesList);
		}
		if (featuredMatchesList.remove(item)) {
			saveDataInFile.storeOnFile("featuredquestion", Constants.QUESTION_FEATURED, featuredMatchesList);
		}
	}

	// A missing or unparsable body, or status "error", counts as a failed remove.
	private boolean isRemoveSucceeded(String result) {
		try {
			// optString returns "" for a missing key. So {"status":"ok"} and {} both count as
			// success, {"status":"error"} fails, and a non-JSON body fails through the catch.
			return result != null && !new JSONObject(result).optString("status").equals("error");
		} catch (JSONException e) {
			return false;
		}
	}

	// The header is restored from the tag because showThanksDialog overwrites the same TextView. A
	// response value other than post_response shows whatever text the dialog last held.
	private void showPostDialog(String response) {
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		if (response.equalsIgnoreCase(getResources().getString(
				R.string.post_response))) {
			txtHeaderContent.setText((CharSequence) txtHeaderContent.getTag());
			try {
				// If the stored item has no user or username lookup throws, the body names the
				// anonymous string instead.
				txtDialogContent.setText(getResources().getString(
						R.string.thanks_dialog_body_post_response,
						matchdata.item.user.username));
			} catch (Exception e) {
				txtDialogContent
						.setText(getResources().getString(
								R.string.thanks_dialog_body_post_response,
								getResources().getString(R.string.anonymous)));
			}
		}
		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();
		// The dialog closes itself after five seconds unless the user dismisses it sooner.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				postDialog.dismiss();
			}
		}, 5000);

	}

	public void updateNotificationBubble(int countBubble) {
		// Zero or negative counts leave the bubble as it is; it is hidden only when the following
		// tab opens.
		if (countBubble > 0) {
			notificationcounttxt.setVisibility(View.VISIBLE);
			notificationcounttxt.setText("" + countBubble);
		}
	}

	// A type equal to "follow" posts to follow_user; every other type posts to unfollow_user. The
	// username is sent as "to". Without LOGIN_PARSER the result stays empty.
	private class FollowTask extends AsyncTask<String, Void, String> {
		String followType, followUname;

		public FollowTask(String type, String uname) {
			this.followType = type;
			this.followUname = uname;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Passes false to the activity before the request and true once it finishes, whatever
			// the outcome.
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";

			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("to", followUname));
			if (followType.equals("follow")) {
				if (Constants.LOGIN_PARSER != null) {
					result = HttpPostConnection
							.postRequest(Constants.LOGIN_PARSER.capabilities.follow_user, valuePairs);
				}
			} else {
				if (Constants.LOGIN_PARSER != null) {
					result = HttpPostConnection
							.postRequest(Constants.LOGIN_PARSER.capabilities.unfollow_user, valuePairs);

				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
		}
	}

	public void follow(String type, String uname) {
		new FollowTask(type, uname).execute();
	}

	// For profile_block, userID fills the format argument of the body text. Unrecognised types
	// keep whatever text the dialog last showed.
	private void showThanksDialog(String type, String userID) {
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		if (type.equalsIgnoreCase("content_reporting")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.report_dialog_body));
		} else if (type.equalsIgnoreCase("report_offensive")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.offensive_dialog_body));
		} else if (type.equalsIgnoreCase("profile_block")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.prflblock_dialog_body,userID));
		}

		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				postDialog.dismiss();
			}
		}, 5000);
	}

	// totalItemCount includes the two header views and the footer. With 20 rows it is 23, and
	// firstVisibleItem 15 with 6 visible gives 21, which is at least 23 - 2, so load-more fires.
	private void onListScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try {
			if ((totalItemCount - 2) <= (firstVisibleItem + visibleItemCount)) {
				if (!loadMoreProcessing) {
					// The latch is set before the offline and next-URL checks, so a skipped
					// attempt still waits until the list scrolls away from the end. Exceptions in
					// this method are ignored.
					loadMoreProcessing = true;
					if (matchesList.size() > 0) {
						if (!new NetworkUtil().isInternetConnected(getActivity())) {
							listHeader.setVisibility(View.VISIBLE);
							listHeaderTxt.setVisibility(View.VISIBLE);
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
						} else {
							if (new NetworkUtil().isInternetConnected(getActivity())) {
								listHeaderTxt.setVisibility(View.GONE);
								listHeader.setVisibility(View.GONE);
								listFooter.setVisibility(View.GONE);
								progressbarBottom.setVisibility(View.GONE);
							}
							if (urlSuffix.equals(urlSuffixList[0])) {
								if (loadMoreUrl[0] != null && !loadMoreUrl[0].equals("") && !loadMoreUrl[0].equals("null")) {
									listFooter.setVisibility(View.VISIBLE);
									// isFirst false and singleWebservices true: the tab list is
									// not cleared, so the next page is appended after the current
									// rows.
									FeedAsyncTask( false, true, urlSuffix, loadMoreUrl[0]);
								}
							} else if (urlSuffix.equals(urlSuffixList[1])) {
								if (loadMoreUrl[1] != null && !loadMoreUrl[1].equals("") && !loadMoreUrl[1].equals("null")) {
									listFooter.setVisibility(View.VISIBLE);
									FeedAsyncTask( false, true, urlSuffix, loadMoreUrl[1]);
								}
							} else if (urlSuffix.equals(urlSuffixList[2])) {
								if (loadMoreUrl[2] != null && !loadMoreUrl[2].equals("") && !loadMoreUrl[2].equals("null")) {
									listFooter.setVisibility(View.VISIBLE);
									FeedAsyncTask( false, true, urlSuffix, loadMoreUrl[2]);
								}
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

	// Public counterpart of the txtLatest branch, called from outside. It marks tabs through
	// MainActivity's backgrounds instead of the local labels and does not call highLightTextColor.
	public void onLatestClicked() {
		PrintLog.debug("MainActivity", "onLatestClicked");
		activityCommunicator.passDataToActivity(false);
		GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
				"Feeds-Question-Latest  clickaction",
				"Feeds-Question-Latest");
		urlSuffix = urlSuffixList[0];
		latestMatchesList.clear();
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
		} else {
			listHeaderTxt.setVisibility(View.GONE);
			listHeader.setVisibility(View.GONE);
			FeedAsyncTask(true, false, urlSuffixList[0], url[0]);
		}
		ivBtmLeft.setText(getResources().getString(R.string.post_toeveryone));
		ivBtmright.setText(getResources().getString(R.string.searchText));
		listview.setSelection(0);
		questionAdapter.setFollowingSelected(false);

		if (userPreference.getQuestionLatestFirstTime()) {
			topDialogOk = false;
			btmDialogOk = false;
			topdialogLayout
					.setBackgroundResource(R.drawable.topleft);
			((MainActivity) getActivity()).setBackgroundSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			txttopDialog.setText(getResources().getString(
					R.string.question_latest_top_text));
			txtbtmDialog.setText(getResources().getString(
					R.string.question_latest_btm_text));
			dialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			listview.setEnabled(false);
		} else {

			((MainActivity) getActivity()).setBackgroundUnSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			txttopDialog.setText(getResources().getString(
					R.string.question_latest_top_text));
			txtbtmDialog.setText(getResources().getString(
					R.string.question_latest_btm_text));
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);
		}
	}

	// Public counterpart of the txtFollowing branch. It also hides the bubble and stores a count
	// of 0, and it marks tabs through MainActivity's backgrounds.
	public void onFollowingClicked() {
		PrintLog.debug("MainActivity", "onFollowingClicked");
		activityCommunicator.passDataToActivity(false);
		GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
				"Feeds-Question-Following  clickaction",
				"Feeds-Question-Following");
		ivBtmLeft.setText(getResources().getString(R.string.post_tofollowers));
		ivBtmright.setText(getResources().getString(R.string.searchText));
		questionAdapter.setFollowingSelected(true);
		notificationcounttxt.setVisibility(View.GONE);
		userPreference.setPublicCountText(0);
		urlSuffix = urlSuffixList[1];
		followingMatchesList.clear();
		PrintLog.debug("MainActivity", "onFollowingClicked");
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
		} else {
			listHeaderTxt.setVisibility(View.GONE);
			listHeader.setVisibility(View.GONE);
			FeedAsyncTask(true, false, urlSuffixList[1], url[1]);
		}
		listview.setSelection(0);

		if (userPreference.getQuestionFollowingFirstTime()) {
			topDialogOk = false;
			btmDialogOk = false;
			((MainActivity) getActivity()).setBackgroundUnSelected(0);
			((MainActivity) getActivity()).setBackgroundSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			topdialogLayout
					.setBackgroundResource(R.drawable.topmiddle);
			txttopDialog.setText(getResources().getString(
					R.string.question_follow_top_text));
			txtbtmDialog.setText(getResources().getString(
					R.string.question_follow_btm_text));
			dialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			listview.setEnabled(false);

		} else {
			((MainActivity) getActivity()).setBackgroundUnSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);
		}
	}

	// Public counterpart of the txtFeatured branch, marking tabs through MainActivity's
	// backgrounds.
	public void onFeaturedClicked() {
		PrintLog.debug("MainActivity", "onFollowingClicked");
		activityCommunicator.passDataToActivity(false);
		GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
				"Feeds-Question-Featured  clickaction",
				"Feeds-Question-Featured");
		urlSuffix = urlSuffixList[2];
		featuredMatchesList.clear();

		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
		} else {
			listHeaderTxt.setVisibility(View.GONE);
			listHeader.setVisibility(View.GONE);
			FeedAsyncTask(true, false, urlSuffixList[2], url[2]);
		}
		ivBtmLeft.setText(getResources().getString(R.string.post_toeveryone));
		ivBtmright.setText(getResources().getString(R.string.searchText));
		listview.setSelection(0);
		questionAdapter.setFollowingSelected(false);
		if (userPreference.getQuestionFeaturedFirstTime()) {
			topDialogOk = false;
			btmDialogOk = false;
			((MainActivity) getActivity()).setBackgroundUnSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundSelected(2);
			topdialogLayout
					.setBackgroundResource(R.drawable.topright);
			txttopDialog.setText(getResources().getString(
					R.string.question_featured_top_text));
			txtbtmDialog.setText(getResources().getString(
					R.string.question_latest_btm_text));
			dialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			listview.setEnabled(false);

		} else {
			((MainActivity) getActivity()).setBackgroundUnSelected(0);
			((MainActivity) getActivity()).setBackgroundUnSelected(1);
			((MainActivity) getActivity()).setBackgroundUnSelected(2);
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);
		}
	}
	
	// The null check allows a call before init has created the listener, such as an early
	// onResume.
	public void resetTranslateAnimation(){
		if(mListener!=null){
			mListener.show();
		}
	}

	// Posts question-id to inbox_remove and then drops the row locally unless the request failed.
	private class RemoveQuestionTask extends AsyncTask<String, Void, String> {
		String questionId;
		int position;

		public RemoveQuestionTask(String id,int position) {
			this.questionId = id;
			this.position = position;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Passes false to the activity during the request. onPostExecute passes true again
			// whether or not the remove succeeded.
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("question-id", questionId ));
			// The id is sent as the form field question-id to the inbox_remove capability URL, and
			// the raw body is returned for isRemoveSucceeded.
			return HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.inbox_remove, valuePairs);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			// The row is removed at the position captured when the task was created, once the
			// request succeeds. The position must still index the same item at that point.
			if (isRemoveSucceeded(result)) {
				removeFromTabLists(matchesList.remove(position));
				questionAdapter.notifyDataSetChanged();
			}
		}
	}
}
