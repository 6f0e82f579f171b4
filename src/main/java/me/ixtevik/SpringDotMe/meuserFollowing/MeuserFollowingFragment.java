/*
 * Shows the signed-in user's list of followed users, first filling it from a file cache and then
 * from the network, and appends further pages as the user scrolls near the end. FeedTask fetches a
 * page in the background, checks the JSON status for errors, parses the body with Gson and keeps
 * the next-page URL in loadMoreUrl. Its onPostExecute replaces or extends matchesList, writes the
 * whole list back to the cache and refreshes the adapter. An account-disabled error logs the user
 * out and returns to the welcome screen. Follow, smile and group-question actions are sent as POST
 * requests or shown on the button label through the static Constants.peopleList.
 */
package me.ixtevik.SpringDotMe.meuserFollowing;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.ViewGroup;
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

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedpeople.AddPeopleListener;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.meuserFollowing.MeuserFollowingParser.Matches;
import me.ixtevik.SpringDotMe.postgroupquestion.PostGroupQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.SaveDataInFile;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a MeUserActivity that also implements ActivityCommunicator, since both
 * casts below are unchecked. Pull-to-refresh arrives through onRefresh.
 */
@SuppressLint("NewApi")
public class MeuserFollowingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	private SwipeRefreshLayout swypeLayout;
	private ListView listview;
	private RelativeLayout layoutBtm;
	private TextView ivBtmleft,ivBtmright,txtNofeedfound,ivAddPhoto,ivGroupQuestion;
	private View listFooter,listHeader,translateHeaderView;
	private TextView listHeaderTxt;
	private ProgressBar progressbarBottom;
	private ActivityCommunicator activityCommunicator;

	/**
	 * Set once the list is scrolled within two items of its end and cleared only when the user
	 * scrolls away again, so a single approach to the end starts at most one page request.
	 */
	private boolean loadMoreProcessing;
	private FeedTask feedTask;
	private MeuserFollowingArrayAdapter meuserFollowingArrayAdapter;
	private ArrayList<Matches> matchesList;
	private boolean isLoadMore;
	/**
	 * The next-page URL from the last parsed response, written on the background thread by
	 * FeedTask. A null, empty or literal "null" value means there is no further page.
	 */
	private String loadMoreUrl;
	private Matches matchesData;
	private RelativeLayout dialogLayout,topdialogLayout,btmdialogLayout;
	/**
	 * Record which first-time hint bubble has been acknowledged. The overlay goes away only once
	 * both are true.
	 */
	private boolean btmDialogOk,topDialogOk;
	private Button btnTopDialogOk,btnBtmDialogOk;
	private TextView txttopDialog,txtbtmDialog;
	private TranslateAnimationListener mListener;
	/**
	 * The first-page endpoint, built in setupDefaults and reused by onRefresh.
	 */
	private String url;
	private SaveDataInFile saveDataInFile;
	private UserPrefrence userPreference;
	private int translateHeaderHeight = 0;

	
	/**
	 * Size of Constants.peopleList when the group-question screen was opened. setData compares
	 * against it to tell whether the selection changed.
	 */
	int tempPeopleSize=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_meuser_questions, null);
		// init must run first, because setupDefaults and setupEvents use the views, adapter and
		// scroll listener that it creates.
		init(view);
		setupDefaults();
		setupEvents();

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host does not implement ActivityCommunicator. Tasks
		// call it with false when work starts and with true when it ends.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Brings the bottom bar back into view whenever the fragment returns to the foreground.
		resetTranslateAnimation();
	}

	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		

		// The adapter keeps this list instance, so every later load changes it in place and never
		// replaces it.
		matchesList = new ArrayList<Matches>();
		meuserFollowingArrayAdapter = new MeuserFollowingArrayAdapter(
				getActivity(), matchesList,this,addMeListener,smileListener,addPeopleListener);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		ivBtmleft = (TextView) view.findViewById(R.id.ivBtmleft);
		ivGroupQuestion = (TextView) view.findViewById(R.id.ivGroupQuestion);
		ivBtmright = (TextView) view.findViewById(R.id.ivBtmright);
		ivAddPhoto = (TextView) view.findViewById(R.id.ivAddPhoto);
		dialogLayout = (RelativeLayout) view.findViewById(R.id.dialogLayout);
		topdialogLayout = (RelativeLayout) view.findViewById(R.id.topdialogLayout);
		btmdialogLayout = (RelativeLayout) view.findViewById(R.id.btmdialogLayout);
		btnTopDialogOk = (Button) view.findViewById(R.id.btntopOk);
		btnBtmDialogOk = (Button) view.findViewById(R.id.btnbtmOk);
		txttopDialog = (TextView) view.findViewById(R.id.txttopDialog);
		txtbtmDialog = (TextView) view.findViewById(R.id.txtbtmDialog);

		saveDataInFile = new SaveDataInFile();
		userPreference = new UserPrefrence(getActivity());

		LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		translateHeaderView = mInflater.inflate(R.layout.translate_top_layout, null, false);
		View translateView =  translateHeaderView.findViewById(R.id.translate_view);
		translateHeaderHeight = Constants.ME_TRANSLATE_HEADER_HEIGHT;
		// The spacer is the header height minus 14dp in pixels. For example, on a density-2 screen
		// 14dp is 28px, so a 200px header gives a 172px spacer.
		translateView.getLayoutParams().height = translateHeaderHeight - DimensionUtils.getPixelFromDp(getActivity(), 14);
		// Two header views are added, the spacer first and then the offline notice, plus one
		// footer. All three count in totalItemCount in onListScroll.
		listview.addHeaderView(translateHeaderView);
		// Pushes the hint overlay down by the header height so the bubbles do not sit under the
		// translated header.
		dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);

		LayoutInflater inflaterHeader = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listHeader = inflaterHeader.inflate(R.layout.listview_header, null, false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);

		LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listFooter = inflater1.inflate(R.layout.listview_footer, null, false);
		progressbarBottom = (ProgressBar) listFooter.findViewById(R.id.progressbarBottom);
		listview.addFooterView(listFooter);

		// The listener moves layoutBtm as the list scrolls, passes show, hide and translate events
		// on to MeUserActivity, and forwards raw scroll events to onListScroll for paging.
		mListener = new TranslateAnimationListener(layoutBtm, new TranslateAnimationListener.OnScrollListener() {
			@Override
			public void onShow(boolean isShow) {
				((MeUserActivity)getActivity()).show();
			}
			@Override
			public void onTranslateY(int translateY) {
				((MeUserActivity)getActivity()).translateY(translateY);
			}
			@Override
			public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				onListScroll(view,firstVisibleItem, visibleItemCount, totalItemCount);
			}
			@Override
			public void onHide(boolean isHide) {
				((MeUserActivity)getActivity()).hide();
			}
		});
		// The height must be set before show() so that the first show uses it.
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		mListener.show();
	}

	private void setupDefaults() {
		// The offline notice header is shown only when a connectivity check fails.
		listHeader.setVisibility(View.GONE);
		txtNofeedfound.setText(getResources().getString(R.string.following_not_found));
		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2, R.color.swype_3, R.color.swype_4);


		ivBtmleft.setVisibility(View.GONE);
		ivGroupQuestion.setVisibility(View.VISIBLE);
		ivBtmright.setVisibility(View.GONE);
		ivAddPhoto.setVisibility(View.GONE);
		// Only the group-question button is active on this screen, so the hidden buttons lose
		// their click handlers.
		ivAddPhoto.setOnClickListener(null);
		ivBtmleft.setOnClickListener(null);
		
		// The shared selection is emptied each time the view is built, so the label always starts
		// without a count.
		Constants.peopleList.clear();
		if(Constants.peopleList.size()==0){
			ivGroupQuestion.setText(getResources().getString(R.string.ask_a_group_question));
		}
		
		// The username is appended directly to the capability string, so that string must end
		// exactly where the name belongs.
		url = Constants.LOGIN_PARSER.capabilities.get_user_following + Constants.LOGIN_PARSER.user_info.username;
		
		listview.setOnScrollListener(mListener);
		listview.setAdapter(meuserFollowingArrayAdapter);


		// On first use both hint bubbles are shown and the list is disabled until they are
		// dismissed in setupEvents.
		if (userPreference.getMeuserFollowingFirstTime()) {
			topdialogLayout.setBackgroundResource(R.drawable.topright);
			txttopDialog.setText(getResources().getString(R.string.following_here));
			txtbtmDialog.setText(getResources().getString(R.string.meuser_following_btm_hint));
			dialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			listview.setEnabled(false);

		} else {
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);
		}


		try {
			// Each readFromFile call reads the file again. The cached object is cast to a list,
			// and a mismatch is caught by the inner catch, leaving the list empty.
			if (saveDataInFile.readFromFile("meFollowing", Constants.ME_FOLLOWING) != null &&
					!saveDataInFile.readFromFile("meFollowing", Constants.ME_FOLLOWING).equals("")) {
				try {

					matchesList.addAll((ArrayList<Matches>) saveDataInFile.readFromFile("meFollowing", Constants.ME_FOLLOWING));
					meuserFollowingArrayAdapter.notifyDataSetChanged();
					PrintLog.debug("meuser","Following Qus size from Db:--"+matchesList.size());
				}
				catch (Exception e) {
					Log.d("meuser", "exception-----" + e);
				}
			}else
			{
				PrintLog.debug("meuser","Db Following Questions null");
			}
		} catch (Exception e) {

		}

		// When offline, the cached rows stay on screen with the notice header and no request is
		// sent. When online, a first-page, non-paging load is started.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);

		} else {
			if (new NetworkUtil().isInternetConnected(getActivity())) {
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
			executeFeedTask(true, false, url);
		}
		
	}

	private void setupEvents(){
		// Tapping the backdrop closes the whole overlay at once and clears the first-time flag,
		// without setting either OK flag.
		dialogLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userPreference.setMeuserFollowingFirstTime(false);
				dialogLayout.setVisibility(View.GONE);
				listview.setEnabled(true);
			}
		});

		// Each OK button hides only its own bubble. The list stays disabled until the other bubble
		// has also been acknowledged.
		btnTopDialogOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topDialogOk = true;
				topdialogLayout.setVisibility(View.GONE);
				userPreference.setMeuserFollowingFirstTime(false);

				if (btmDialogOk) {
					btmdialogLayout.setVisibility(View.GONE);
					dialogLayout.setVisibility(View.GONE);
					listview.setEnabled(true);
				} else if (!btmDialogOk) {
					btmdialogLayout.setVisibility(View.VISIBLE);
					dialogLayout.setVisibility(View.VISIBLE);
					listview.setEnabled(false);
				}
			}
		});

		btnBtmDialogOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btmDialogOk = true;
				btmdialogLayout.setVisibility(View.GONE);
				userPreference.setMeuserFollowingFirstTime(false);

				if (topDialogOk) {
					topdialogLayout.setVisibility(View.GONE);
					dialogLayout.setVisibility(View.GONE);
					listview.setEnabled(true);
				} else if (!topDialogOk) {
					topdialogLayout.setVisibility(View.VISIBLE);
					dialogLayout.setVisibility(View.VISIBLE);
					listview.setEnabled(false);
				}
			}
		});
		
		// The current selection size is stored and removedpeopleList is emptied, so setData later
		// sees only removals made on the next screen. The activity starts the screen, so the
		// result reaches the activity under POST_GROUPQUESTION.
		ivGroupQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "", "Me-Follower-askGroupQn clickaction", "Me-Follower-askGroupQn");
				tempPeopleSize = Constants.peopleList.size();
				Constants.removedpeopleList.clear();
				Intent intent = new Intent(getActivity(), PostGroupQuestionActivity.class);
				intent.putExtra("intentString", "");
				getActivity().startActivityForResult(intent, Constants.POST_GROUPQUESTION);
			}
		});
		
	}
	
	/**
	 * Keeps the button label in step with the selection count. For example, a size of 3 appends
	 * "(+3)" to the label, and 0 shows the bare label.
	 */
	AddPeopleListener addPeopleListener = new AddPeopleListener() {
		@Override
		public void addPeople(int size) {
			Log.d("me", "people list"+size);
			if(size==0){
				ivGroupQuestion.setText(getResources().getString(R.string.ask_a_group_question));
			}else{
				ivGroupQuestion.setText(getResources().getString(R.string.ask_a_group_question)+"(+"+size+")");
			}
			
		}
	};
	
	@Override
	public void onRefresh() {
		// The swipe spinner stops at once because MeUserActivity.setRefreshing shows progress
		// while FeedTask runs. Refreshing also drops the current group selection.
		swypeLayout.setRefreshing(false);
		Constants.peopleList.clear();
		ivGroupQuestion.setText("Ask a Group Question");
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			listHeaderTxt.setVisibility(View.VISIBLE);
			listHeader.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);

		} else {
			if (new NetworkUtil().isInternetConnected(getActivity())) {
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
			resetTranslateAnimation();
			// isFirst is false here, so onPreExecute reports true to the activity, unlike the
			// first load.
			executeFeedTask(false, false, url);
		}
	}

	/**
	 * Runs after every load, including failed ones, so an empty list after an error also shows the
	 * empty message.
	 */
	private void checkNofeedFound() {
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps only the last row reported by the adapter. The flag argument is not stored.
	 */
	AddMeListener addMeListener = new AddMeListener() {
		@Override
		public void setAddMeListener(Matches matches,boolean _isAddMe) {
			matchesData = matches;
		}
	};

	/**
	 * When offline, an alert is shown and no request is made. Otherwise one FollowTask posts the
	 * change.
	 */
	public void follow(String typeFollow, String userName, boolean isPublic) {
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkAlert(getActivity());
		} else {
			new FollowTask(typeFollow, userName, isPublic).execute();
		}
	}

	/**
	 * Posts a follow or unfollow for one username. The response is not inspected, and the task
	 * only reports start and end to the activity.
	 */
	private class FollowTask extends AsyncTask<String, Void, String> {
		String followType;
		String followUname;
		boolean followIspublic;

		public FollowTask(String _FollowType, String _FollowUname,
				boolean _isPublic) {
			this.followType = _FollowType;
			this.followUname = _FollowUname;
			this.followIspublic = _isPublic;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... p) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("to", followUname));

			// For follow
			if (followType.equals("follow")) {

				// The public flag is sent as "1" when set and as an empty value otherwise.
				valuePairs.add(new BasicNameValuePair("public", followIspublic ? "1" : ""));

				return HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.follow_user, valuePairs);

			} else { // For remove follow uname
				// Any type other than "follow" is sent to the unfollow endpoint.
				return HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.unfollow_user, valuePairs);
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
		}
	}

	/**
	 * isFirst only chooses the value passed to the activity at start. isLoadMore chooses between
	 * replacing and appending rows, and whether the footer spinner shows.
	 */
	@SuppressWarnings("unchecked")
	private class FeedTask extends AsyncTask<String, Void, ArrayList<Matches>> {
		boolean isLoadMore;
		boolean isFirst;
		String alertResponseCode;
		ArrayList<Matches> tempArrayList;

		public FeedTask(boolean isFirst, boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
			this.isFirst = isFirst;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			((MeUserActivity)getActivity()).setRefreshing(true);
			if (isFirst) {
				PrintLog.debug("questionFrag", "first" + isFirst);
				activityCommunicator.passDataToActivity(false);
			} else {
				PrintLog.debug("questionFrag", "first" + isFirst);
				activityCommunicator.passDataToActivity(true);
			}

			if (!isLoadMore) {
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			} else {
				listFooter.setVisibility(View.VISIBLE);
				progressbarBottom.setVisibility(View.VISIBLE);
			}
			// Reset for each run, because onPostExecute reads this code to decide whether to log
			// the user out.
			alertResponseCode = "";
			tempArrayList = new ArrayList<Matches>();
		}

		@Override
		protected ArrayList<Matches> doInBackground(String... p) {
			// Both branches make the same request and error checks. They differ in that a Gson
			// failure gives null here, but an empty list in the paging branch, so a failed page
			// appends nothing.
			if (!isLoadMore) {
				String response = Get_HttpClient.getRequest(p[0]);
				Log.d("tag", "Me user Answer response:--" + response);

				if (response == null) {
					alertResponseCode = "An error occurred. Please try again later.";
					return null;
				}
				else {

					try {

						JSONObject jsonObject = new JSONObject(response);
						// A JSONException, for example from a body without a "status" key, is only
						// printed, and the body still goes on to Gson parsing.
						if (jsonObject.getString("status").equals("error")) {

							if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error").startsWith("401")) {
								// This exact resource string is what onPostExecute later compares
								// against to log the user out.
								alertResponseCode = getResources().getString(
										R.string.account_disable_dialog);
								return null;

							} else if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error").contains("suspended")
									|| jsonObject.getString("error").contains("disabled")) {
								// account suspended or disabled
								alertResponseCode = getResources().getString(
										R.string.account_disable_dialog);
								return null;

							} else {
								// Other server errors keep their raw message, but onPostExecute
								// acts only on the account-disabled text, so these lead only to
								// the empty-list check.
								alertResponseCode = jsonObject.getString("error");
								return null;
							}

						}

					} catch (JSONException e) {

						e.printStackTrace();
					}

					try {
						Gson gson = new Gson();
						MeuserFollowingParser meuserAnswerParser = gson
								.fromJson(response, MeuserFollowingParser.class);

						if (meuserAnswerParser != null) {
							// If matches is absent, addAll throws, and the catch below turns that
							// into the generic error.
							tempArrayList.addAll(meuserAnswerParser.matches);
							loadMoreUrl = meuserAnswerParser.next;
						}

						return tempArrayList;

					} catch (Exception e) {
						// A body that Gson cannot map gives the generic error, and the list shown
						// is kept.
						alertResponseCode = "An error occurred. Please try again later.";
						return null;
					}
				}
			} else { // LoadMore Data

				// Paging request for loadMoreUrl, with the same status handling as the first-page
				// branch.
				String response = Get_HttpClient.getRequest(p[0]);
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
								return null;

							} else if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error").contains("suspended")
									|| jsonObject.getString("error").contains("disabled")) {
								// account suspended or disabled
								alertResponseCode = getResources().getString(
										R.string.account_disable_dialog);
								return null;

							} else {
								alertResponseCode = jsonObject.getString("error");
								return null;
							}

						}

					} catch (JSONException e) {

						e.printStackTrace();
					}
					try {
						Gson gson = new Gson();
						MeuserFollowingParser meuserAnswerParser = gson.fromJson(response, MeuserFollowingParser.class);

						if (meuserAnswerParser != null) {
							tempArrayList.addAll(meuserAnswerParser.matches);
							loadMoreUrl = meuserAnswerParser.next;
						}
						return tempArrayList;

					} catch (Exception e) {
						// A page that cannot be parsed returns the list as it stands, often empty,
						// so nothing is appended but the cache is still rewritten.
						return tempArrayList;
					}
				}

			}

		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ArrayList<Matches> result) {
			super.onPostExecute(result);
			// The activity is told the load ended and the footer spinner is hidden, whatever the
			// result.
			activityCommunicator.passDataToActivity(true);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			if (result != null) {

				if (!isLoadMore) {

					// A first page or refresh replaces all rows. Paging appends to them.
					matchesList.clear();
					matchesList.addAll(result);

				} else {
					matchesList.addAll(result);
				}
				// The whole accumulated list is stored, so the cache holds every page loaded so
				// far.
				saveDataInFile.storeOnFile("meFollowing", Constants.ME_FOLLOWING,matchesList);
				meuserFollowingArrayAdapter.notifyDataSetChanged();
				swypeLayout.setRefreshing(false);
				checkNofeedFound();

			} else {
				try {
					// Only the account-disabled code leads here. It clears the logged-in flag and,
					// after 1000 ms, shows a toast, closes this activity and
					// Constants.mainActivity and opens WelcomeActivity. Errors such as a detached
					// fragment are swallowed.
					if (!alertResponseCode.equalsIgnoreCase("")
							&& alertResponseCode.equalsIgnoreCase(getResources()
									.getString(R.string.account_disable_dialog))) {
						UserPrefrence userpreference = new UserPrefrence(
								getActivity());
						userpreference.setUserLoggedIn(false);
						new Handler().postDelayed(new Runnable() {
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
									Constants.mainActivity.finish();
									startActivity(new Intent(getActivity(),
											WelcomeActivity.class));

								} catch (Exception e) {
								}

							}
						}, 1000);

					}
				} catch (Exception e) {

				}

				checkNofeedFound();
			}
			// The fragment may already be detached by the time the task finishes, so the host is
			// checked before the spinner is stopped.
			if(getActivity()!=null){
				((MeUserActivity)getActivity()).setRefreshing(false);
			}
		}
	}

	/**
	 * A running task is cancelled first, so the two calls never write matchesList together. A
	 * cancelled AsyncTask does not run onPostExecute. From API 11 on, plain execute() is serial,
	 * so the thread-pool executor is used to start the task.
	 */
	private void executeFeedTask(boolean isFirst, boolean state,String requestUrl) {
		if (feedTask != null && feedTask.getStatus() == AsyncTask.Status.RUNNING) {
			feedTask.cancel(true);
		}
		feedTask = new FeedTask(isFirst, state);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					requestUrl);
		} else {
			feedTask.execute(requestUrl);
		}
	}
	
	private void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, with 2 headers, 20 rows and the footer, totalItemCount is 23, so 21 <= 15 +
		// 6 starts a load when row 15 is first visible with 6 visible.
		if ((totalItemCount - 2) <= (firstVisibleItem + visibleItemCount)) {
			if (!loadMoreProcessing) {
				{
					loadMoreProcessing = true;
					// The flag is latched even when the list is empty or there is no next page, so
					// the load is not tried again until the user scrolls away and back.
					if (matchesList.size() > 0) {
						if (!new NetworkUtil().isInternetConnected(getActivity())) {
							listHeaderTxt.setVisibility(View.VISIBLE);
							listHeader.setVisibility(View.VISIBLE);
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
							activityCommunicator.passDataToActivity(true);
						} else {
							if (new NetworkUtil().isInternetConnected(getActivity())) {
								listHeaderTxt.setVisibility(View.GONE);
								listHeader.setVisibility(View.GONE);
								listFooter.setVisibility(View.GONE);
								progressbarBottom.setVisibility(View.GONE);
							}
							// A literal "null" is treated the same as a missing next URL.
							if(loadMoreUrl!=null && !loadMoreUrl.equals("") && !loadMoreUrl.equals("null")){
								executeFeedTask(false, true,loadMoreUrl);
							}
							else{
								progressbarBottom.setVisibility(View.GONE);
								listFooter.setVisibility(View.GONE);	
							}
						}
					}
				}
			}
		} else {
			loadMoreProcessing = false;
		}
	}
	
	/**
	 * params[0] is the add or remove action and params[1] the username, which is both appended to
	 * the endpoint and sent as a form field. The result is ignored by onPostExecute.
	 */
	private class SmileTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("username", params[1]));

			if (params[0].equals(Constants.SMILE_ADD)) {

				String response = HttpPostConnection.postRequest( Constants.LOGIN_PARSER.capabilities.profile_smile_add  + params[1], valuePairs);
				Log.d("tag", "Smile add response:---" + response);

				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(response);
					Log.d("aa", "doInBackground error");
					if (jsonObject.getString("status").equals("error")) {	
						// Only an error-status body is returned, and every other outcome gives
						// null.
						return response;
					}

				} catch (JSONException e) {					
					e.printStackTrace();
				}

			} else if (params[0].equals(Constants.SMILE_REMOVE)) {
				String response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.profile_smile_remove  + params[1], valuePairs);
				Log.d("tag", "Smile remove response:---" + response);

				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(response);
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

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}
	
	/**
	 * Meant to be called after the group-question screen returns. It changes rows only when the
	 * selection size differs from tempPeopleSize, so removals that leave the count the same are
	 * not reflected.
	 */
	public void setData(){
		if(tempPeopleSize != Constants.peopleList.size()){
			PrintLog.debug("People Adap", ">setData"+Constants.removedpeopleList.size());
			for (int i = 0; i < Constants.removedpeopleList.size(); i++) {
				PrintLog.debug("People Adap", ">setData "+Constants.removedpeopleList.get(i));
			}
			
			for (int j = 0; j < Constants.removedpeopleList.size(); j++) {
				for (int i = 0; i < matchesList.size(); i++) {
					// The usernames are matched case-insensitively, and every matching row is
					// unmarked, including duplicates.
					if(matchesList.get(i).item.username.equalsIgnoreCase(Constants.removedpeopleList.get(j))){
						PrintLog.debug("People Adap", ">setData"+matchesList.get(i).item.username);
						PrintLog.debug("People Adap", ">setData "+Constants.removedpeopleList.get(j));
						matchesList.get(i).isAddMe = false;
					}
				}
			}
			meuserFollowingArrayAdapter.notifyDataSetChanged();
			// Guards against the view not yet being created when the host calls in.
			if(ivGroupQuestion!=null){
				if(Constants.peopleList.size()==0){
					ivGroupQuestion.setText(getResources().getString(R.string.ask_a_group_question));
				}else{
					ivGroupQuestion.setText(getResources().getString(R.string.ask_a_group_question)+"(+"+Constants.peopleList.size()+")");
				}
			}
		}
		
	}
	
	/**
	 * Safe to call before init, since mListener is null until then.
	 */
	public void resetTranslateAnimation() {
		if (mListener != null) {
			mListener.show();
		}
	}
	
	/**
	 * When offline, a toast is shown and nothing is sent. Otherwise the action and username go to
	 * SmileTask in that order.
	 */
	SmileListener smileListener = new SmileListener() {
		@Override
		public void smileClicked(String value, String username) {
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
			new SmileTask().execute(value, username);
			}
		}

	};
	
}
