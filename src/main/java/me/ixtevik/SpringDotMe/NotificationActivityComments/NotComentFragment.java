/*
 * Shows comment notifications in a pull-to-refresh list. The list is first filled from a locally
 * cached copy and then, when online, replaced by the server's activity list fetched by FeedTask.
 * Each successful fetch overwrites that cache, so the next start shows the latest data before the
 * network answers. Rows report follow taps through followListener, which runs FollowTask and marks
 * the row as followed back on success; comment taps start an activity for a result. Scrolling
 * drives a TranslateAnimationListener that moves the host NotificationActivity's header, and
 * loading state is reported to the host through ActivityCommunicator and setRefreshing.
 */
package me.ixtevik.SpringDotMe.NotificationActivityComments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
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

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActivityAllParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.NotiActiAllCommentListener;
import me.ixtevik.SpringDotMe.Notifications.NotificationActivity;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.SaveDataInFile;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a NotificationActivity that also implements ActivityCommunicator; both
 * casts are unchecked and throw ClassCastException otherwise.
 */
@SuppressLint("NewApi")
public class NotComentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	
	private ListView listview;
	private SwipeRefreshLayout swypeLayout;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
	 * so the adapter keeps seeing the same instance.
	 */
	private ArrayList<NotActivityAllParser.Matches> matchesList;
	private NotComenttArrayAdapter notificationCommentArrayAdapter;
	private TextView txtNofeedfound;
	private SaveDataInFile saveDataInFile;
	/**
	 * Error text picked from a failed feed response; reset to empty at the start of each request.
	 */
	String alertResponse = "";
	private View listHeader;
	private TextView listHeaderTxt;
	
	ArrayList<NotActivityAllParser.Matches> tempArrayList;
	private ActivityCommunicator activityCommunicator;
	/**
	 * Comments activity endpoint, built once in setupDefaults from the login capabilities.
	 */
	private String url;
	
	private TranslateAnimationListener mListener;
	private RelativeLayout layoutBtm;
	
	private View translateHeaderView;
	/**
	 * Pixel height of the transparent list header, computed in init and handed to the scroll
	 * listener.
	 */
	private int translateHeaderHeight = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout params are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.fragment_notification_questions,
				null);
		// init must run before setupDefaults, which uses the adapter, scroll listener and header
		// views created here and may start the first fetch.
		init(view);
		setupDefaults();
		setupEvents();

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Needed before setupDefaults, which reports connectivity through this communicator.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);

		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		layoutBtm=(RelativeLayout) view.findViewById(R.id.layoutBtm);

		// Created empty here; filled from the cache in setupDefaults and from the server in
		// FeedTask.
		matchesList = new ArrayList<NotActivityAllParser.Matches>();

		// Both listeners are field initializers, which run before any method, so they already
		// exist when the adapter receives them.
		notificationCommentArrayAdapter = new NotComenttArrayAdapter(
				getActivity(), matchesList, followListener,notiActiAllCommentListener);
		saveDataInFile = new SaveDataInFile();
		
//		To add blank header for hide and show effect
//		For Translation Effect on Header layout
		translateHeaderView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.translate_top_layout, null, false);
		View translateView = translateHeaderView.findViewById(R.id.translate_view);
		// Header height is the shared constant plus 40dp in pixels, and the spacer inside it is
		// 14dp shorter; for example, at density 2 with a constant of 100 px the header is 180 px
		// and the spacer 152 px.
		translateHeaderHeight = Constants.NOTIFICATION_TRANSLATE_HEADER_HEIGHT + DimensionUtils.getPixelFromDp(getActivity(), 40);
		translateView.getLayoutParams().height = translateHeaderHeight - DimensionUtils.getPixelFromDp(getActivity(), 14);
//		Adding Transparent Header
		listview.addHeaderView(translateHeaderView);
		
		
