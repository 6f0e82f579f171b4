/*
 * Searches for the user's text and shows the matching answers in a list that loads more pages as
 * the user scrolls down. setupDefaults builds the search URL from the static search text and
 * starts a FeedTask, which fetches JSON off the main thread and parses it with Gson. onPostExecute
 * either replaces or appends rows in matchesList, and it stores the response's next-page link in
 * loadMoreUrl for the scroll listener to fetch. Before each fetch a connectivity check either
 * shows the offline header or hides it. The activity gets passDataToActivity(false) only when a
 * first load starts, and true elsewhere.
 */
package me.ixtevik.SpringDotMe.searchAnswer;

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

import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SearchAnswerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout swypeLayout;
	private ListView listview;
	private ArrayList<SearchAnswerParser.Match> matchesList;
	private SearchAnswerArrayAdapter searchAnswerArrayAdapter;
	/**
	 * The single task in flight; executeFeedTask cancels it while it is running before starting a
	 * replacement.
	 */
	private FeedTask feedTask;
	private TextView txtNofeedfound;
	private String url;
	/**
	 * Next-page link from the last parsed response; it stays null until one is parsed, and the
	 * literal string "null" is treated as absent.
	 */
	private String loadMoreUrl;
	private ProgressBar progressbarBottom;
	private View listFooter,listHeader;
	private TextView listHeaderTxt;
	/**
	 * Set when a near-bottom scroll is handled and cleared once the user scrolls away from the
	 * end, so each approach to the end fires at most one load-more.
	 */
	private boolean loadMoreProcessing;
	/**
	 * This is static, so every instance shares it and it outlives the fragment. It must be set
	 * before onCreateView, because setupDefaults encodes it.
	 */
	private static String userSearchTxt;
	private ActivityCommunicator activityCommunicator;
	 
	// ====================================================================
	// Override Methods
	// ====================================================================
	/** Inflating Layout */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.searchquestion, null);
		// init must run first, because setupDefaults uses the views, header, footer and adapter it
		// creates.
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
	public void onDestroyView() {
		super.onDestroyView();
		activityCommunicator.passDataToActivity(true);
	}

	// ====================================================================
	// Private Methods
	// ====================================================================
	/** Fetch id's */
	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		
		// This list is handed to the adapter, and FeedTask only clears and appends to this same
		// instance, never reassigning it.
		matchesList = new ArrayList<SearchAnswerParser.Match>();
		searchAnswerArrayAdapter = new SearchAnswerArrayAdapter(getActivity(), matchesList);
		
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listFooter = inflater.inflate(R.layout.listview_footer,null,false);
		progressbarBottom = (ProgressBar) listFooter.findViewById(R.id.progressbarBottom);
		// Footer and header are added before setAdapter in setupDefaults, which older ListView
		// versions require.
		listview.addFooterView(listFooter);
		
		listHeader = inflater.inflate(R.layout.listview_header,null,false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);
	}

	/** setup defaults */
	private void setupDefaults() {
		txtNofeedfound.setText(getActivity().getResources().getString(R.string.answers_not_found));
		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);
		
		// The search text is URL-encoded for the query string, e.g. "red car" becomes
		// "red+car".
		String encodedSearchTxt;
		try {
			// On an empty query the URL still gets an empty query parameter, but the fetch below
			// is skipped.
			encodedSearchTxt = URLEncoder.encode(userSearchTxt, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The fallback only turns spaces into plus signs and leaves other characters as they
			// are.
			encodedSearchTxt = userSearchTxt.replaceAll(" ", "+");
		}
		Log.d("tt", "userSearchTxt-----"+encodedSearchTxt);
		url = Constants.LOGIN_PARSER.capabilities.response_search + "?query="
				+ encodedSearchTxt + "&lang=en";
		Log.d("tt", "setupdefaults:"+ url);
		listview.setOnScrollListener(onScrollListener);
		listview.setAdapter(searchAnswerArrayAdapter);
		
		// When offline, the header is shown, the footer is hidden and no request is made.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
	        listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
		} else {
			if (new NetworkUtil().isInternetConnected(getActivity())){
			    listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
			    progressbarBottom.setVisibility(View.GONE);
			}
			// Only non-empty text is searched, and as a first load it sends false to the activity
			// in onPreExecute.
			if(!userSearchTxt.equals("") && userSearchTxt!=null){
				executeFeedTask(true, false, url);
			}
		}
	}

	private void setupEvents() {
	}
	
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

			// The counts include the header and footer rows. For example, 20 matches give 22
			// items, so with first 12 and visible 8 the check is 20 <= 20 and paging starts.
			if (totalItemCount - 2 <= firstVisibleItem + visibleItemCount) {

				if (!loadMoreProcessing) {
					loadMoreProcessing = true;

					// No page is requested by scrolling until the first load has produced rows.
					if (matchesList.size() > 0) {
						
						if (!new NetworkUtil().isInternetConnected(getActivity())) {
			                listHeader.setVisibility(View.VISIBLE);
							listHeaderTxt.setVisibility(View.VISIBLE);
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
							activityCommunicator.passDataToActivity(true);
						} else {
							if (new NetworkUtil().isInternetConnected(getActivity())){
							    listHeaderTxt.setVisibility(View.GONE);
								listHeader.setVisibility(View.GONE);
								listFooter.setVisibility(View.GONE);
							    progressbarBottom.setVisibility(View.GONE);
							}
							// Without a usable next link the footer stays hidden and no request is
							// made until the flag is cleared by scrolling away.
							if (loadMoreUrl != null && !loadMoreUrl.equals("") && !loadMoreUrl.equals("null")) {
								executeFeedTask(false, true, loadMoreUrl);
							} else {
								listFooter.setVisibility(View.GONE);
								progressbarBottom.setVisibility(View.GONE);;
							}
						}

					}

				}
			} else {
				// Clearing here re-arms paging for the next time the user reaches the end.
				loadMoreProcessing = false;
			}
		}
	};
	// check for no feed found
		private void checkNofeedFound() {

			// Toggles the empty-result message after every load, including failed ones.
			if (matchesList.size() == 0) {
				txtNofeedfound.setVisibility(View.VISIBLE);
			} else {
				txtNofeedfound.setVisibility(View.GONE);
			}
		}
		
		/** call if on refresh comes */
		@Override
		public void onRefresh() {
			// The spinner is stopped at once; the fetch below is neither first nor load-more, so
			// on success it replaces all rows.
			swypeLayout.setRefreshing(false);
			
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				listHeader.setVisibility(View.VISIBLE);
				listHeaderTxt.setVisibility(View.VISIBLE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
				activityCommunicator.passDataToActivity(true);
			} else {
				if (new NetworkUtil().isInternetConnected(getActivity())){
					listHeaderTxt.setVisibility(View.GONE);
					listHeader.setVisibility(View.GONE);
					listFooter.setVisibility(View.GONE);
					progressbarBottom.setVisibility(View.GONE);
				}
				executeFeedTask(false, false, url);
			}

		}
	
	/**
	 * The value is static, so it reaches every instance, and it only takes effect in the next
	 * onCreateView.
	 */
	public void setSearchText(String SearchTxt) {
		Log.d("tt", "Fragment userSearchTxt:--"+ SearchTxt);
		userSearchTxt = SearchTxt;
		Log.d("tt", "Fragment userSearchTxt111:--"+ userSearchTxt);
	}
	
	private void executeFeedTask(boolean First, boolean isLoadMore, String url) {

		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its stale result
		// cannot overwrite the list.
		if (feedTask != null && feedTask.getStatus() == AsyncTask.Status.RUNNING) {
			feedTask.cancel(true);
		}
		feedTask = new FeedTask(First, isLoadMore);

		// From Honeycomb on, plain execute runs tasks one after another, so the thread pool is
		// chosen explicitly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		} else {
			feedTask.execute(url);
		}
	}
	
	private class FeedTask extends AsyncTask<String, Void, ArrayList<SearchAnswerParser.Match>> {
		/**
		 * Message shown as a toast when the result is null; left empty, no toast appears.
		 */
		String alertResponseCode;
		boolean isLoadMore;
		boolean isFirst;
		ArrayList<SearchAnswerParser.Match> tempArrayList;
		String nextUrl;
		/**
		 * Stays false unless a response was parsed, so onPostExecute keeps the previous
		 * loadMoreUrl after a failure.
		 */
		boolean nextParsed;

		public FeedTask(boolean First, boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
			this.isFirst = First;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isFirst){
				PrintLog.debug("questionFrag", "first"+ isFirst);
				activityCommunicator.passDataToActivity(false);
			}else{
				PrintLog.debug("questionFrag", "first"+ isFirst);
				activityCommunicator.passDataToActivity(true);
			}
			// The footer spinner is shown only while a page is being appended.
			if (!isLoadMore) {
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			} else {
				listFooter.setVisibility(View.VISIBLE);
				progressbarBottom.setVisibility(View.VISIBLE);
			}
			alertResponseCode = "";
			// Reset on each run, because doInBackground fills this list and may return it.
			tempArrayList = new ArrayList<SearchAnswerParser.Match>();
		}

		@Override
		protected ArrayList<SearchAnswerParser.Match> doInBackground(String... urls) {

			// A null body counts as a network failure and ends with a null result and a toast.
			String str = Get_HttpClient.getRequest(urls[0]);

			if (str == null) {
				alertResponseCode = "An error occurred. Please try again later.";
			} else {
				// Check status of json response
				try {
					JSONObject jsonObj = new JSONObject(str);
					// Check if status is of error
					if (jsonObj.getString("status").equals("error")) {
						alertResponseCode = "An error occurred. Please try again later.";
						return null;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					Gson gson = new Gson();
					SearchAnswerParser parseJsonResponse = gson.fromJson(str,SearchAnswerParser.class);
					if (parseJsonResponse != null) {
						
						// If "matches" is absent, addAll throws NullPointerException before
						// nextParsed is set, and the generic catch returns the empty list.
						tempArrayList.addAll(parseJsonResponse.matches);

						// Kept on the task and copied to loadMoreUrl in onPostExecute. If "next"
						// is absent, replaceAll throws after nextUrl is already null. The catch
						// then returns the matches gathered so far, and paging stops.
						nextParsed = true;
						nextUrl = parseJsonResponse.next;
						nextUrl = nextUrl.replaceAll(" ", "+");
					}

					return tempArrayList;
				} catch (JsonParseException e) {
					// A body Gson cannot map yields null and a toast, leaving the current rows as
					// they are.
					alertResponseCode = "An error occurred. Please try again later.";
					return null;
				} catch (Exception e) {
					// Any other failure yields the list built so far, possibly empty, rather than
					// null. It is then shown, replacing rows unless this is a load-more.
					return tempArrayList;
				}
			}
			// Reached only when the request returned null.
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<SearchAnswerParser.Match> arrayList) {
			super.onPostExecute(arrayList);
			
			activityCommunicator.passDataToActivity(true);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			if (nextParsed) {
				loadMoreUrl = nextUrl;
			}
			// A null result keeps the existing rows and only updates the empty message and the
			// toast.
			if (arrayList != null) {
				if (!isLoadMore) {
					matchesList.clear();
					matchesList.addAll(arrayList);
				} else {
					matchesList.addAll(arrayList);
				}

				searchAnswerArrayAdapter.notifyDataSetChanged();
				checkNofeedFound();
				swypeLayout.setRefreshing(false);

			} else {
				checkNofeedFound();
				if (alertResponseCode != null && !alertResponseCode.equals("")) {
					Toast.makeText(listview.getContext(), alertResponseCode, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
