/*
 * Shows the signed-in user's own questions in a ListView backed by matchesList, which the adapter
 * reads directly. setupDefaults first fills the list from a file cache and then starts FeedTask
 * for the first page. onListScroll fetches the page named by loadMoreUrl when the list nears its
 * end, and each successful fetch rewrites the cache. Adapter callbacks either run background posts
 * (smile, remove) or start activities for result, remembering the touched item in matchdata or
 * matchesData so onActivityResult can update it and show a thanks dialog that closes itself after
 * five seconds. Scroll events pass through a TranslateAnimationListener that also moves
 * MeUserActivity's header and bottom bar.
 */
package me.ixtevik.SpringDotMe.meuserQuestions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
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
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.NotificationQuestions.RemoveNotQuestionListener;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.meuserQuestions.MeuserQuestionsParser.Matches;
import me.ixtevik.SpringDotMe.postMeQuestion.PostMeQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.SaveDataInFile;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Questions fragment of the Me user profile screen, with pull-to-refresh
 * and loading of more questions while scrolling.
 */
@SuppressLint("NewApi")
public class MeUserQuestionsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Host activity, cast in onAttach; its passDataToActivity gets false when a first load or a
	 * removal starts, and true when requests end or the device is found offline.
	 */
	private ActivityCommunicator activityCommunicator;

	/**
	 * Paging latch: set when the list scrolls into its last rows and cleared only once it scrolls
	 * out again, so one approach to the end starts at most one load-more request.
	 */
	private boolean loadMoreProcessing;
	/**
	 * The last started feed request; executeFeedTask cancels it if it is still running before
	 * starting a new one.
	 */
	private FeedTask feedTask;

	private ListView listview;

	/**
	 * The same list object is handed to the adapter in init, so every change here must be followed
	 * by notifyDataSetChanged on the UI thread.
	 */
	private ArrayList<Matches> matchesList;
	private MeuserQuestionArrayAdapter meuserQuestionArrayAdapter;

	/**
	 * Set by the top and bottom OK buttons of the first-run hint overlay; the overlay and the list
	 * lock go away through these buttons only when both are true.
	 */
	private boolean topDialogOk;
	private boolean btmDialogOk;

	private TextView txtTitle;
	private TextView txtNofeedfound; // shown when the list is empty

	private SwipeRefreshLayout swypeLayout;
	/**
	 * Next-page URL from the last parsed response; written on the FeedTask background thread and
	 * read in onListScroll, where null, empty or the text "null" means there is no further page.
	 */
	private String loadMoreUrl;

	private TextView imgShare;
	private ProgressBar progressbarBottom;

	private TextView txtHeaderContent, txtDialogContent;

	/**
	 * One dialog reused for all thanks messages; showThanksDialog and showPostDialog only
	 * overwrite its texts, so a text a call does not set keeps its previous value.
	 */
	private Dialog postDialog;

	private UserPrefrence userPreference;

	private View translateHeaderView;
	/**
	 * Height in pixels taken from Constants.ME_TRANSLATE_HEADER_HEIGHT; also given to mListener
	 * and used as the overlay's top padding.
	 */
	private int translateHeaderHeight = 0;
	private RelativeLayout layoutBtm;
	private TextView ivBtmleft;
	private TextView ivGroupQuestion;
	private TextView ivBtmright;
	private TextView ivAddPhoto;

	/**
	 * Item whose respond or report button was pressed through responseClickListener; the
	 * POST_ME_RESPONSE result and showPostDialog read it.
	 */
	private Matches matchdata;
	/**
	 * Item last passed to contentRatingListener; updateListItem writes the new rating into it.
	 */
	private Matches matchesData;

	private Button btnTopDialogOk;
	private Button btnBtmDialogOk;
	private RelativeLayout dialogLayout;
	private RelativeLayout topdialogLayout;
	private RelativeLayout btmdialogLayout;
	private TextView txttopDialog;
	private TextView txtbtmDialog;

	private SaveDataInFile saveDataInFile;
	private TranslateAnimationListener mListener;

	/*
	 * Handles the results of content reporting and of posting a response.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three separate checks follow; the first compares resultCode while the other two compare
		// requestCode, so one result can match more than one of them.
		super.onActivityResult(requestCode, resultCode, data);

		// Any request that returns this result code shows the thanks dialog with the report type
		// and user name from the extras; data must not be null here.
		if (resultCode == Constants.RESPONSE_CONTENT_RATING) {

			if (data.getExtras().getString("report_type").equals("profile_block")) {

				showThanksDialog(data.getExtras().getString("report_type"), data
						.getExtras().getString("user_name"));

			} else {

				showThanksDialog(data.getExtras().getString("report_type"), data
						.getExtras().getString("user_name"));

			}

		}

		if (requestCode == Constants.CONTENT_REPORTING) {

			if (resultCode == Activity.RESULT_OK) {

				if (data.getExtras().getString("report_type").equals("profile_block")) {

					showThanksDialog(data.getExtras().getString("report_type"), data
							.getExtras().getString("user_name"));
				} else {

					// For reports other than profile blocks, the rated row is updated or dropped
					// before the dialog; position arrives as a String extra and is parsed in
					// updateListItem.
					updateListItem(data.getExtras().getString("position"), data.getExtras()
							.getString("contentrate"));

					showThanksDialog(data.getExtras().getString("report_type"), data
							.getExtras().getString("user_name"));
				}

			}

		}

		// Result of the respond screen started by responseClickListener.
		if (requestCode == Constants.POST_ME_RESPONSE) {

			if (resultCode == Activity.RESULT_OK) {

				data.getIntExtra("position", 0);

				// Bumps the count on the item remembered by responseClickListener rather than
				// looking it up by position, then redraws the list.
				matchdata.item.responseCount++;
				showPostDialog(getResources().getString(R.string.post_response));
				meuserQuestionArrayAdapter.notifyDataSetChanged();

			}

		}
	}

	private View listHeader;

	private TextView listHeaderTxt;

	private View listFooter;

	/**
	 * Adapter callback for smile taps; smile goes to SmileTask as the first argument to choose add
	 * or remove, and questionId as the second.
	 */
	SmileListener smileListener = new SmileListener() {

		@Override
		public void smileClicked(String smile, String questionId) {

			// Offline taps only show the network toast; nothing is queued for later.
			if (new NetworkUtil().isInternetConnected(getActivity())) {// internet is
																		// connected
				SmileTask smileTask = new SmileTask();
				smileTask.execute(smile, questionId);
			} else {// internet is not connected
				new AlertUtils().showNetworkToast(getActivity());

			}

		}

	};

	/*
	 * @see me.ixtevik.SpringDotMe.NotificationQuestions.RemoveNotQuestionListener
	 * 		Remove Question Listener
	 */
	RemoveNotQuestionListener removeQuestionListener = new RemoveNotQuestionListener() {

		// Starts the delete request only when online; the row itself is removed in
		// RemoveQuestionTask.onPostExecute, not here.
		@Override
		public void removeQuestion(String questionId, int position) {

			if (new NetworkUtil().isInternetConnected(getActivity())) {// internet is
																		// connected
				new RemoveQuestionTask(questionId, position).execute();
			} else {
				new AlertUtils().showNetworkToast(getActivity());
			}

		}
	};

	ResponseListener responseClickListener = new ResponseListener() {

		@Override
		public void ResponseClicked(Intent intent, Matches matdata, boolean respondIsClicked) {

			// Remembered so the POST_ME_RESPONSE result can update this item's responseCount.
			matchdata = matdata;

			// The same callback opens either the respond screen or the reporting screen; the
			// request code decides which branch of onActivityResult handles the result.
			if (respondIsClicked) {

				startActivityForResult(intent, Constants.POST_ME_RESPONSE);

			} else {

				startActivityForResult(intent, Constants.CONTENT_REPORTING);
			}

		}

	};

	ContentRatingListener contentRatingListener = new ContentRatingListener() {

		@Override
		public void ratingClicked(Intent intent, Matches matdata, int position) {

			// Remembered so updateListItem can store the rating chosen on the reporting screen.
			matchesData = matdata;

			startActivityForResult(intent, Constants.CONTENT_REPORTING);

		}

	};

	/**
	 * First-page URL, built from the login capabilities and the username in setupDefaults when
	 * online; onRefresh reuses this field.
	 */
	private String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_meuser_questions, null);

		// Order matters: setupDefaults uses the views and mListener created by init, and
		// setupEvents wires views that init looked up.
		init(view);
		setupDefaults();
		setupEvents();

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Throws ClassCastException if the host activity does not implement ActivityCommunicator.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Brings the translated header and bottom bar back into view whenever the fragment returns
		// to the foreground.
		resetTranslateAnimation();

	}

	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);

		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);

		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);

		userPreference = new UserPrefrence(getActivity());

		matchesList = new ArrayList<Matches>();
		// The adapter gets the four listener fields, which are initialised when the fragment is
		// constructed, before onCreateView runs.
		meuserQuestionArrayAdapter = new MeuserQuestionArrayAdapter(getActivity(),
				matchesList, smileListener, contentRatingListener, removeQuestionListener,
				responseClickListener);

		dialogLayout = (RelativeLayout) view.findViewById(R.id.dialogLayout);
		topdialogLayout = (RelativeLayout) view.findViewById(R.id.topdialogLayout);
		btmdialogLayout = (RelativeLayout) view.findViewById(R.id.btmdialogLayout);
		btnTopDialogOk = (Button) view.findViewById(R.id.btntopOk);
		btnBtmDialogOk = (Button) view.findViewById(R.id.btnbtmOk);
		txttopDialog = (TextView) view.findViewById(R.id.txttopDialog);
		txtbtmDialog = (TextView) view.findViewById(R.id.txtbtmDialog);

		// dialog related
		postDialog = new Dialog(getActivity());
		postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog.setContentView(R.layout.thanksdialog2);

		imgShare = (TextView) postDialog.findViewById(R.id.btnShare);

		txtHeaderContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogHeader);
		txtDialogContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogContent);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		ivBtmleft = (TextView) view.findViewById(R.id.ivBtmleft);
		ivGroupQuestion = (TextView) view.findViewById(R.id.ivGroupQuestion);
		ivBtmright = (TextView) view.findViewById(R.id.ivBtmright);
		ivAddPhoto = (TextView) view.findViewById(R.id.ivAddPhoto);
		saveDataInFile = new SaveDataInFile();

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// First list header is a spacer; its inner view is set 14 dp shorter than
		// translateHeaderHeight so the rows start below the area the translating header covers.
		translateHeaderView = inflater.inflate(R.layout.translate_top_layout, null, false);
		final View translateView = translateHeaderView.findViewById(R.id.translate_view);

		translateHeaderHeight = Constants.ME_TRANSLATE_HEADER_HEIGHT;
		translateView.getLayoutParams().height = translateHeaderHeight
				- DimensionUtils.getPixelFromDp(getActivity(), 14);
		listview.addHeaderView(translateHeaderView);
		// Pushes the hint overlay down by the header height so it does not sit under the header
		// area.
		dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);

		LayoutInflater listheaderinflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listHeader = listheaderinflater.inflate(R.layout.listview_header, null, false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);

		// Second header holds the offline notice; it and the footer spinner are shown or hidden by
		// the connectivity checks and FeedTask, and both count in totalItemCount in onListScroll.
		listview.addHeaderView(listHeader);

		LayoutInflater lfooterinflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listFooter = lfooterinflater.inflate(R.layout.listview_footer, null, false);
		progressbarBottom = (ProgressBar) listFooter.findViewById(R.id.progressbarBottom);

		listview.addFooterView(listFooter);

		// Set as the list's scroll listener in setupDefaults; it forwards raw scroll events to
		// onListScroll and relays show, hide and translation to MeUserActivity, so the host must
		// be a MeUserActivity.
		mListener = new TranslateAnimationListener(layoutBtm,
				new TranslateAnimationListener.OnScrollListener() {

					@Override
					public void onShow(boolean incompleted) {
						((MeUserActivity) getActivity()).show();
					}

					@Override
					public void onScroll(
							AbsListView view,
							int firstVisibleItem,
							int visibleItemCount,
							int totalItemCount) {
						onListScroll(view, firstVisibleItem, visibleItemCount,
								totalItemCount);

					}

					@Override
					public void onHide(boolean incompleted) {
						((MeUserActivity) getActivity()).hide();
					}

					@Override
					public void onTranslateY(int translationY) {
						((MeUserActivity) getActivity()).translateY(translationY);
					}
				});
		// Starts with the header and bottom bar shown.
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		mListener.show();
	}

	private void setupDefaults() {
		txtNofeedfound.setText(getResources().getString(R.string.qus_not_found));
		txtNofeedfound.setVisibility(View.GONE);

		swypeLayout.setOnRefreshListener(this);

		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2, R.color.swype_3,
				R.color.swype_4);

		// Only the ask-question button of the bottom bar is used on this tab; the others are
		// hidden and their click listeners cleared.
		ivBtmleft.setVisibility(View.VISIBLE);
		ivGroupQuestion.setVisibility(View.GONE);
		ivBtmright.setVisibility(View.GONE);
		ivAddPhoto.setVisibility(View.GONE);
		ivAddPhoto.setOnClickListener(null);
		ivBtmright.setOnClickListener(null);

		listview.setOnScrollListener(mListener);
		listview.setAdapter(meuserQuestionArrayAdapter);

		StringUtils.setDim(postDialog);

		// On first visit the hint overlay covers the list, and the list stays disabled until the
		// overlay is dismissed through setupEvents.
		if (userPreference.getMeuserQuestionFirstTime()) {
			topdialogLayout.setBackgroundResource(R.drawable.topmiddle);
			txttopDialog.setText(getResources().getString(R.string.meuser_question_top_hint));
			txtbtmDialog.setText(getResources().getString(R.string.meuser_question_btm_hint));

			dialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			listview.setEnabled(false);
		}
		else {
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);
		}

		// load the cached questions from file
		try {
			// Cached questions from an earlier successful fetch are shown at once, before any
			// network result; a missing or unreadable cache leaves the list empty, and any
			// exception here is swallowed.
			if (((ArrayList<Matches>) saveDataInFile.readFromFile("meQuestions",
					Constants.ME_QUESTIONS)) != null
					&& !((ArrayList<MeuserQuestionsParser.Matches>) saveDataInFile
							.readFromFile("meQuestions", Constants.ME_QUESTIONS)).equals("")) {
				try {

					matchesList
							.addAll(((ArrayList<Matches>) saveDataInFile.readFromFile(
									"meQuestions", Constants.ME_QUESTIONS)));
					meuserQuestionArrayAdapter.notifyDataSetChanged();

				} catch (Exception e) {

					Log.d("meuser", "exception-----" + e);
				}
			}
			else {
				PrintLog.debug("meuser", "Db Following Questions null");

			}
		} catch (Exception e) {
		}

		// for checking internet
		if (!new NetworkUtil().isInternetConnected(getActivity())) {

			// Offline: the notice header is shown and no fetch is made, so only cached rows
			// appear.
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
		}
		else {

			if (new NetworkUtil().isInternetConnected(getActivity())) {
				listHeader.setVisibility(View.GONE);
				listHeaderTxt.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}

			// The username is appended directly to the questions endpoint taken from the login
			// capabilities.
			url = Constants.LOGIN_PARSER.capabilities.get_user_questions + Constants.LOGIN_PARSER.user_info.username;

			// isFirst true and isLoadMore false: the fetched page replaces the cached rows.
			executeFeedTask(true, false, url);
		}
	}

	// setup all click events
	private void setupEvents() {

		// Tapping the overlay background dismisses both hints at once and unlocks the list.
		dialogLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				userPreference.setMeuserQuestionFirstTime(false);
				dialogLayout.setVisibility(View.GONE);
				listview.setEnabled(true);

			}
		});

		ivBtmleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
						"Me-Question-askQn  clickaction", "Me-Question-askQn");
				Intent intent = new Intent(getActivity(), PostMeQuestionActivity.class);
				// Started through the activity, so the result goes to the activity's
				// onActivityResult, not this fragment's.
				getActivity().startActivityForResult(intent,
						Constants.POST_ASKME_QUESTION);

			}
		});

		btnTopDialogOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The two hint buttons mirror each other. Example: top OK first hides the top hint
				// but keeps the bottom hint and the list lock; bottom OK next hides the overlay
				// and enables the list.
				topDialogOk = true;

				topdialogLayout.setVisibility(View.GONE);
				// The first-time flag is cleared on the first button press, so the overlay does
				// not return on a later visit even if the second button is never pressed.
				userPreference.setMeuserQuestionFirstTime(false);
				if (btmDialogOk) {
					btmdialogLayout.setVisibility(View.GONE);
					dialogLayout.setVisibility(View.GONE);
					listview.setEnabled(true);
				}
				else if (!btmDialogOk) {
					btmdialogLayout.setVisibility(View.VISIBLE);
					dialogLayout.setVisibility(View.VISIBLE);
					listview.setEnabled(false);
				}

			}
		});

		btnBtmDialogOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				btmDialogOk = true;

				btmdialogLayout.setVisibility(View.GONE);
				userPreference.setMeuserQuestionFirstTime(false);
				if (topDialogOk) {
					topdialogLayout.setVisibility(View.GONE);
					dialogLayout.setVisibility(View.GONE);
					listview.setEnabled(true);
				}
				else if (!topDialogOk) {
					topdialogLayout.setVisibility(View.VISIBLE);
					dialogLayout.setVisibility(View.VISIBLE);
					listview.setEnabled(false);
				}

			}
		});
	}

	// for check result is found or not
	private void checkNofeedFound() {
		// Run after each fetch outcome; the cache load in setupDefaults does not call it.
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		}
		else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {

		// The swipe spinner stops at once; progress during the fetch is shown through
		// MeUserActivity.setRefreshing in FeedTask instead.
		swypeLayout.setRefreshing(false);

		if (!new NetworkUtil().isInternetConnected(getActivity())) {

			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
		}
		else {

			if (new NetworkUtil().isInternetConnected(getActivity())) {
				listHeader.setVisibility(View.GONE);
				listHeaderTxt.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
			resetTranslateAnimation();
			// A refresh is neither a first load nor a load-more, so FeedTask replaces the whole
			// list and resets loadMoreUrl from the new response.
			executeFeedTask(false, false, url);
		}

	}

	/**
	 * @param position
	 * @param contentrate
	 * 		update the rating of the list item, and remove it from the list
	 * 		when the rating is black or the content group is green
	 */
	public void updateListItem(String position, String contentrate) {

		// Throws NumberFormatException when position is not a whole number; pos is used as an
		// index into matchesList.
		int pos = Integer.valueOf(position);
		// A black rating is not stored; the row is removed below instead. Example: position "3",
		// rating "red", content group not green: matchesData.item.rating becomes "red" and every
		// row stays; with group "green" the rating is stored and then row 3 is removed.
		if (!contentrate.equalsIgnoreCase("black")) {

			matchesData.item.rating = contentrate;

		}

		PrintLog.debug("rate", "contentrate" + contentrate);

		// removing the item from the list, if rating == "black"
		if (contentrate.equalsIgnoreCase("black")) {
			matchesList.remove(pos);

		}

		// Users in the "green" content group also have the reported item removed, whatever the
		// rating (once, not again after a black rating).
		if (!contentrate.equalsIgnoreCase("black") && UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
			PrintLog.debug("rate", "userPreference.getContentGroup() position" + pos);

			matchesList.remove(pos);

		}

		// Redraws in all three cases, including when nothing was removed.
		meuserQuestionArrayAdapter.notifyDataSetChanged();
	}

	/**
	 * @param type :type of popup window
	 */
	private void showThanksDialog(String type, String userId) {

		// dialog related
		postDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// Report types not listed here leave the header and body from the dialog's previous use.
		if (type.equalsIgnoreCase("content_reporting")) {// for spam
			txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(R.string.report_dialog_body));

		}
		else if (type.equalsIgnoreCase("report_offensive")) {
			txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
			txtDialogContent.setText(getResources()
					.getString(R.string.offensive_dialog_body));

		}
		else if (type.equalsIgnoreCase("profile_block")) {
			txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));

			// The body names the blocked user unless the name equals the localized anonymous
			// string, which selects the anonymous-block text.
			if (!userId.equalsIgnoreCase(getResources().getString(R.string.anonymous))) {

				txtDialogContent
						.setText(getResources().getString(R.string.prflblock_dialog_body,
								userId));
			}
			else {
				txtDialogContent.setText(getResources().getString(
						R.string.anonymousblock_dialog_body, userId));
			}
		}

		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();

		// Dismissed on the main thread 5000 ms later, even if the user has already closed it.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				postDialog.dismiss();
			}
		}, 5000);

	}

	/**
	 * @param type
	 */
	private void showPostDialog(String type) {

		// dialog related
		postDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// Only the post-response type sets any text, and only the body; the header keeps whatever
		// the last dialog put there.
		if (type.equalsIgnoreCase(getResources().getString(R.string.post_response))) {

			// A null item, user or username throws NullPointerException here, and the anonymous
			// name is used in its place.
			try {
				txtDialogContent.setText(getResources().getString(
						R.string.thanks_dialog_body_post_response,
						matchdata.item.user.username));
			} catch (Exception e) {
				txtDialogContent.setText(getResources().getString(
						R.string.thanks_dialog_body_post_response,
						getResources().getString(R.string.anonymous)));
			}

		}

		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();

		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				postDialog.dismiss();
			}
		}, 5000);

	}

	/**
	 * @param isFirst : true means when user open the screen
	 * @param isLoadmore : true mean to get more data from server
	 * @param localurl : url string for retreive data
	 */
	private void executeFeedTask(boolean isFirst, boolean isLoadmore, String localurl) {

		// One feed request at a time: a running one is cancelled, so its onPostExecute does not
		// run and its page is not applied.
		if (feedTask != null && feedTask.getStatus() == AsyncTask.Status.RUNNING) {
			feedTask.cancel(true);
		}
		feedTask = new FeedTask(isFirst, isLoadmore);

		// From Honeycomb on, execute() runs tasks one after another on a shared serial executor;
		// the thread pool lets this fetch run alongside other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, localurl);
		}
		else {
			feedTask.execute(localurl);
		}
	}

	/**
	 * @param listView
	 * @param firstVisibleItem : current VisibleItem value
	 * @param visibleItemCount : number of visibleItem in the screen
	 * @param totalItemCount : total item in the list
	 */
	private void onListScroll(
			AbsListView listView,
			int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount) {
		// Fires when the last visible row is within two of the end of the adapter, headers and
		// footer included. Example: 23 rows, first visible 15, 6 visible: 21 <= 21, so a load may
		// start; with first visible 14 it is 21 <= 20, false, and the latch resets.
		if (totalItemCount - 2 <= firstVisibleItem + visibleItemCount) {

			if (!loadMoreProcessing) {
				loadMoreProcessing = true;

				// An empty list never starts paging; the first page must come from setupDefaults
				// or a refresh.
				if (matchesList.size() > 0)// if total item in the list
				{
					if (!new NetworkUtil().isInternetConnected(getActivity())) {

						listHeader.setVisibility(View.VISIBLE);
						listHeaderTxt.setVisibility(View.VISIBLE);
						listFooter.setVisibility(View.GONE);
						progressbarBottom.setVisibility(View.GONE);
						activityCommunicator.passDataToActivity(true);
					}
					else {

						if (new NetworkUtil().isInternetConnected(getActivity())) {
							listHeader.setVisibility(View.GONE);
							listHeaderTxt.setVisibility(View.GONE);
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
						}

						// No next page: the footer stays hidden and no request is made, while
						// loadMoreProcessing stays true until the list scrolls away from the end.
						if (loadMoreUrl == null || loadMoreUrl.equals("")
								|| loadMoreUrl.equals("null")) {
							progressbarBottom.setVisibility(View.GONE);
							listFooter.setVisibility(View.GONE);
						}
						else {

							executeFeedTask(false, true, loadMoreUrl);
						}

					}
				}

			}
		}
		else {
			loadMoreProcessing = false;
		}
	}

	/**
	 * Fetches one page of questions on a background thread; isFirst and isLoadMore choose how
	 * progress is shown and whether the page replaces or extends matchesList. A null result means
	 * failure, with the message in alertResponseCode.
	 */
	private class FeedTask extends
			AsyncTask<String, Void, ArrayList<MeuserQuestionsParser.Matches>> {

		ArrayList<MeuserQuestionsParser.Matches> tempArrayList;
		boolean isLoadMore;
		/**
		 * Empty means no message; otherwise it holds either the account-disabled string or an
		 * error text, read in onPostExecute.
		 */
		String alertResponseCode;
		boolean isFirst;

		public FeedTask(boolean isFirst, boolean isLoadmore) {
			this.isLoadMore = isLoadmore;
			this.isFirst = isFirst;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			((MeUserActivity) getActivity()).setRefreshing(true);

			// passDataToActivity gets false only for the screen's first load.
			if (isFirst) {
				activityCommunicator.passDataToActivity(false);

			}
			else {
				activityCommunicator.passDataToActivity(true);
			}
			// The footer spinner shows only for load-more requests; other loads rely on
			// MeUserActivity's refresh indicator.
			if (!isLoadMore) {
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
			else {
				listFooter.setVisibility(View.VISIBLE);
				progressbarBottom.setVisibility(View.VISIBLE);
			}

			alertResponseCode = "";
			tempArrayList = new ArrayList<MeuserQuestionsParser.Matches>();

		}

		@Override
		protected ArrayList<MeuserQuestionsParser.Matches> doInBackground(String... params) {

			// The two branches differ only on a body Gson cannot map: here it fails the task,
			// while the load-more branch returns an empty page.
			if (!isLoadMore) {

				String response = Get_HttpClient.getRequest(params[0]);

				Log.d("tag", "Me user Answer response:--" + response);

				if (response == null) {
					alertResponseCode = "An error occurred. Please try again later.";
					return null;
				}
				else {
					try {
						// A JSON body whose status is "error" ends the task with null; a body that
						// is not JSON or lacks status throws JSONException, which is only printed,
						// and Gson parsing continues below.
						JSONObject jsonObject = new JSONObject(response);

						if (jsonObject.getString("status").equals("error")) {

							// Error text starting with 401, or containing suspended or disabled,
							// maps to the account-disabled message that makes onPostExecute sign
							// the user out; any other error text is shown as it is.
							if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error").startsWith("401")) {
								alertResponseCode = getResources().getString(
										R.string.account_disable_dialog);
							}
							else if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error").contains("suspended")
									|| jsonObject.getString("error").contains("disabled")) {
								alertResponseCode = getResources().getString(
										R.string.account_disable_dialog);
							}
							else {
								alertResponseCode = jsonObject.getString("error");
							}

							return null;
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
					try {

						Gson gson = new Gson();

						MeuserQuestionsParser meuserAnswerParser = gson.fromJson(response,
								MeuserQuestionsParser.class);

						if (meuserAnswerParser != null) {
							// A response without matches makes addAll throw NullPointerException,
							// handled by the catch below.
							tempArrayList.addAll(meuserAnswerParser.matches);
							// Replaced on every successful parse, refreshes included, so paging
							// continues from the page fetched most recently.
							loadMoreUrl = meuserAnswerParser.next;

						}
					} catch (Exception e) {
						// A body that cannot be mapped gives the generic error, and the list
						// shown is kept.
						alertResponseCode = "An error occurred. Please try again later.";
						return null;
					}
				}

			}
			else {
				// Load-more uses the same request and error mapping as the branch above.
				String response = Get_HttpClient.getRequest(params[0]);

				if (response == null) {
					alertResponseCode = "An error occurred. Please try again later.";
					return null;
				}
				else {

					try {
						JSONObject jsonObject = new JSONObject(response);

						if (jsonObject.getString("status").equals("error")) {

							if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error").startsWith("401")) {
								alertResponseCode = getResources().getString(
										R.string.account_disable_dialog);
							}
							else if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error").contains("suspended")
									|| jsonObject.getString("error").contains("disabled")) {
								alertResponseCode = getResources().getString(
										R.string.account_disable_dialog);
							}
							else {
								alertResponseCode = jsonObject.getString("error");
							}

							return null;
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}

					// A mapping failure here is swallowed, so the task returns the empty
					// tempArrayList, and onPostExecute appends nothing but still rewrites the
					// cache.
					try {

						Gson gson = new Gson();
						MeuserQuestionsParser meuserAnswerParser = gson.fromJson(response,
								MeuserQuestionsParser.class);

						if (meuserAnswerParser != null) {
							tempArrayList.addAll(meuserAnswerParser.matches);
							loadMoreUrl = meuserAnswerParser.next;
						}

					} catch (Exception e) {
					}
				}

			}
			return tempArrayList;
		}

		@Override
		protected void onPostExecute(ArrayList<MeuserQuestionsParser.Matches> result) {
			super.onPostExecute(result);

			// Called with true on success and failure alike, closing what onPreExecute opened.
			activityCommunicator.passDataToActivity(true);

			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);

			if (result != null) {

				// A first load or refresh replaces all rows, cached ones included; a load-more
				// page is appended after them.
				if (!isLoadMore) {
					matchesList.clear();
					matchesList.addAll(result);
				}
				else {
					matchesList.addAll(result);
				}

				// The whole list, appended pages included, is written under the key setupDefaults
				// reads, so the next visit starts from it.
				saveDataInFile.storeOnFile("meQuestions", Constants.ME_QUESTIONS, matchesList);
				meuserQuestionArrayAdapter.notifyDataSetChanged();
				swypeLayout.setRefreshing(false);

				checkNofeedFound();

			}
			else {

				try {
					// An empty message, such as an error status with empty error text, shows no
					// toast.
					if (!alertResponseCode.equalsIgnoreCase("")) {
						if (alertResponseCode.equalsIgnoreCase(getResources().getString(
								R.string.account_disable_dialog))) {

							// Account disabled: the user is marked logged out at once; one second
							// later a toast is shown, this activity and the main activity are
							// finished and the welcome screen is opened, with exceptions from a
							// detached fragment swallowed.
							UserPrefrence userPrefrence = new UserPrefrence(getActivity());
							userPrefrence.setUserLoggedIn(false);

							final Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										Toast.makeText(
												getActivity(),
												""
														+ getResources()
																.getString(
																		R.string.account_disable_dialog),
												Toast.LENGTH_LONG).show();

										getActivity().finish();
										Constants.mainActivity.finish();// main activity

										Intent intent = new Intent(getActivity(),
												WelcomeActivity.class);
										startActivity(intent);
									} catch (Exception e) {
									}

								}
							}, 1000);

						}
						else {
							Toast.makeText(getActivity(), "" + alertResponseCode,
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
				}

				// Failures still update the empty-list message, while the rows already shown are
				// kept.
				checkNofeedFound();
			}

			// The fragment may be detached by the time the request finishes, so the host is
			// checked before its refresh indicator is stopped.
			if (getActivity() != null) {
				((MeUserActivity) getActivity()).setRefreshing(false);
			}

		}
	}

	/**
	 * Posts question-id to the delete endpoint from the login capabilities; position is the
	 * matchesList index captured when the adapter asked for the removal.
	 */
	private class RemoveQuestionTask extends AsyncTask<String, Void, String> {

		String questionId;
		int position;

		public RemoveQuestionTask(String questionId, int position) {
			this.questionId = questionId;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			activityCommunicator.passDataToActivity(false);

		}

		@Override
		protected String doInBackground(String... string) {

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("question-id", questionId));
			return HttpPostConnection.postRequest(
					Constants.LOGIN_PARSER.capabilities.delete_public_question, pairs);

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			activityCommunicator.passDataToActivity(true);

			// The response text is not read here; the row at the captured position is removed as
			// soon as the request returns.
			matchesList.remove(position);
			meuserQuestionArrayAdapter.notifyDataSetChanged();

		}

	}

	/**
	 * Sends a smile add or remove for a question: the first argument is the action constant, and
	 * the second is the question id, appended to the endpoint and also sent as object_id.
	 */
	private class SmileTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... strings) {

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("object_id", strings[1]));
			String response;
			// An action matching neither SMILE_ADD nor SMILE_REMOVE sends nothing and returns
			// null.
			if (strings[0].equals(Constants.SMILE_ADD)) {

				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.question_smile_add + strings[1],
						pairs);
				Log.d("tag", "Smile response:---" + response);
				if (response == null)
					return null;
				try {
					JSONObject jsonObject = new JSONObject(response);
					Log.d("aa", "doInBackground error");
					// The body is returned only when its status is "error"; success, non-JSON
					// bodies and a null response all yield null.
					if (jsonObject.getString("status").equals("error")) {

						return response;

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			else if (strings[0].equals(Constants.SMILE_REMOVE)) {

				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.question_smile_remove
								+ strings[1], pairs);
				Log.d("tag", "Smile response:---" + response);
				if (response == null)
					return null;
				try {
					JSONObject jsonObject = new JSONObject(response);
					Log.d("aa", "doInBackground error");
					if (jsonObject.getString("status").equals("error")) {

						return response;

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

		}

	}

	/*
	 * reset- animation
	 */
	public void resetTranslateAnimation() {

		// mListener is created in init, so before onCreateView has run this call does nothing.
		if (mListener != null) {
			mListener.show();
		}

	}
}
