/*
 * Shows another user's followers in a list that supports pull-to-refresh and paging. onCreateView
 * runs init, then setupDefaults, then setupEvents, and setupDefaults starts the first FeedTask for
 * the followers URL built from userName. FeedTask fetches JSON on a background thread and parses
 * it with Gson into MeOtherFollowersParser. Back on the UI thread it either replaces or extends
 * matchesList, the list the adapter shows. Scrolling near the end calls onListScroll, which starts
 * a load-more FeedTask with the next-page URL saved from the previous response. Adapter callbacks
 * arrive through addMeListener and smileListener, follow and smile requests run as separate tasks,
 * and the shared Constants.peopleList is cleared on each full load and pruned by setData.
 */
package me.ixtevik.SpringDotMe.meotherFollowers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meotherFollowers.MeOtherFollowersParser.Matches;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/******
 * Shows the followers of another user
 */
@SuppressLint("NewApi")
public class MeOtherFollowersFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Footer holding the bottom progress bar; it is made visible only while a load-more page is
	 * being fetched.
	 */
	private View listFooter;
	/**
	 * Backing list handed to the adapter; FeedTask.onPostExecute is the only place it is filled,
	 * replacing it on full loads and appending on load-more.
	 */
	private ArrayList<Matches> matchesList;
	private MeOtherFollowersArrayAdapter otherFollowersArrayAdapter;
	private ListView listview;

	private TextView txtNofeedfound;
	private SwipeRefreshLayout swypeLayout;
	/**
	 * Followers endpoint with userName appended, built once in setupDefaults and reused by every
	 * pull-to-refresh.
	 */
	private String url;
	
	/**
	 * Host activity cast in onAttach; setPeopleName forwards names through it.
	 */
	DataPassListener dataPasser;

	/**
	 * Row last reported by the adapter through addMeListener; setData clears its add-me flag.
	 */
	private Matches matchesData;
	private String userName;

	private ProgressBar progressbarBottom;
	/**
	 * Makes one approach to the list end start at most one load-more; it is reset only once the
	 * list scrolls back away from the end.
	 */
	private boolean loadMoreProcessing;
	/**
	 * Latest feed task, kept so executeFeedTask can cancel it if it is still running before
	 * starting another.
	 */
	private FeedTask feedTask;
	/**
	 * Next-page URL from the last parsed response; onListScroll treats null, empty or the text
	 * "null" as no more pages.
	 */
	private String loadMoreUrl;
	private RelativeLayout layoutBtm;
	private TextView ivBtmleft, ivGroupQuestion, ivBtmright, ivAddPhoto;

	private TranslateAnimationListener mListener;
	private TextView listHeaderTxt;
	private ActivityCommunicator activityCommunicator;
	private View listHeader;
	private View translateHeaderView;
	/**
	 * Height of the spacer header, taken from Constants and also given to mListener so the
	 * bottom-bar animation uses the same offset.
	 */
	private int translateHeaderHeight = 0;

	/**
	 * The order matters: init creates the views and the adapter, setupDefaults needs both to
	 * attach the adapter and start loading, and setupEvents wires the ask button.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_meuser_questions, null);
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException if the host activity does not implement
		// DataPassListener and ActivityCommunicator.
		dataPasser = (DataPassListener) activity;

		// here we are initializing the implicit activityCommunicator
		activityCommunicator = (ActivityCommunicator) getActivity();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Brings the bottom bar back into view each time the fragment resumes.
		resetTranslateAnimation();
	}

	/**
	 * Builds the list decorations: a spacer header, a header that carries the offline message, and
	 * a footer with a progress bar. All three are added before setupDefaults calls setAdapter,
	 * which older ListView versions require.
	 */
	private void init(View view) {

		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		ivBtmleft = (TextView) view.findViewById(R.id.ivBtmleft);
		ivGroupQuestion = (TextView) view.findViewById(R.id.ivGroupQuestion);
		ivBtmright = (TextView) view.findViewById(R.id.ivBtmright);
		ivAddPhoto = (TextView) view.findViewById(R.id.ivAddPhoto);

		matchesList = new ArrayList<Matches>();
		otherFollowersArrayAdapter = new MeOtherFollowersArrayAdapter(
				getActivity(), matchesList,addMeListener,MeOtherFollowersFragment.this,smileListener);
		
		
		
		/*****
		 * setting header height to list
		 */
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		translateHeaderView = inflater.inflate(
				R.layout.translate_top_layout, null, false);
		final View translateView = translateHeaderView
				.findViewById(R.id.translate_view);
		translateHeaderHeight = Constants.ME_TRANSLATE_HEADER_HEIGHT;
		// The spacer is the shared header height minus 14dp converted to pixels, so the list
		// content starts just under the activity's top bar.
		translateView.getLayoutParams().height = translateHeaderHeight- DimensionUtils.getPixelFromDp(getActivity(), 14);
		
		// add header to listview
		listview.addHeaderView(translateHeaderView);
		

		// lISTVIEW HEADER
		listHeader = inflater.inflate(R.layout.listview_header, null,
				false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);

		// adding the custom list header
		listview.addHeaderView(listHeader);

		// listview footer view
		listFooter = inflater.inflate(R.layout.listview_footer, null,
				false);
		progressbarBottom = (ProgressBar) listFooter
				.findViewById(R.id.progressbarBottom);
		listview.addFooterView(listFooter);

		// The listener moves layoutBtm and drives the activity's header through translateY, show
		// and hide; the casts assume the host is MeOtherActivity. Raw scroll events are also
		// forwarded to onListScroll for paging.
		mListener = new TranslateAnimationListener(layoutBtm,
				new TranslateAnimationListener.OnScrollListener() {

					@Override
					public void onTranslateY(int y) {
						((MeOtherActivity) getActivity()).translateY(y);
					}

					@Override
					public void onShow(boolean headerShow) {
						((MeOtherActivity) getActivity()).show();

					}

					@Override
					public void onHide(boolean headerHide) {
						((MeOtherActivity) getActivity()).hide();
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						onListScroll(view, firstVisibleItem, visibleItemCount,
								totalItemCount);
					}
				});
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		// Sets the height first, then shows the bar so it starts visible.
		mListener.show();

	}

	private void setupDefaults() {
		ivBtmleft.setText(getResources().getString(R.string.ask_direct_question));
		txtNofeedfound.setText(getResources().getString(R.string.follower_not_found));
		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,R.color.swype_3, R.color.swype_4);
		
		//show only ask question button
		ivBtmleft.setVisibility(View.VISIBLE);
		ivGroupQuestion.setVisibility(View.GONE);
		ivBtmright.setVisibility(View.GONE);
		ivAddPhoto.setVisibility(View.GONE);
			
		//disable these two actions
		ivAddPhoto.setOnClickListener(null);
		ivBtmright.setOnClickListener(null);
		
		// peopleList is static and shared, so it is emptied here so that names from an earlier
		// screen do not carry over.
		Constants.peopleList.clear();

		// userName is read here, so setUserName has to run before the view is created; otherwise
		// the text "null" is appended to the URL.
		url = Constants.LOGIN_PARSER.capabilities.get_user_followers + userName;
		listview.setOnScrollListener(mListener);

		listview.setAdapter(otherFollowersArrayAdapter);
		
		// When offline, no request is made: the header message shows, the footer hides and the
		// activity is told true. When online, both are hidden and the first load starts with
		// isFirst true.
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
			executeFeedTask(true,false, url);
		}	
	}

	private void setupEvents() {
		
		
		//ask me question
		ivBtmleft.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GoogleAnalyticsHelper.startTrackingEvents(getActivity(),"","Other-Follower-askQn clickaction","Other-Follower-askQn");
						Intent intent = new Intent(getActivity(), PostOthersQuestionActivity.class);
						intent.putExtra("username", userName);
						// Started from the activity, so the result arrives in the activity's
						// onActivityResult and not in this fragment's.
						getActivity().startActivityForResult(intent, Constants.POST_ASKME_QUESTION);
						
					}
				});
		
	}

	/***
	 * clear the add-me flag for removed people and drop them from the people list
	 */
	public void setData() {

		// First pass: for each name in peopleList that matches a removedpeopleList name ignoring
		// case, the add-me flag is cleared on matchesData, the row last reported through
		// addMeListener.
		for (int i = 0; i < Constants.peopleList.size(); i++) {
			for (int j = 0; j < Constants.removedpeopleList.size(); j++) {

				Log.d("tag", "remove list" + Constants.removedpeopleList.get(j));
				Log.d("tag", "remove list" + Constants.removedpeopleList.size());
				Log.d("tag", " list added size"
						+ Constants.peopleList.size());
				Log.d("tag", " list added"
						+ Constants.peopleList.get(i));
				if (Constants.peopleList.get(i).equalsIgnoreCase(
						Constants.removedpeopleList.get(j))) {
					Log.d("tag", "remove list equals"
							+ Constants.removedpeopleList.get(j));
					matchesData.setAddMe(false);

				}
			}
		}

		// Redraws rows so the cleared flag shows before the names are pruned.
		otherFollowersArrayAdapter.notifyDataSetChanged();

		try {

			for (int i = 0; i < Constants.peopleList.size(); i++) {
				Log.d("tag", "remove name");
				for (int j = 0; j < Constants.removedpeopleList.size(); j++) {
					if (Constants.peopleList.get(i).equalsIgnoreCase(
							Constants.removedpeopleList.get(j))) {
						// After a removal, i-- keeps the index on the element that shifted into
						// this slot, and break moves on to it. For example, with peopleList
						// [a,b,c] and removed [b], i=1 removes b, then i returns to 1 and checks
						// c.
						Constants.peopleList.remove(i);
						i--;
						break;
					}

				}
			}
		} catch (Exception e) {

		}
	}

	/***
	 * check no feed page found
	 */
	private void checkNofeedFound() {

		// Counts only loaded rows; the headers and footer never count.
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {

		// The swipe spinner stops at once, and FeedTask shows the activity's own refresh indicator
		// instead.
		swypeLayout.setRefreshing(false);
		
		Constants.peopleList.clear();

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
			// isFirst and isLoadMore are both false, so the activity gets true in onPreExecute and
			// the result replaces the whole list.
			executeFeedTask(false,false, url);
		}

	}

	/**
	 * userName belongs to this fragment instance only.
	 */
	public void setUserName(String txtuserName) {
		userName = txtuserName;
	}

	/*********
	 * follow unfollow call
	 */
	public void follow(String followType, String followUname,
			boolean followIspublic) {

		// Offline shows an alert and sends nothing; otherwise FollowTask runs on the default
		// executor.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkAlert(getActivity());
		} else {
			new FollowTask(followType, followUname, followIspublic).execute();

		}

	}

	/***
	 * Calling this function to execute async task
	 */
	private void executeFeedTask(boolean isFirst,boolean state, String url) {
		// cancel(true) interrupts the old task, and a cancelled AsyncTask skips onPostExecute, so
		// a stale page cannot overwrite or append to the newer result.
		if (feedTask != null && feedTask.getStatus() == AsyncTask.Status.RUNNING) {
			feedTask.cancel(true);
		}
		feedTask = new FeedTask(isFirst,state);

		// The thread-pool executor keeps feed loads from queuing behind FollowTask and SmileTask,
		// which use plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] { url });
		} else {
			feedTask.execute(new String[] { url });
		}

	}

	/**
	 * isFirst only chooses the flag sent to the activity at start; isLoadMore chooses between
	 * replacing and appending and whether the footer spinner shows.
	 */
	private class FeedTask extends AsyncTask<String, Void, ArrayList<Matches>> {

		ArrayList<Matches> tempArrayList;
		String alertResponse;
		boolean isLoadMore;
		boolean isFirst;

		private FeedTask(boolean isFirst,boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
			this.isFirst = isFirst;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			((MeOtherActivity) getActivity()).setRefreshing(true);
			if(isFirst){
				activityCommunicator.passDataToActivity(false);
			}else{
				activityCommunicator.passDataToActivity(true);
			}
			
			if (!isLoadMore) {
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			} else {
				listFooter.setVisibility(View.VISIBLE);
				progressbarBottom.setVisibility(View.VISIBLE);
			}
			// Reset per run; doInBackground sets it each time it returns null, and onPostExecute
			// shows it as a toast.
			alertResponse = "";
			tempArrayList = new ArrayList<Matches>();

		}

		@Override
		protected ArrayList<Matches> doInBackground(String... url) {
			String json = null;

			// Full load: a server error mentioning suspended or disabled shows the server's own
			// message, and any other error status shows the generic one. A JSONException in these
			// checks is only logged, and parsing goes on.
			if (!isLoadMore) {
				json = Get_HttpClient.getRequest(url[0]);
				if (json != null) {
					try {
						JSONObject jobj = new JSONObject(json);
						if (jobj.getString("status").equals("error")
								&& jobj.getString("error").contains("suspended")
								|| jobj.getString("error").contains("disabled")) {
							alertResponse = jobj.getString("error");
							return null;
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					try {
						JSONObject jObj = new JSONObject(json);
						if (jObj.getString("status").equals("error")) {
							alertResponse = "An error occurred. Please try again later.";
							return null;
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				// A body Gson cannot parse gives the generic error, and the list shown is kept.
				if (json != null) {

					try {
						Gson gson = new Gson();
						MeOtherFollowersParser meOtherFollowersList = gson.fromJson(
								json, MeOtherFollowersParser.class);
						if (meOtherFollowersList != null) {
							tempArrayList.addAll(meOtherFollowersList.matches);
							// Written on the background thread and read later by onListScroll on
							// the UI thread.
							loadMoreUrl = meOtherFollowersList.next;
						}

					} catch (Exception e) {
						alertResponse = "An error occurred. Please try again later.";
						return null;
					}

				} else {
					alertResponse = "An error occurred. Please try again later.";
					return null;
				}

			} else {
				// Load-more: an error status still gives the generic message, but a Gson failure
				// is swallowed, so an empty list comes back and nothing is appended.
				json = Get_HttpClient.getRequest(url[0]);
				if (json != null) {
					try {
						JSONObject jObj = new JSONObject(json);
						if (jObj.getString("status").equals("error")) {
							alertResponse = "An error occurred. Please try again later.";
							return null;
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					try {
						Gson gson = new Gson();
						MeOtherFollowersParser meOtherFollowersList = gson.fromJson(
								json, MeOtherFollowersParser.class);
						Log.d("follower", "response on load more:---" + json);
						if (meOtherFollowersList != null) {
							Log.d("follower", "meOtherFollowersParser not loadmore:---"
									+ meOtherFollowersList.matches.size());
							tempArrayList.addAll(meOtherFollowersList.matches);
							loadMoreUrl = meOtherFollowersList.next;

						}

					} catch (Exception e) {

					}

				} else {
					alertResponse = "An error occurred. Please try again later.";
					return null;
				}
			}
			return tempArrayList;
		}

		@Override
		protected void onPostExecute(ArrayList<Matches> result) {
			super.onPostExecute(result);
			// The activity always gets true when a load ends, whatever the result.
			activityCommunicator.passDataToActivity(true);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			
			if (result != null) {

				// A full load replaces the rows and a load-more page appends them; the adapter
				// shares this list, so notifyDataSetChanged is enough.
				if (!isLoadMore) {
					matchesList.clear();
					matchesList.addAll(result);
				} else {
					matchesList.addAll(result);

				}

				otherFollowersArrayAdapter.notifyDataSetChanged();
				swypeLayout.setRefreshing(false);
				checkNofeedFound();

			} else {
				// On a null result the current rows stay and only the message is shown; the try
				// guards against the toast failing once the fragment has detached.
				if (alertResponse != null) {
					try {
						Toast.makeText(getActivity(), "" + alertResponse,
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {

					}
				}
				checkNofeedFound();
			}
			// The fragment may have detached while the request ran, so the activity is checked
			// before the cast.
			if (getActivity() != null) {
				((MeOtherActivity) getActivity()).setRefreshing(false);
			}
		}
	}

	/***********
	 * follow or unfollow task
	 * 
	 */
	private class FollowTask extends AsyncTask<String, Void, String> {

		/**
		 * followUname goes out as "to"; for a follow, followIspublic adds "public" with "1" when
		 * true and an empty value when false.
		 */
		String followType, followUname;
		boolean followIspublic;

		public FollowTask(String followType, String followUname,
				boolean followIspublic) {
			this.followType = followType;
			this.followUname = followUname;
			this.followIspublic = followIspublic;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("to", followUname));
			String followResponse = null;
			// Any followType other than "follow" sends an unfollow.
			if (followType.equals("follow")) {
				nameValuePairs
						.add(new BasicNameValuePair("public", followIspublic ? "1" : ""));
				followResponse = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.follow_user,
						nameValuePairs);
			} else {
				followResponse = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.unfollow_user,
						nameValuePairs);

			}

			// The response is returned, but onPostExecute ignores it and only tells the activity
			// true.
			return followResponse;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
		}

	}

	/***********
	 * pass the added person's name to the activity
	 */
	public void setPeopleName(String addedpeopleName) {
		// Forwards the name to the host activity through the DataPassListener cast in onAttach.
		dataPasser.onDataPass(addedpeopleName);
	}

	/***
	 * listview scroll listener
	 */
	private void onListScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Fires when the last visible position is within two of the item count, which includes the
		// two headers and the footer. For example, with 20 rows the total is 23, so it fires once
		// firstVisibleItem plus visibleItemCount reaches 21.
		if (totalItemCount - 2 <= firstVisibleItem + visibleItemCount) {

			if (!loadMoreProcessing) {

				loadMoreProcessing = true;

				// Nothing is paged before the first page has rows.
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
						}

						// The server can send next as null, an empty string or the text "null",
						// and all three mean there is no next page.
						if ((loadMoreUrl != null && !loadMoreUrl.equals(""))
								&& !loadMoreUrl.equals("null")) {
							executeFeedTask(false,true, loadMoreUrl);
						} else {
							progressbarBottom.setVisibility(View.GONE);
							listFooter.setVisibility(View.GONE);
						}
					}
				}
			}
		} else {
			// Re-arms paging once the list is away from the end.
			loadMoreProcessing = false;
		}
	}

	/**
	 * AddMeListener 
	 */
	AddMeListener addMeListener = new AddMeListener() {

		@Override
		public void setAddMeListener(Matches matchesData, boolean isAddMe) {

			// Only remembers the row for setData; isAddMe is not used here.
			MeOtherFollowersFragment.this.matchesData = matchesData;
		}

	};
	
	
	/**
	 * SmileListener
	 */
	SmileListener smileListener = new SmileListener() {
		
		@Override
		public void smileClicked(String smileType, String userName) {
			// Offline shows a toast; otherwise the smile type and username are passed to SmileTask
			// in that order.
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new SmileTask().execute(smileType, userName);
			}
			
		}
	};
	
	/***
	 * Called on click of smile. Both add and remove smile
	 */
	private class SmileTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the smile type and params[1] the username, which is appended to the
			// endpoint and also sent as the "username" field.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("username", params[1]));
			String response = null;
			if (params[0].equals(Constants.SMILE_ADD)) {
				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.profile_smile_add
						+params[1], nameValuePairs);
				Log.d("tag", "Smile add response:---" + response);
				try {
					JSONObject jObj = new JSONObject(response);
					Log.d("aa", "doInBackground error");
					if (jObj.getString("status").equals("error")) {
						// The response is returned only when the status is an error; onPostExecute
						// ignores it either way.
						return response;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else if (params[0].equals(Constants.SMILE_REMOVE)) {
				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.profile_smile_remove
						+params[1], nameValuePairs);
				Log.d("tag", "Smile remove response:---" + response);
				try {
					JSONObject jObj = new JSONObject(response);
					Log.d("aa", "doInBackground error");
					if (jObj.getString("status").equals("error")) {
						return response;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}
	
	public void resetTranslateAnimation() {
		// mListener is created in init, so this does nothing before the view exists.
		if(mListener!=null){
			mListener.show();
		}
	}

}
