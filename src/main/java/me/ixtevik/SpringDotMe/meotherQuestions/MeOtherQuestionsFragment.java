/*
 * Lists one other user's questions, named through setUserName before the view is built, in a
 * swipe-to-refresh ListView that loads further pages as the user nears its end. onCreateView runs
 * init, setupDefaults and setupEvents in that order, and setupDefaults starts the first FeedTask
 * unless the device is offline or the account is protected and not followed. FeedTask fetches JSON
 * off the main thread, parses it with Gson into matchesList and keeps the response's next URL in
 * loadMoreUrl, which onListScroll later passes back to executeFeedTask. Adapter callbacks record
 * the tapped item in matchdata so onActivityResult can update that item and show a dialog that
 * closes itself after five seconds.
 */
package me.ixtevik.SpringDotMe.meotherQuestions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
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
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be MeOtherActivity: onAttach casts it to ActivityCommunicator, and the scroll,
 * refresh and task code casts it to MeOtherActivity.
 */
@SuppressLint("NewApi")
public class MeOtherQuestionsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	
	private TextView ivBtmleft,ivGroupQuestion,ivBtmright,txtNofeedfound,ivAddPhoto;
    private RelativeLayout layoutBtm;
	private SwipeRefreshLayout swypeLayout;
	private MeOtherQuestionsArrayAdapter otherQuestionsArrayAdapter;
	private String userName;
	private Dialog postDialog;
	private View listFooter,translateHeaderView,listHeader ;
	private ProgressBar progressbarBottom;
	/**
	 * Latch for onListScroll: it is set when the list reaches its bottom zone and cleared only
	 * once the list scrolls out of it, so one arrival at the end requests at most one page.
	 */
	private boolean loadMoreProcessing;
	private FeedTask feedTask;
	private ArrayList<MeOtherQuestionParser.Matches> matchesList;
	private UserPrefrence userPreference;
	private ActivityCommunicator activityCommunicator;
	private ListView listview;
	private TranslateAnimationListener mListener;
	private String url;
	private int translateHeaderHeight = 0;
	private TextView txtHeaderContent,txtDialogContent,listHeaderTxt;
	/**
	 * Next-page URL from the last parsed response; null, empty or the text "null" means there is
	 * no further page.
	 */
	private String loadMoreUrl;
	/**
	 * Item last tapped in the adapter; onActivityResult and updateListItem change this object, so
	 * it must be set before those results arrive.
	 */
	private MeOtherQuestionParser.Matches matchdata;
	/**
	 * Both dialogs share this handler and runnable, so a newer dialog removes the older timer and
	 * gets its own full five seconds.
	 */
	private final Handler dismissHandler = new Handler();
	private final Runnable dismissRunnable = new Runnable() {
		public void run() {
			postDialog.dismiss();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This branch checks only the result code, so any launched activity returning
		// RESPONSE_CONTENT_RATING gets the thanks dialog.
		if (resultCode == Constants.RESPONSE_CONTENT_RATING) {
			if (data.getExtras().getString("report_type").equals("profile_block")) {
				showThanksDialog(data.getExtras().getString("report_type"),data.getExtras().getString("user_name"));
			}
			else{
				showThanksDialog(data.getExtras().getString("report_type"),data.getExtras().getString("user_name"));
			}
		}
		if (requestCode == Constants.CONTENT_REPORTING && resultCode == Activity.RESULT_OK) {
			Log.d("tag", "change data");
			// A block only shows the dialog; any other report first updates or removes the rated
			// item through updateListItem, which takes the position as a string extra.
			if (data.getExtras().getString("report_type").equals("profile_block")) {
				showThanksDialog(data.getExtras().getString("report_type"),data.getExtras().getString("user_name"));
			}
			else{
				updateListItem(data.getExtras().getString("position"),data.getExtras().getString("contentrate"));
				showThanksDialog(data.getExtras().getString("report_type"),data.getExtras().getString("user_name"));
			}
		}
		if (requestCode == Constants.POST_RESPONSE && resultCode == Activity.RESULT_OK) {
			data.getIntExtra("position", 0);
			// The count lives on matchdata, the same object held in matchesList, so
			// notifyDataSetChanged below redraws the new count without a refetch.
			matchdata.item.responseCount = matchdata.item.responseCount + 1;
			showPostDialog(getResources().getString(R.string.post_response));
			otherQuestionsArrayAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Brings the bottom bar back into view whenever the fragment returns to the foreground.
		resetTranslateAnimation();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement ActivityCommunicator.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_meuser_questions, null);
		// init must run first: setupDefaults uses the views, adapter and scroll listener it
		// creates, and may start the first fetch.
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}
	
	
	private void init(View view) {

		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		ivBtmleft = (TextView) view.findViewById(R.id.ivBtmleft);
		ivGroupQuestion = (TextView) view.findViewById(R.id.ivGroupQuestion);
		ivBtmright = (TextView) view.findViewById(R.id.ivBtmright);
		ivAddPhoto = (TextView) view.findViewById(R.id.ivAddPhoto);
		matchesList = new ArrayList<MeOtherQuestionParser.Matches>();
		// The adapter holds matchesList itself, so the tasks change the list in place and then
		// only call notifyDataSetChanged.
		otherQuestionsArrayAdapter = new MeOtherQuestionsArrayAdapter(getActivity(), matchesList, smileListener,contentRatingListener,responseClickListener);
		userPreference = new UserPrefrence(getActivity());

		// One dialog serves both the report thank-you and the post-response message; the two
		// TextViews below are rewritten before each show.
		postDialog = new Dialog(getActivity());
		postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog.setContentView(R.layout.thanksdialog2);
	
		txtHeaderContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogHeader);
		txtDialogContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogContent);

		translateHeaderView = ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.translate_top_layout, null, false);
		View translateView = translateHeaderView.findViewById(R.id.translate_view);
		translateHeaderHeight = Constants.ME_TRANSLATE_HEADER_HEIGHT;
		// The spacer header's height is the translate height minus 14dp converted to pixels; the
		// full translate height is what mListener receives below.
		translateView.getLayoutParams().height = (translateHeaderHeight - DimensionUtils.getPixelFromDp(getActivity(), 14));
		// Headers and footer are added here, before setAdapter in setupDefaults, because older
		// ListView versions reject addHeaderView once an adapter is set. The list therefore counts
		// two headers and one footer in totalItemCount.
		listview.addHeaderView(translateHeaderView);

		listHeader = ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.listview_header, null,
				false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
		// This header carries the offline notice; every connectivity check shows or hides it.
		listview.addHeaderView(listHeader);

		listFooter = ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.listview_footer, null,
				false);
		progressbarBottom = (ProgressBar) listFooter.findViewById(R.id.progressbarBottom);
		listview.addFooterView(listFooter);

		// Scroll events pass through this listener, which moves layoutBtm and mirrors show, hide
		// and translation onto MeOtherActivity, then hands the raw scroll values to onListScroll
		// for paging.
		mListener = new TranslateAnimationListener(layoutBtm, new TranslateAnimationListener.OnScrollListener() {

			@Override
			public void onShow(boolean isShow) {
				((MeOtherActivity) getActivity()).show();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}

			@Override
			public void onHide(boolean isHide) {
				((MeOtherActivity) getActivity()).hide();
			}

			@Override
			public void onTranslateY(int translationY) {
				((MeOtherActivity) getActivity()).translateY(translationY);
			}
		});
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		mListener.show();
	}

	
	private void setupDefaults() {

		txtNofeedfound.setText(getResources().getString(R.string.qus_not_found));

		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2, R.color.swype_3,
				R.color.swype_4);

		
		ivBtmleft.setVisibility(View.VISIBLE);
		ivGroupQuestion.setVisibility(View.GONE);
		ivBtmright.setVisibility(View.GONE);
		ivAddPhoto.setVisibility(View.GONE);
		ivAddPhoto.setOnClickListener(null);
		ivBtmright.setOnClickListener(null);

		StringUtils.setDim(postDialog);

		ivBtmleft.setText(getResources().getString(R.string.ask_direct_question));

		// userName must be set through setUserName before the view is created.
		// Otherwise the request URL is built without a user name.
		url = Constants.LOGIN_PARSER.capabilities.get_user_questions + userName;
		// Attached only now, after init has added the headers and footer.
		listview.setOnScrollListener(mListener);
		listview.setAdapter(otherQuestionsArrayAdapter);

		// Offline: show the notice header and skip the fetch; a later refresh retries it.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
		} 
		else{
			if(new NetworkUtil().isInternetConnected(getActivity())){
				listHeader.setVisibility(View.GONE);
				listHeaderTxt.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
				// A protected account that the viewer does not follow gets a centred message in
				// place of any request; the string takes the user name twice.
				if (Constants.ISPROTECTED.equalsIgnoreCase("true") && Constants.ISFOLLOWING.equalsIgnoreCase("false")) {
					PrintLog.debug("other", "protected");
					activityCommunicator.passDataToActivity(true);
					txtNofeedfound.setVisibility(View.VISIBLE);
					txtNofeedfound.setTextColor(Color.WHITE);
					txtNofeedfound.setTextSize(14);
					txtNofeedfound.setGravity(Gravity.CENTER);
					txtNofeedfound.setText(getResources().getString(R.string.protected_account_txt,userName,userName));
				}
				else {
					PrintLog.debug("other", "Not protected");
					// isFirst true marks the initial load, which changes what FeedTask passes to
					// the activity before fetching.
					executeFeedTask(true, false, url);
				}
		}

	}

	
	private void setupEvents() {

		ivBtmleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Launched through the activity, so the POST_ASKME_QUESTION result goes to the
				// activity's onActivityResult.
				Intent intent = new Intent(getActivity(), PostOthersQuestionActivity.class);
				intent.putExtra("username", userName);
				getActivity().startActivityForResult(intent, Constants.POST_ASKME_QUESTION);
			}
		});
	}

	public void setUserName(String txtuserName){
		userName = txtuserName;
	}

	private void checkNofeedFound() {
		// Called after every fetch, success or failure, so an empty list always ends with
		// txtNofeedfound visible.
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}
	
	@Override

	public void onRefresh() {
		// The fragment's own spinner is cleared at once; FeedTask shows progress through
		// MeOtherActivity.setRefreshing instead.
		swypeLayout.setRefreshing(false);

		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
		}
		else{
			if(new NetworkUtil().isInternetConnected(getActivity())){
				listHeader.setVisibility(View.GONE);
				listHeaderTxt.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
		resetTranslateAnimation();
		// Reloads from the first-page URL, replacing matchesList; executeFeedTask cancels any page
		// load still running.
		executeFeedTask(false, false, url);
		}
	}

	private void showThanksDialog(String type,String userID) {
		postDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// An unrecognised type leaves the texts from the previous dialog in place.
		if (type.equalsIgnoreCase("content_reporting")) {
			txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(R.string.report_dialog_body));
		}
		else if(type.equalsIgnoreCase("report_offensive")){
			txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(R.string.offensive_dialog_body));
		}
		else if(type.equalsIgnoreCase("profile_block")){
			txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
			// Blocking the anonymous user has its own wording; the match is against the localised
			// anonymous string, ignoring case.
			if(!userID.equalsIgnoreCase(getResources().getString(R.string.anonymous)))
				txtDialogContent.setText(getResources().getString(R.string.prflblock_dialog_body,userID));
			else
				txtDialogContent.setText(getResources().getString(R.string.anonymousblock_dialog_body,userID));
		}

		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();

		dismissHandler.removeCallbacks(dismissRunnable);
		// Example: a dialog shown at 0s and another at 3s closes at 8s, because the first timer
		// was removed.
		dismissHandler.postDelayed(dismissRunnable, 5000);

	}

	public void updateListItem(String position, String contentrate) {
		// position is used as an index into matchesList; text that is not a decimal number throws
		// NumberFormatException and an out-of-range index throws on remove.
		int pos = Integer.valueOf(position);
		if (!contentrate.equalsIgnoreCase("black"))
			matchdata.item.rating = contentrate;
		// Example: "black" removes the item at pos; "yellow" with content group "green" stores the
		// rating and removes the item; "yellow" with any other group only stores the rating.
		if (contentrate.equalsIgnoreCase("black")) {
			matchesList.remove(pos);
		}
		else if (UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
			PrintLog.debug("rate", "userPreference.getContentGroup() position" + pos);
			matchesList.remove(pos);
		}
		otherQuestionsArrayAdapter.notifyDataSetChanged();
	}

	private void showPostDialog(String type) {
		postDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		if (type.equalsIgnoreCase(getResources().getString(R.string.post_response))) {
			
			// A question without a user makes this lookup throw, and the catch falls back to the
			// anonymous name.
			try {
				txtDialogContent.setText(getResources().getString(R.string.thanks_dialog_body_post_response,
						matchdata.item.user.username));
			} 
			catch (Exception e1) {
				txtDialogContent.setText(getResources().getString(R.string.thanks_dialog_body_post_response,
						getResources().getString(R.string.anonymous)));
			}
		}

		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();

		dismissHandler.removeCallbacks(dismissRunnable);
		dismissHandler.postDelayed(dismissRunnable, 5000);

	}

	
	private void executeFeedTask(boolean isFirst,boolean state, String url) {
	
		// Only one FeedTask runs at a time: a running one is cancelled, so AsyncTask calls
		// onCancelled instead of onPostExecute and its rows never reach matchesList.
		if (feedTask != null && feedTask.getStatus() == AsyncTask.Status.RUNNING) {
			feedTask.cancel(true);
		}
		feedTask = new FeedTask(isFirst, state);
		// From Honeycomb on, execute() runs tasks one after another; the thread pool lets this
		// fetch start without waiting behind other AsyncTasks such as SmileTask.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		} else {
			feedTask.execute(url);
		}
	}
	
	private class FeedTask extends AsyncTask<String, Void, ArrayList<MeOtherQuestionParser.Matches>> {
		String alertResponse;
		ArrayList<MeOtherQuestionParser.Matches> tempArrayList ;
		/**
		 * isLoadMore decides between append and replace in onPostExecute and whether the footer
		 * spinner shows.
		 */
		boolean isLoadMore;
		boolean isFirst;
		public FeedTask(boolean isFirst, boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
			this.isFirst =  isFirst;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			((MeOtherActivity) getActivity()).setRefreshing(true);
			
			// passDataToActivity gets false only for the initial load; onPostExecute passes true
			// again once the task ends.
			if(isFirst){
				activityCommunicator.passDataToActivity(false);
			} else{
				activityCommunicator.passDataToActivity(true);
			}

			if (!isLoadMore) {
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			} else {
				listFooter.setVisibility(View.VISIBLE);
				progressbarBottom.setVisibility(View.VISIBLE);
			}
			// An empty message means no error text yet; the list starts empty, so a load-more
			// parse failure yields no rows.
			alertResponse = "";
			tempArrayList = new ArrayList<MeOtherQuestionParser.Matches>(); 
		}

		@Override
		protected ArrayList<MeOtherQuestionParser.Matches> doInBackground(String... params) {
			
			String response;
			
			if (!isLoadMore) {
				response = Get_HttpClient.getRequest(params[0]);
				// A null body from getRequest counts as a network failure and gets the generic
				// message.
				if (response == null) {
					alertResponse = "An error occurred. Please try again later.";
					return null;
				} 
				else {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getString("status").equals("error")) {
							// Inside this block the status is already error, so the test comes
							// down to the message mentioning suspended or disabled; such messages
							// and ones starting with 401 reach the user as sent, anything else
							// becomes the generic text.
							if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error").contains("suspended")
									|| jsonObject.getString("error").contains("disabled")) {
								
								alertResponse = jsonObject.getString("error");
								return null;
							} else if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error").startsWith("401")) {
								alertResponse = jsonObject.getString("error");
								return null;
							} else {
								alertResponse = "An error occurred. Please try again later.";
								return null;
							}
						}
					} catch (JSONException e) {
						// A body that is not a JSON object with a status field is only logged
						// here; the Gson parse below decides the outcome.
						e.printStackTrace();
					}
					
					try{
						Gson gson = new Gson();
						MeOtherQuestionParser meOtherQuestionParser = gson.fromJson(response, MeOtherQuestionParser.class);
						if(meOtherQuestionParser != null){
							tempArrayList = meOtherQuestionParser.matches;
							// The next URL replaces loadMoreUrl, so paging continues from the most
							// recent response, including after a refresh.
							loadMoreUrl = meOtherQuestionParser.next;
						}
					}catch (Exception e) {
						// On a first load or refresh, a parse failure ends the task with the
						// generic message.
						alertResponse = "An error occurred. Please try again later.";
						return null;
					}
					
					return tempArrayList;
				}
			} else {
				response = Get_HttpClient.getRequest(params[0]);
				if (response == null) {
					alertResponse = "An error occurred. Please try again later.";
					return null;
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("error")) {
						if (jsonObject.getString("status").equals("error")
								&& jsonObject.getString("error").contains("suspended")
								|| jsonObject.getString("error").contains("disabled")) {
							
							alertResponse = jsonObject.getString("error");
							return null;
						} else if (jsonObject.getString("status").equals("error")
								&& jsonObject.getString("error").startsWith("401")) {
							alertResponse = jsonObject.getString("error");
							return null;
						} else {
							alertResponse = "An error occurred. Please try again later.";
							return null;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try{
					Gson gson = new Gson();
					MeOtherQuestionParser meOtherQuestionParser = gson.fromJson(response, MeOtherQuestionParser.class);
					if(meOtherQuestionParser != null){
						// Parse failures in this branch are swallowed below, so the task returns
						// the empty list and nothing is appended.
						tempArrayList.addAll(meOtherQuestionParser.matches);
						loadMoreUrl = meOtherQuestionParser.next;
					}
				}catch (Exception e) {
				}
				
				return tempArrayList;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<MeOtherQuestionParser.Matches> result) {
			super.onPostExecute(result);
			
			// Runs for success and failure alike, so the footer spinner never stays visible.
			activityCommunicator.passDataToActivity(true);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			if (result != null) {
				// A first load or refresh replaces all rows; a page load appends. Example: 20 rows
				// plus a page of 10 gives 30.
				if (!isLoadMore) {
					matchesList.clear();
					matchesList.addAll(result);
				} else {
					matchesList.addAll(result);
				}
				otherQuestionsArrayAdapter.notifyDataSetChanged();
				swypeLayout.setRefreshing(false);
				checkNofeedFound();
			} else {
				try {
					if (alertResponse != null) {
						// Any exception while building the toast is caught, so the refresh state
						// below is still reset.
						Toast.makeText(getActivity(), "" + alertResponse, Toast.LENGTH_LONG).show();
					}
				} 
				catch (Exception e) {

				}
				checkNofeedFound();
			}
			// getActivity() is null once the fragment is detached, so the activity's indicator is
			// cleared only while attached.
			if(getActivity()!=null){
				((MeOtherActivity) getActivity()).setRefreshing(false);
			}
		}
	}
	
	
	private void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Fires within two rows of the end, with the two headers and the footer counted. Example:
		// 20 questions give 23 items; with first visible 15 and 6 visible, 21 >= 21 triggers a
		// page load.
		if (totalItemCount - 2 <= firstVisibleItem + visibleItemCount) {

			if (!loadMoreProcessing) {
				loadMoreProcessing = true;

				// An empty list has no next page to ask for, so nothing happens until a first load
				// succeeds.
				if (matchesList.size() > 0) {

					if (!new NetworkUtil().isInternetConnected(getActivity())) {
						listHeader.setVisibility(View.VISIBLE);
						listHeaderTxt.setVisibility(View.VISIBLE);
						listFooter.setVisibility(View.GONE);
						progressbarBottom.setVisibility(View.GONE);
						activityCommunicator.passDataToActivity(true);
					} else {
						if(new NetworkUtil().isInternetConnected(getActivity())){
							listHeader.setVisibility(View.GONE);
							listHeaderTxt.setVisibility(View.GONE);
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
						}
						// No next page: keep the footer hidden and request nothing.
						if(loadMoreUrl == null || loadMoreUrl.equals("") || loadMoreUrl.equals("null")){
							progressbarBottom.setVisibility(View.GONE);
							listFooter.setVisibility(View.GONE);
						}
						else{
							executeFeedTask(false, true, loadMoreUrl);
						}
					}

				}

			}

		} else {
			loadMoreProcessing = false;
		}
	}
	
	public void resetTranslateAnimation() {
		// mListener is null until init has run.
		if (mListener != null) {
			mListener.show();
		}
	}
	
	SmileListener smileListener = new SmileListener() {

		@Override
		public void smileClicked(String type, String id) {
			// Offline taps only show a toast and send no request.
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new SmileTask().execute(type,id);
			}
		}
	};

	
	private class SmileTask extends AsyncTask<String, Void, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		

		@Override
		protected String doInBackground(String... params) {
			String response ;
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			// The object id goes in the body as object_id and is also appended to the add or
			// remove URL.
			valuePairs.add(new BasicNameValuePair("object_id", params[1]));
			// A type other than SMILE_ADD or SMILE_REMOVE sends nothing and returns null.
			if (params[0].equals(Constants.SMILE_ADD)) {
				
				response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.question_smile_add + params[1],valuePairs);
				Log.d("tag", "Smile response:---" + response);
				if (response == null)
					return null;
				try {
					JSONObject jsonObject = new JSONObject(response);
					Log.d("aa", "doInBackground error");
					if (jsonObject.getString("status").equals("error")) {
						// Returns the raw body only when the server reports an error; successful
						// and unparsable bodies fall through to null.
						return response;

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			} else if (params[0].equals(Constants.SMILE_REMOVE)) {
				
				response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.question_smile_remove + params[1],valuePairs);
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
	
	
	ContentRatingListener contentRatingListener = new ContentRatingListener() {
		
		@Override
		public void ratingClicked(Intent intent,MeOtherQuestionParser.Matches match,int position) {
			// Stored before launching so the CONTENT_REPORTING branch of onActivityResult updates
			// this item.
			matchdata = match;
			startActivityForResult(intent, Constants.CONTENT_REPORTING);
		}
	};
	
	ResponseListener responseClickListener = new ResponseListener() {
		
		@Override
		public void ResponseClicked(Intent intent, MeOtherQuestionParser.Matches match, boolean respond) {
			// Recorded before either launch so the POST_RESPONSE branch can raise this item's
			// response count.
			matchdata = match;
			// A reply is started from this fragment, so its result comes back here. The list of
			// replies starts from the activity, so this fragment receives its result only if the
			// activity forwards it.
			if(respond)
				startActivityForResult(intent,  Constants.POST_RESPONSE);
			else
				getActivity().startActivityForResult(intent, Constants.CONTENT_REPORTING);
		}
	};
	

}
