/*
 * Shows a pageable list of questions that match a search text. setSearchText stores the text in a
 * static field, and onCreateView later wires the list, header and footer, builds the search URL
 * and starts the first FeedTask. Each FeedTask fetches one page on a background thread and parses
 * it with Gson. On the UI thread it then replaces or extends matchesList and stores the server's
 * next-page URL in loadMoreUrl. Scrolling near the end requests loadMoreUrl and pull-to-refresh
 * reloads url, and each path first checks the network and shows the header message when offline.
 */
package me.ixtevik.SpringDotMe.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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

import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays question data matching the user search text
 */
@SuppressLint("NewApi")
public class SearchQuestionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	private ListView listview;
	private TextView txtNofeedfound;
	private View listFooter, listHeader;
	private TextView listHeaderTxt;
	private ArrayList<SearhQuestionParser.Match> matchesList;
	private String url, loadMoreUrl;
	private FeedTask feedTask;
	private SwipeRefreshLayout swypeLayout;
	private ProgressBar progressbarBottom;
	/**
	 * Guards scroll-triggered loading: set when the list end comes into reach, cleared only when
	 * the user scrolls back out of that zone, so one approach to the end fires at most one
	 * request.
	 */
	private boolean loadMoreProcessing;
	private ActivityCommunicator activityCommunicator;
	private SearchQuestionArrayAdapter searchQuestionArrayAdapter;
	/**
	 * Static, so the value is shared by every instance of this fragment; setSearchText must have
	 * run before onCreateView, because setupDefaults reads it.
	 */
	private static String userSearchTxt;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ActivityCommunicator, or this cast throws
		// ClassCastException.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activityCommunicator.passDataToActivity(true);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.searchquestion, null);
		// Any exception thrown during setup is caught here, so the inflated view is still returned
		// to the framework.
		try {
			init(view);
			setupDefaults();
			setupEvents();
		}
		catch (Exception e) {
		}
		return view;
	}

	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		matchesList = new ArrayList<SearhQuestionParser.Match>();
		searchQuestionArrayAdapter = new SearchQuestionArrayAdapter(getActivity(), matchesList);

		LayoutInflater inflaterFooter = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listFooter = inflaterFooter.inflate(R.layout.listview_footer, null, false);
		progressbarBottom = (ProgressBar) listFooter.findViewById(R.id.progressbarBottom);
		// Header and footer are added here, before setupDefaults calls setAdapter, because older
		// Android versions reject addHeaderView once an adapter is set.
		listview.addFooterView(listFooter);

		LayoutInflater inflaterHeader = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listHeader = inflaterHeader.inflate(R.layout.listview_header, null, false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);

	}

	private void setupDefaults() {
		txtNofeedfound.setText(getResources().getString(R.string.question_not_found));
		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2, R.color.swype_3, R.color.swype_4);

		// Spaces become '+' for the query string, e.g. "red car" -> "red+car"; other special
		// characters are URL-encoded.
		userSearchTxt = userSearchTxt.replaceAll(" ", "+");

		// url is kept for onRefresh; passing "+" as an allowed character to Uri.encode keeps the
		// pluses from the previous step, so "red car" stays "red+car" rather than "red%2Bcar".
		url = Constants.LOGIN_PARSER.capabilities.question_search + "?query=" + Uri.encode(userSearchTxt, "+") + "&lang=en";

		listview.setOnScrollListener(onScrollListener);
		listview.setAdapter(searchQuestionArrayAdapter);
		// When offline, no request is made; the header text is shown and the activity is told true
		// straight away.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {

			/*
			 * Remove footer for disconnection
			 */
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);

			activityCommunicator.passDataToActivity(true);
		}
		else {
			if (new NetworkUtil().isInternetConnected(getActivity())) {
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
			if (!userSearchTxt.equals("") && userSearchTxt != null) {
				// Only this first load passes isFirst=true, which makes onPreExecute tell the
				// activity false.
				executeFeedTask(true, false, url);
			}
		}
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		}

		@Override
		public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
			// totalItemCount counts the header and footer too; with 20 matches it is 22, so
			// loading starts once firstVisibleItem + visibleItemCount reaches 20.
			if (totalItemCount - 2 <= firstVisibleItem + visibleItemCount) {
				if (loadMoreProcessing == false) {
					loadMoreProcessing = true;

					// An empty list never pages, but loadMoreProcessing still stays set until the
					// user scrolls out of the end zone.
					if (matchesList.size() > 0) {
						if (!new NetworkUtil().isInternetConnected(getActivity())) {

							/*
							 * Remove footer for disconnection
							 */
							listHeader.setVisibility(View.VISIBLE);
							listHeaderTxt.setVisibility(View.VISIBLE);
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);

							activityCommunicator.passDataToActivity(true);
						}
						else {
							if (new NetworkUtil().isInternetConnected(getActivity())) {
								listHeaderTxt.setVisibility(View.GONE);
								listHeader.setVisibility(View.GONE);
								listFooter.setVisibility(View.GONE);
								progressbarBottom.setVisibility(View.GONE);
							}

							// The server's next value may be missing, empty or the literal text
							// "null"; any of these means no further page, so the footer is simply
							// hidden.
							if (loadMoreUrl != null && !loadMoreUrl.equals("") && !loadMoreUrl.equals("null")) {
								executeFeedTask(false, true, loadMoreUrl);
							}
							else {
								progressbarBottom.setVisibility(View.GONE);
								listFooter.setVisibility(View.GONE);
							}

						}
					}
				}
			}
			else {
				loadMoreProcessing = false;
			}
		}
	};

	@Override
	public void onRefresh() {
		// The pull-to-refresh spinner is stopped at once; progress for this reload is not tied to
		// it.
		swypeLayout.setRefreshing(false);
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			/*
			 * Remove footer for disconnection
			 */
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);

			activityCommunicator.passDataToActivity(true);
		}
		else {
			if (new NetworkUtil().isInternetConnected(getActivity())) {
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}

			// A refresh replaces the list with the first page of url, and onPostExecute then
			// overwrites loadMoreUrl, so paging restarts from the beginning.
			executeFeedTask(false, false, url);
		}

	}

	private void setupEvents() {
	}

	/**
	 * Shows the "question not found" text only when matchesList holds no entries after a load.
	 */
	private void checkNofeedFound() {
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		}
		else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the search text in the static field that setupDefaults reads when the view is
	 * created.
	 */
	public void setSearchText(String SearchTxt) {
		Log.d("tt", "Fragment userSearchTxt:--" + SearchTxt);
		userSearchTxt = SearchTxt;
		Log.d("tt", "Fragment userSearchTxt111:--" + userSearchTxt);
	}

	private void executeFeedTask(boolean isFirst, boolean state, String feedUrl) {
		// A running task is cancelled so that only the newest request updates the list; a
		// cancelled AsyncTask does not get onPostExecute.
		if (feedTask != null && feedTask.getStatus() == AsyncTask.Status.RUNNING) {
			feedTask.cancel(true);
		}
		feedTask = new FeedTask(isFirst, state);
		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool is chosen
		// explicitly to let the new task start without waiting for the cancelled one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feedUrl);
		}
		else {
			feedTask.execute(feedUrl);
		}

	}

	private class FeedTask extends AsyncTask<String, Void, ArrayList<SearhQuestionParser.Match>> {
		/**
		 * Written in doInBackground and read in onPostExecute; a non-empty alertResponseCode is
		 * shown as a toast only when the result is null.
		 */
		String alertResponseCode;
		ArrayList<SearhQuestionParser.Match> tempArrayList;
		boolean isLoadMore, isFirst;
		String nextUrl;
		boolean nextParsed;

		public FeedTask(boolean first, boolean isMore) {
			isLoadMore = isMore;
			isFirst = first;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The activity is told false only before the first load, and true before a refresh or
			// a load-more.
			if (isFirst) {
				PrintLog.debug("questionFrag", "first" + isFirst);
				activityCommunicator.passDataToActivity(false);
			}
			else {
				PrintLog.debug("questionFrag", "first" + isFirst);
				activityCommunicator.passDataToActivity(true);
			}
			if (!isLoadMore) {
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
			else {
				listFooter.setVisibility(View.VISIBLE);
				progressbarBottom.setVisibility(View.VISIBLE);
			}
			// Reset for each run, so a message left by an earlier task is never shown again.
			alertResponseCode = "";
			// The default result is an empty list; a body that cannot be parsed gives null instead.
			tempArrayList = new ArrayList<SearhQuestionParser.Match>();
		}

		@Override
		protected ArrayList<SearhQuestionParser.Match> doInBackground(String... params) {
			// A null body means the request failed; the task then returns null, which keeps the
			// current list and shows the error toast.
			String response = Get_HttpClient.getRequest(params[0]);
			if (response == null) {
				alertResponseCode = "An error occurred. Please try again later.";
				tempArrayList = null;
			}
			else {
				try {
					// The "status" field is checked with org.json separately from the Gson parse.
					// A body without that field only logs the JSONException and still goes on to
					// the Gson step.
					JSONObject o = new JSONObject(response);
					String str = o.getString("status");
					if (str.equals("error")) {
						// Alert message when user hit on wrong url
						alertResponseCode = "An error occurred. Please try again later.";
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					Gson gson = new Gson();
					SearhQuestionParser searchquestionparser = gson.fromJson(response, SearhQuestionParser.class);
					if (searchquestionparser != null) {
						// matches is taken before next, so a missing next ends paging but still
						// returns this page. next is copied to loadMoreUrl in onPostExecute.
						tempArrayList = searchquestionparser.matches;
						nextParsed = true;
						nextUrl = searchquestionparser.next;
						nextUrl = nextUrl.replaceAll(" ", "+");
					}
				}
				catch (JsonParseException e) {
					alertResponseCode = "An error occurred. Please try again later.";
					tempArrayList = null;
				}
				catch (Exception e) {

				}
			}
			return tempArrayList;
		}

		@Override
		protected void onPostExecute(ArrayList<SearhQuestionParser.Match> result) {
			super.onPostExecute(result);

			// The activity is told true and the footer spinner is hidden on every completion,
			// whether the load worked or not.
			activityCommunicator.passDataToActivity(true);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			// loadMoreUrl changes only when Gson produced an object; after a failed parse the
			// previous next-page URL is kept.
			if (nextParsed) {
				loadMoreUrl = nextUrl;
			}

			if (result != null) {
				// A refresh or first load (isLoadMore false) replaces the list, and a load-more
				// appends, so page 2 lands after page 1's entries.
				if (!isLoadMore) {
					matchesList.clear();
					matchesList.addAll(result);
				}
				else {
					matchesList.addAll(result);
				}
				searchQuestionArrayAdapter.notifyDataSetChanged();
				checkNofeedFound();

				swypeLayout.setRefreshing(false);
			}
			else {
				// On failure, earlier pages stay in matchesList, so the "not found" text appears
				// only if nothing had loaded before.
				checkNofeedFound();
				if (alertResponseCode != null && !alertResponseCode.equals("")) {
					Toast.makeText(listview.getContext(), alertResponseCode, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