//		To add blank header for when network not available
		listHeader = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_header, null, false);
        listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
        // Added after the transparent header, so the offline notice sits below the reserved space;
        // the two headers shift row positions by two.
        listview.addHeaderView(listHeader);
		
		// Maps the scroll listener's show, hide and translate events onto the host activity's
		// header; onScroll does nothing.
		mListener = new TranslateAnimationListener(layoutBtm, new TranslateAnimationListener.OnScrollListener() {
			
			@Override
			public void onShow(boolean show) {
				((NotificationActivity)getActivity()).show();
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
			
			@Override
			public void onHide(boolean show) {
				((NotificationActivity)getActivity()).hide2();
			}

			@Override
			public void onTranslateY(int translation_y) {
				((NotificationActivity)getActivity()).translateY(translation_y);
			}

		});
		// The listener needs the header height to know how far the host header can move; show()
		// sets the initial state.
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		mListener.show();
	}

	private void setupDefaults() {

		txtNofeedfound.setText(getResources().getString(
				R.string.comments_not_found));
		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);

		// Four colour resources cycled by the swipe spinner.
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);

		// The query parameter limits the shared activity endpoint to comment entries.
		url = Constants.LOGIN_PARSER.capabilities.activity_index + "?type=comments";

		listview.setAdapter(notificationCommentArrayAdapter);
		listview.setOnScrollListener(mListener);
		
		// Reading the cache is best effort: any exception leaves the list empty, and the network
		// check below still runs.
		try {
			ArrayList<NotActivityAllParser.Matches> exDataList = null;
			// Reads the list stored under this file name and key by the last successful fetch; the
			// null check covers a missing cache.
			exDataList = (ArrayList<NotActivityAllParser.Matches>) saveDataInFile
					.readFromFile("notificationcomment",
							Constants.NOTIFICATION_ACTIVITY_COMMENT);
			if (exDataList != null
					&& !exDataList.equals("")) {
				try {
					// Reads the cache a second time and appends it; the list is still empty here,
					// so afterwards it holds just the cached entries.
					matchesList
							.addAll((ArrayList<NotActivityAllParser.Matches>) saveDataInFile
									.readFromFile("notificationcomment",
											Constants.NOTIFICATION_ACTIVITY_COMMENT));
					notificationCommentArrayAdapter.notifyDataSetChanged();
					PrintLog.debug("meuser",
							"Following Qus size from Db:--"
									+ matchesList.size());

				} catch (Exception e) {
					PrintLog.debug("meuser", "exception-----" + e);
				}
			} else {
				PrintLog.debug("meuser", "Db Following Questions null");
			}
		} catch (Exception e) {
		}
		// Offline: keep the cached rows, show the offline header and report true, the same value
		// sent when a request ends. No fetch starts, so fresh data needs a later pull to refresh.
		if(!new NetworkUtil().isInternetConnected(getActivity())){
	    	new AlertUtils().showNetworkToast(getActivity());
	    	listHeader.setVisibility(View.VISIBLE);
	    	listHeaderTxt.setVisibility(View.VISIBLE);
	    	activityCommunicator.passDataToActivity(true);
	    }else {
	    	if(new NetworkUtil().isInternetConnected(getActivity())){
	    		listHeaderTxt.setVisibility(View.GONE);
	    		listHeader.setVisibility(View.GONE);
	    	}
	    	// Online: report false, the value used while a first load runs, then start the first
	    	// fetch.
	    	activityCommunicator.passDataToActivity(false);
			FeedTask(true, url);
		}
	}

	/**
	 * Checks connectivity on every tap, so no task runs offline; each tap starts a new FollowTask,
	 * so repeated taps send repeated requests.
	 */
	FollowListener followListener  = new FollowListener() {
		
		@Override
		public void clickfollow(String mode, String UserName,NotActivityAllParser.Matches matches) {
			if(!new NetworkUtil().isInternetConnected(getActivity())){
		    	new AlertUtils().showNetworkToast(getActivity());
		    }else {
		    	FollowTask task = new FollowTask(mode, UserName,matches);
				task.execute();
		    }
		}
	};
	
	private void setupEvents() {

	}
	
	/***************Notifications Feed Service Call*******************************/

	public void FeedTask(final boolean isFirst, String url) {
		// No parameters are sent; the type filter is already in the URL's query string.
		RequestParams params = new RequestParams();
		SpringmeRestClient.get(getActivity(), url, params,
				new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// called before request is started
				super.onStart();
				if(getActivity()!=null){
					((NotificationActivity)getActivity()).setRefreshing(true);
				}
				
				alertResponse = "";
				tempArrayList = new ArrayList<NotActivityAllParser.Matches>();
				// isFirst decides what onStart and onSuccess report to the host: false for the
				// initial load, true for a pull to refresh.
				if (isFirst) {
					activityCommunicator.passDataToActivity(false);
				}else{
					activityCommunicator.passDataToActivity(true);
				}
			}
			
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {

						if(isFirst){
							activityCommunicator.passDataToActivity(false);
						}else {
							activityCommunicator.passDataToActivity(true);
						}
						
						try {
							String str = null;
							// A null body leaves the current rows as they are and only updates the
							// empty-state text.
							if (response != null) {
								ArrayList<NotActivityAllParser.Matches> tempArrayList = new ArrayList<NotActivityAllParser.Matches>();
								str = new String(response, "utf-8");

								// Gson maps the body onto NotActivityAllParser; a null result or a
								// null matches field yields an empty list, which still clears the
								// screen.
								NotActivityAllParser notificationCommentParser = new Gson()
										.fromJson(str,
												NotActivityAllParser.class);

								if (notificationCommentParser != null) {
									if (notificationCommentParser.matches != null) {
										tempArrayList
												.addAll(notificationCommentParser.matches);
									}
								}

								// Refills in place so the adapter, which holds this same list,
								// sees the new rows.
								matchesList.clear();
								matchesList.addAll(tempArrayList);
								notificationCommentArrayAdapter
										.notifyDataSetChanged();
								checkNofeedFound();

								// Stops the fragment's own spinner; the host's indicator is
								// cleared in onFinish.
								swypeLayout.setRefreshing(false);
								
								// Overwrites the cache with the new list, which setupDefaults
								// reads back under the same name and key.
								saveDataInFile
								.storeOnFile(
										"notificationcomment",
										Constants.NOTIFICATION_ACTIVITY_COMMENT,
										matchesList);
							} else {
								checkNofeedFound();
							}
							
						} catch (Exception e) {
							// Parse or storage errors are only logged, so the previous rows can
							// stay on screen.
							PrintLog.debug("ex", "" + e);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] error, Throwable e) {
						// Reports true on any failure, then returns silently if there is no body
						// to inspect.
						activityCommunicator.passDataToActivity(true);
						String str = null;
						if (error != null) {
							try {
								str = new String(error, "UTF-8");
								PrintLog.debug("FeeAsyn", str);
							} catch (UnsupportedEncodingException ee) {
								ee.printStackTrace();
							}
						} else {
							return;
						}
						try {

							// Expects a JSON body with a status field; a non-JSON body or missing
							// fields throw and are swallowed below.
							JSONObject jsonObjectresponse = new JSONObject(
									str);

							// Error codes starting with 401, or error text containing suspended or
							// disabled, map to the account-disabled message; any other error keeps
							// the server's own text.
							if (jsonObjectresponse.getString("status")
									.equals("error")) {
								if (jsonObjectresponse.getString("status")
										.equals("error")
										&& jsonObjectresponse.getString(
												"error").startsWith(
														"401")) {
									alertResponse = getResources()
											.getString(
													R.string.account_disable_dialog);
								} else if (jsonObjectresponse.getString(
										"status").equals("error")
										&& jsonObjectresponse.getString(
												"error").contains(
														"suspended")
														|| jsonObjectresponse
														.getString(
																"error")
																.contains(
																		"disabled")) {
									alertResponse = getResources()
											.getString(
													R.string.account_disable_dialog);
								} else {
									alertResponse = jsonObjectresponse
											.getString("error");
								}

								// Only the account-disabled message leads to logout; other error
								// texts are stored but not shown here.
								if (!alertResponse
										.equalsIgnoreCase("")) {
									if (alertResponse
											.equalsIgnoreCase(getResources()
													.getString(
															R.string.account_disable_dialog))) {
										UserPrefrence userPrefrence = new UserPrefrence(
												getActivity());
										// Clears the logged-in flag in preferences before any
										// screen is closed.
										userPrefrence
										.setUserLoggedIn(false);

										// After one second on the current looper, shows a toast,
										// closes this activity and the main activity, and opens
										// the welcome screen; exceptions, such as from a detached
										// fragment, are ignored.
										new Handler()
										.postDelayed(
												new Runnable() {

													@Override
													public void run() {
														try {
															Toast.makeText(
																	getActivity(),
																	""
																	+ getResources()
																	.getString(
																			R.string.account_disable_dialog),
																			Toast.LENGTH_LONG)
																			.show();
															getActivity()
															.finish();
															Constants.mainActivity
															.finish();
															startActivity(new Intent(
																	getActivity(),
																	WelcomeActivity.class));
														} catch (Exception ex) {
														}
													}
												},
												1000);
									}
								}
							}

						} catch (Exception ex) {

						}
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after both success and failure and reports true, replacing the
						// value set in onSuccess; the host indicator is cleared only while the
						// fragment is attached.
						activityCommunicator.passDataToActivity(true);
						
						if(getActivity()!=null){
							((NotificationActivity)getActivity()).setRefreshing(false);
						}
					}
				});
	}
	
	NotiActiAllCommentListener notiActiAllCommentListener = new NotiActiAllCommentListener() {
		
		@Override
		public void CommentClicked(Intent intent,NotActivityAllParser.Matches matches) {
			// Request code 1001 identifies the result of the comment screen opened from a row.
			startActivityForResult(intent, 1001);
		}
	};
	
	/**
	 * Shows the not-found text exactly when the list is empty.
	 */
	private void checkNofeedFound() {
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// Hides the swipe spinner at once, because progress is shown through the host's
		// setRefreshing while FeedTask runs.
		swypeLayout.setRefreshing(false);
		if(!new NetworkUtil().isInternetConnected(getActivity())){
	    	new AlertUtils().showNetworkToast(getActivity());
	    }else {
	    	// Brings the header back into view before the list content is replaced.
	    	resetTranslateAnimation();
	    	FeedTask(false, url);
	    }
	}
	  public void resetTranslateAnimation(){
	    	if(mListener != null){
	    		mListener.show();
	    	}
	    }
	 /**
	  * Posts a follow request off the main thread and, on success, marks the tapped row as
	  * followed back.
	  */
	 private class FollowTask extends AsyncTask<String, Void, String> {
			
			String followType;
			String followUname;
			NotActivityAllParser.Matches matches;
			
			public FollowTask(String type, String Uname,NotActivityAllParser.Matches matchesData) {
				this.followType = type;
				this.followUname = Uname;
				this.matches = matchesData;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Reports false while the request runs; onPostExecute reports true.
				activityCommunicator.passDataToActivity(false);
			}

			@Override
			protected String doInBackground(String... params) {
				String response = "";
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("to", followUname));

				// Only the follow mode sends a request; any other mode leaves the response empty,
				// which fails JSON parsing in onPostExecute and leaves the row unchanged.
				if (followType.equals("follow")) {
					response = HttpPostConnection.postRequest(
							Constants.LOGIN_PARSER.capabilities.follow_user, valuePairs);
				}

				// A null result from the post becomes an empty string, which is treated as an
				// error later.
				if (response != null) {
					try {
						JSONObject jsonObjectResponse = new JSONObject(response);
						if (jsonObjectResponse.getString("status").equals(
								"error")) {
							return response;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					PrintLog.debug("tag", "Follow success" + response);
				} else {
					response = "";
				}
				return response;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				activityCommunicator.passDataToActivity(true);
				boolean isError = false;
				if (result != null) {
					try {
						JSONObject jsonObjectResponse = new JSONObject(
								result);
						String error = "";
						// A status of error, a body that is not JSON, or a missing status field
						// all count as failure.
						if (jsonObjectResponse.getString("status").equals(
								"error")) {
							error = jsonObjectResponse.getString("error");
							PrintLog.debug("tag", "error:--" + error);
							isError = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						isError = true;
					}

					if (!isError) {
						try {
							Log.d("tag", "success");
							// Updates the shared match object in place so the adapter redraws the
							// row as followed back; failures here are ignored.
							matches.item.item.setFollowback(true);
							notificationCommentArrayAdapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
					}
				}
			}
		}
}
