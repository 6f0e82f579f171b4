/*
 * Shows people who match a search text in a swipe-to-refresh list, and loads further pages as the
 * user scrolls. setSearchText stores the query in a static field, and it must be set before the
 * view is created, because setupDefaults builds the first-page URL from it and starts the first
 * FeedTask. FeedTask fetches and parses one page off the main thread. It then replaces or extends
 * matchesList, which backs the adapter, and stores the server's next-page URL in loadMoreUrl for
 * the scroll listener. Smile and follow actions from rows run as separate tasks that post to
 * server endpoints.
 */
package me.ixtevik.SpringDotMe.searchPeople;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SearchPeopleFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Backing list shared with the adapter; it is changed in place and followed by
	 * notifyDataSetChanged, so it must not be swapped for a new list.
	 */
	private ArrayList<SearchPeopleParser.Matches> matchesList = null;
	private SearchPeopleArrayAdapter searchPeopleArrayAdapter = null;
	private ListView listview;
	private TextView txtNofeedfound;
	/**
	 * Static, so the text set by setSearchText is shared by every instance of this fragment.
	 */
	private static String userSearchTxt;
	private ActivityCommunicator activityCommunicator;
	private SwipeRefreshLayout swypeLayout;

	/**
	 * First-page search URL, built once in setupDefaults and reused by onRefresh.
	 */
	private String url;
	/**
	 * Latch set when the list nears its end, so that one scroll pass starts at most one load-more
	 * request; it is cleared only when the list scrolls away from the end, not when the task
	 * finishes.
	 */
	private boolean loadMoreProcessing;
	/**
	 * Next-page URL taken from the last successful parse; null, empty or the text "null" stops
	 * paging.
	 */
	private String loadMoreUrl;

	/**
	 * Most recent search task, kept so executeFeedTask can cancel it before starting another.
	 */
	private FeedTask feedTask;
	private View listFooter;
	private View listHeader;
	private ProgressBar progressbarBottom;
	private TextView listHeaderTxt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.searchquestion, null);
		init(view);
		setupDefaults();
		setupEvents();

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ActivityCommunicator or this cast throws
		// ClassCastException; onAttach runs before onCreateView, so the field is set before
		// setupDefaults uses it.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		matchesList = new ArrayList<SearchPeopleParser.Matches>();
		// The adapter receives this fragment and smileListener, so row actions can call back into
		// follow and SmileTask.
		searchPeopleArrayAdapter = new SearchPeopleArrayAdapter(getActivity(),
				matchesList, SearchPeopleFragment.this, smileListener);

		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listFooter = layoutInflater.inflate(R.layout.listview_footer, null,
				false);
		progressbarBottom = (ProgressBar) listFooter
				.findViewById(R.id.progressbarBottom);
		// Header and footer are added before setAdapter in setupDefaults; they count in
		// totalItemCount, which the scroll listener relies on.
		listview.addFooterView(listFooter);

		// Listview Header
		layoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		listHeader = layoutInflater.inflate(R.layout.listview_header, null,
				false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);

	}

	private void setupDefaults() {
		txtNofeedfound.setText(getResources().getString(
				R.string.people_not_found));
		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);

		// The text is URL-encoded, so "jane doe" becomes "jane+doe" and other special characters
		// are escaped.
		// For example: account_search + "?query=jane+doe&lang=en".
		url = Constants.LOGIN_PARSER.capabilities.account_search + "?query="
				+ encodeQuery(userSearchTxt) + "&lang=en";
		listview.setOnScrollListener(onScrollListener);

		listview.setAdapter(searchPeopleArrayAdapter);
		// Offline: show the header message and pass true to the host without searching. Online:
		// hide header and footer, then load the first page only when a search text is set.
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
			if (!userSearchTxt.equals("") && userSearchTxt != null) {
				// isFirst true makes the task pass false to the host at start, unlike refresh and
				// paging, which pass true.
				executeFeedTask(true, false, url);
			}
		}

	}

	private void setupEvents() {
	}

	/**
	 * Encodes the query as form data, so spaces become + and reserved characters become %XX
	 * escapes; the fallback only replaces spaces.
	 */
	private static String encodeQuery(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text.replaceAll(" ", "+");
		}
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Fires when the last visible row is within two of the end: 20 matches plus header and
			// footer give totalItemCount 22, and with firstVisibleItem 12 and 8 rows visible, 20
			// <= 20 starts a load.
			if ((totalItemCount - 2) <= (firstVisibleItem + visibleItemCount)) {
				if (!loadMoreProcessing) {
					loadMoreProcessing = true;
					// With no matches yet the latch is still set but nothing is fetched, so an
					// empty list never pages.
					if (matchesList.size() > 0) {
						if (!new NetworkUtil()
								.isInternetConnected(getActivity())) {
							listHeader.setVisibility(View.VISIBLE);
							listHeaderTxt.setVisibility(View.VISIBLE);
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
							activityCommunicator.passDataToActivity(true);

						} else {
							if (new NetworkUtil()
									.isInternetConnected(getActivity())) {
								listHeaderTxt.setVisibility(View.GONE);
								listHeader.setVisibility(View.GONE);
								listFooter.setVisibility(View.GONE);
								progressbarBottom.setVisibility(View.GONE);
							}
							// Without a stored next-page URL paging stops and only the footer is
							// hidden.
							if (loadMoreUrl != null
									&& !loadMoreUrl.equals("")
									&& !loadMoreUrl.equals("null")) {
								executeFeedTask(false, true, loadMoreUrl);
							} else {
								listFooter.setVisibility(View.GONE);
								progressbarBottom.setVisibility(View.GONE);
							}
						}
					}

				}
			} else {
				loadMoreProcessing = false;
			}

		}
	};

	/**
	 * Shows the empty-result message whenever the backing list is empty, after both successful and
	 * failed loads.
	 */
	private void checkNofeedFound() {
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches one page of results on a worker thread; isFirst chooses the flag sent to the host at
	 * start, isLoadMore chooses between appending and replacing.
	 */
	private class FeedTask extends
			AsyncTask<String, Void, ArrayList<SearchPeopleParser.Matches>> {
		ArrayList<SearchPeopleParser.Matches> tempArrayList;
		boolean isLoadMore;
		boolean isFirst;
		String nextUrl;
		/**
		 * Set only once Gson has parsed the response, so a failed request leaves the stored
		 * loadMoreUrl unchanged.
		 */
		boolean nextParsed;

		public FeedTask(boolean isFirst, boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
			this.isFirst = isFirst;
		}

		/**
		 * Error text set in the background and shown as a toast in onPostExecute when the result
		 * is null.
		 */
		String alertResponseCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			alertResponseCode = "";
			tempArrayList = new ArrayList<SearchPeopleParser.Matches>();
			if (isFirst) {
				PrintLog.debug("questionFrag", "first" + isFirst);
				activityCommunicator.passDataToActivity(false);
			} else {
				PrintLog.debug("questionFrag", "first" + isFirst);
				activityCommunicator.passDataToActivity(true);
			}

			// The footer spinner appears only for load-more requests; first loads and refreshes
			// keep it hidden.
			if (!isLoadMore) {
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			} else {
				listFooter.setVisibility(View.VISIBLE);
				progressbarBottom.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected ArrayList<SearchPeopleParser.Matches> doInBackground(String... params) {
			// A null response or a JSON status of "error" ends the task with null and an error
			// message.
			String response = Get_HttpClient.getRequest(params[0]);
			if (response == null) {
				alertResponseCode = "An error occurred. Please try again later.";
				return null;
			} else {
				try {
					JSONObject json = new JSONObject(response);
					String status = json.getString("status");
					if (status.equals("error")) {
						alertResponseCode = "An error occurred. Please try again later.";
						return null;
					}
				} catch (JSONException e) {
					// A body that cannot be read as a JSON object is not treated as an error here;
					// the Gson step below decides.
					e.printStackTrace();
				}
				try {
					Gson gson = new Gson();
					SearchPeopleParser searchpeopleParser = gson.fromJson(
							response, SearchPeopleParser.class);
					if (searchpeopleParser != null) {
						tempArrayList.addAll(searchpeopleParser.matches);
						// When "next" is absent this becomes null. The matches are still
						// returned, and paging stops. It is copied to loadMoreUrl in onPostExecute.
						nextParsed = true;
						nextUrl = searchpeopleParser.next;
						if (nextUrl != null) {
							// Spaces in the next URL become + so it can be requested as it is.
							nextUrl = nextUrl.replaceAll(" ", "+");
						}
					}

				} catch (Exception e) {
					// Also catches a null matches list, since addAll throws on null.
					alertResponseCode = "An error occurred. Please try again later.";
					return null;
				}
			}
			// If Gson fails, null is returned above and the shown results are kept.
			return tempArrayList;
		}

		@Override
		protected void onPostExecute(ArrayList<SearchPeopleParser.Matches> result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			// loadMoreUrl changes only when this task parsed a response, even if the parsed next
			// was null.
			if (nextParsed) {
				loadMoreUrl = nextUrl;
			}
			if (result != null) {
				// A refresh or first load replaces the list; a load-more appends to it.
				if (!isLoadMore) {
					matchesList.clear();
					matchesList.addAll(result);

				} else {
					matchesList.addAll(result);
				}

				searchPeopleArrayAdapter.notifyDataSetChanged();
				checkNofeedFound();
				// The refresh spinner is cleared here only on success; onRefresh already stops it
				// before the request.
				swypeLayout.setRefreshing(false);

			} else {
				checkNofeedFound();
				if (alertResponseCode != null && !alertResponseCode.equals("")) {
					Toast.makeText(listview.getContext(), alertResponseCode, Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	@Override
	public void onRefresh() {
		swypeLayout.setRefreshing(false);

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

			// Reloads the first page from url and replaces the list; isFirst false means the host
			// gets true at start.
			executeFeedTask(false, false, url);
		}

	}

	public void setSearchText(final String SearchTxt) {
		userSearchTxt = SearchTxt;
	}

	/**
	 * state is passed on as isLoadMore. A running task is cancelled, so its onPostExecute is
	 * skipped and its page dropped; only the newest request updates the list.
	 */
	private void executeFeedTask(boolean isFirst, boolean state, String url) {
		if (feedTask != null && feedTask.getStatus() == AsyncTask.Status.RUNNING) {
			feedTask.cancel(true);
		}
		feedTask = new FeedTask(isFirst, state);
		// From Honeycomb on, plain execute runs tasks one after another, so the thread pool lets
		// this request start without waiting behind other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		} else {
			feedTask.execute(url);
		}
	}

	SmileListener smileListener = new SmileListener() {

		@Override
		public void smileClicked(String type, String uname) {
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new SmileTask().execute(type, uname);
			}
		}
	};

	/**
	 * Background Async task to access Profile smile/unsmile
	 * 
	 */
	private class SmileTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * str[0] is the smile type and str[1] the username, which is both appended to the endpoint
		 * URL and sent as the username field; a type other than SMILE_ADD or SMILE_REMOVE sends
		 * nothing.
		 */
		@Override
		protected String doInBackground(String... str) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String response = null;
			params.add(new BasicNameValuePair("username", str[1]));
			if (str[0].equals(Constants.SMILE_ADD)) {
				response = HttpPostConnection
						.postRequest(
								Constants.LOGIN_PARSER.capabilities.profile_smile_add
										+ str[1], params);

				Log.d("tag", "Smile response:---" + response);
				try {
					JSONObject json = new JSONObject(response);
					String status = json.getString("status");
					if (status.equals("error")) {
						return response;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {

				if (str[0].equals(Constants.SMILE_REMOVE)) {

					response = HttpPostConnection
							.postRequest(
									Constants.LOGIN_PARSER.capabilities.profile_smile_remove
											+ str[1], params);

					Log.d("tag", "Smile response:---" + response);
					try {
						JSONObject json = new JSONObject(response);
						String status = json.getString("status");
						if (status.equals("error")) {
							return response;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			// The response is returned only when its status is "error"; success gives null, and
			// onPostExecute uses neither.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	// Follow user
	public void follow(String type, String uname, boolean isPublic) {
		// Offline, only a toast is shown; online, a FollowTask posts the change, where type
		// "follow" follows and any other value unfollows.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			new FollowTask(type, uname, isPublic).execute();
		}
	}

	/**
	 * Posts a follow or unfollow for one user and brackets the request with passDataToActivity
	 * false, then true; the response is returned but not read.
	 */
	private class FollowTask extends AsyncTask<String, Void, String> {
		String followType, followUname;
		boolean followIspublic;

		public FollowTask(String type, String uname, boolean isPublic) {
			followType = type;
			followUname = uname;
			followIspublic = isPublic;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("to", followUname));

			// Only a follow sends the public field, "1" when isPublic is true and an empty string
			// otherwise; every other type posts to unfollow_user with just the to field.
			if (followType.equals("follow")) {
				valuePairs
						.add(new BasicNameValuePair("public", followIspublic ? "1"
								: ""));
				response = HttpPostConnection
						.postRequest(
								Constants.LOGIN_PARSER.capabilities.follow_user,
								valuePairs);

			} else {
				response = HttpPostConnection
						.postRequest(
								Constants.LOGIN_PARSER.capabilities.unfollow_user,
								valuePairs);

			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);

		}
	}

}
