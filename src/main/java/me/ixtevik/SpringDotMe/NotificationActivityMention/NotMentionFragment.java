/*
 * Shows mentions in a list. Rows cached in a file are shown first. When online, a GET to the
 * activity index with type=mentions replaces the rows, refreshes the adapter and rewrites the
 * cache. Pull-to-refresh repeats that request, and each request reports its state to the host
 * through ActivityCommunicator and NotificationActivity.setRefreshing. A failure whose error marks
 * the account as unauthorized, suspended or disabled logs the user out and opens the welcome
 * screen. Follow taps from the adapter go through followListener to FollowTask, which flags the
 * row as followed back on success.
 */
package me.ixtevik.SpringDotMe.NotificationActivityMention;

import android.annotation.SuppressLint;
import android.app.Activity;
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

@SuppressLint("NewApi")
public class NotMentionFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Built over matchesList itself, so the code changes that list in place and then calls
	 * notifyDataSetChanged instead of replacing the list object.
	 */
	private NotMentionAdapter activityMentionArrayAdapter;
	private SaveDataInFile saveDataInFile;
	private ArrayList<NotActivityAllParser.Matches> matchesList;
	private SwipeRefreshLayout swypeLayout;
	private TextView txtNofeedfound;
	/**
	 * Mentions endpoint, built in setupDefaults from the activity_index capability plus
	 * type=mentions, and reused by onRefresh.
	 */
	private String url;
	private ListView listview;
	/**
	 * Replaced in onStart of every request. onSuccess fills a list of its own, then copies it into
	 * matchesList.
	 */
	ArrayList<NotActivityAllParser.Matches> tempArrayList;
	/**
	 * Set from the server error in onFailure and compared with the account-disabled text; cleared
	 * in onStart of each request.
	 */
	String alertResponse = "";
	private ActivityCommunicator activityCommunicator;
	private TranslateAnimationListener mListener;


	private View listHeader;
	private TextView listHeaderTxt;

	private RelativeLayout layoutBtm;

	private View translateHeaderView;
	/**
	 * Total pixel distance the scroll listener may translate the header by; computed once in init.
	 */
	private int translateHeaderHeight = 0;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notification_questions,
				null);
		// init must run first: setupDefaults uses the views, adapter and scroll listener it
		// creates, and may start the network request at once.
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the host implements ActivityCommunicator; onAttach runs
		// before onCreateView, so the field is set before setupDefaults uses it.
		activityCommunicator=(ActivityCommunicator)getActivity();
	}

	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		
		//*******Layout Bottom************
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);

		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		matchesList = new ArrayList<NotActivityAllParser.Matches>();
		// followListener is a field initializer, so it is already non-null when the adapter is
		// built here.
		activityMentionArrayAdapter = new NotMentionAdapter(getActivity(),
				matchesList, followListener);
		saveDataInFile = new SaveDataInFile();

		
		//*********listview header translateHeaderHeight************
		translateHeaderView = ((LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.translate_top_layout, null, false);
		View translateView = translateHeaderView
				.findViewById(R.id.translate_view);

		// Example: if the constant were 100 and the 40dp and 14dp conversions gave 80 and 28, the
		// listener would get 180 pixels while the spacer view inside the header would be 152
		// pixels tall.
		translateHeaderHeight = Constants.NOTIFICATION_TRANSLATE_HEADER_HEIGHT
				+ DimensionUtils.getPixelFromDp(getActivity(), 40);

		translateView.getLayoutParams().height = translateHeaderHeight
				- DimensionUtils.getPixelFromDp(getActivity(), 14);

		// Both headers are added here, before setupDefaults calls setAdapter, which older ListView
		// versions require; they take list positions 0 and 1 ahead of the adapter rows.
		listview.addHeaderView(translateHeaderView);
		

		//****************listview "Header Text"***************************
		listHeader = ((LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_header, null, false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);
		
		// Becomes the list's scroll listener in setupDefaults; it slides layoutBtm and forwards
		// hide, show and header translation to the host, which each callback casts to
		// NotificationActivity.
		mListener = new TranslateAnimationListener(layoutBtm,
				new TranslateAnimationListener.OnScrollListener() {

					@Override
					public void onHide(boolean isHide) {
						((NotificationActivity) getActivity()).hide2();
					}

					@Override
					public void onShow(boolean isShow) {
						((NotificationActivity) getActivity()).show();
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}

					@Override
					public void onTranslateY(int translationY) {
						((NotificationActivity) getActivity())
								.translateY(translationY);
					}
				});
		// The height must be set before the first scroll event; show() puts the listener in its
		// shown state, as resetTranslateAnimation does on refresh.
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		mListener.show();
	}

	private void setupDefaults() {
		txtNofeedfound.setText(getResources().getString(R.string.mentions_not_found));
		txtNofeedfound.setVisibility(View.GONE);

		// Setup refresh listener which triggers new data loading
		swypeLayout.setOnRefreshListener(this);
		// Configure the refreshing colors
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);

		url = Constants.LOGIN_PARSER.capabilities.activity_index + "?type=mentions";
		listview.setAdapter(activityMentionArrayAdapter);
		listview.setOnScrollListener(mListener);

		
		try {
			// A missing or unreadable cache file, or a stored object that is not an ArrayList,
			// ends in the empty catch and leaves the list empty.
			if (((ArrayList) saveDataInFile
					.readFromFile(
							"notificationMentions",
							Constants.NOTIFICATION_ACTIVITY_MENTIONS) != null)
					&& !((ArrayList) saveDataInFile
							.readFromFile(
									"notificationMentions",
									Constants.NOTIFICATION_ACTIVITY_MENTIONS))
							.equals("")) {

				// Cached rows appear before any network response; a successful request later
				// clears and replaces them.
				matchesList.addAll((ArrayList) saveDataInFile.readFromFile(
						"notificationMentions",
						Constants.NOTIFICATION_ACTIVITY_MENTIONS));
				activityMentionArrayAdapter.notifyDataSetChanged();
			} else {
				PrintLog.debug("meuser", "Db Following Questions null");
			}
		} catch (Exception e) {
		}

		// Offline: the cached rows stay, the list header text is shown and no request is made.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			activityCommunicator.passDataToActivity(true);
		} else {
			
			if (new NetworkUtil().isInternetConnected(getActivity())) {
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);	
				}
				activityCommunicator.passDataToActivity(false);
			// isFirst=true makes onStart and onSuccess report false to the activity; onFinish
			// reports true afterwards.
			FeedTask(true,url);
		}

	}

	private void setupEvents() {
	}

	@Override
	public void onRefresh() {
		// The fragment's own spinner is dismissed at once; progress is shown instead through
		// NotificationActivity.setRefreshing in the request callbacks.
		swypeLayout.setRefreshing(false);
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {

			// Brings the bottom bar and header back into view before reloading.
			resetTranslateAnimation();
			FeedTask(false, url);
		}
	}

	/**
	 * isFirst only chooses the flag sent to passDataToActivity: false for the first load from
	 * setupDefaults, true for pull-to-refresh. The url parameter shadows the field.
	 */
	public void FeedTask(final boolean isFirst, String url) {
		RequestParams requestParams = new RequestParams();

		SpringmeRestClient.get(getActivity(), url, requestParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						// getActivity() is null once the fragment is detached, so the host call is
						// skipped then; activityCommunicator still holds its reference.
						if(getActivity()!=null){
							((NotificationActivity) getActivity())
							.setRefreshing(true);
						}
						alertResponse = "";
						tempArrayList = new ArrayList<NotActivityAllParser.Matches>();
						if (isFirst) {
							activityCommunicator.passDataToActivity(false);
						} else {
							activityCommunicator.passDataToActivity(true);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						if (isFirst) {
							activityCommunicator.passDataToActivity(false);
						} else {
							activityCommunicator.passDataToActivity(true);
						}
						try {

							// A null body keeps the current rows and only updates the no-mentions
							// text.
							if (responseBody != null) {
								ArrayList<NotActivityAllParser.Matches> tempArrayList = new ArrayList<NotActivityAllParser.Matches>();
								String response = new String(responseBody,
										"utf-8");
								PrintLog.debug("Mention", "response"+response);
								Gson gson=new Gson();
								NotActivityAllParser notificationActivityGreetingParser=gson.fromJson(response, NotActivityAllParser.class);
								// Gson returns null for a blank body, and a payload without
								// matches leaves the temporary list empty. In both cases the rows
								// are cleared, the no-mentions text is shown and an empty list is
								// cached.
								if(notificationActivityGreetingParser!=null && notificationActivityGreetingParser.matches!=null)
								{
								tempArrayList
										.addAll(notificationActivityGreetingParser.matches);
								}
								// Cleared and refilled in place because the adapter holds this
								// same list object.
								matchesList.clear();
								matchesList.addAll(tempArrayList);
								activityMentionArrayAdapter.notifyDataSetChanged();
								checkNofeedFound();
								swypeLayout.setRefreshing(false);
								// Written after the UI update; setupDefaults reads the same file
								// name and key back the next time the view is created.
								saveDataInFile.storeOnFile(
										"notificationMentions",
										Constants.NOTIFICATION_ACTIVITY_MENTIONS,
										matchesList);

							} else {
								checkNofeedFound();
							}

						} catch (Exception e) {
							// Decoding, parsing and cache-write exceptions are only logged.
							PrintLog.debug("ex", ""+e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Only a failure that carries a body is examined; any other failure just
						// reports true to the activity.
						activityCommunicator.passDataToActivity(true);
						if (responseBody != null) {

							String response = "";
							try 
							{

							try {
								response = new String(responseBody, "UTF-8");
								PrintLog.debug("FeeAsyn", response);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// A body that is not JSON, or lacks the status or error key, throws
							// JSONException, which the outer catch swallows silently.
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("status").equals("error")) {
								// Example: an error beginning with 401, or any error text
								// containing suspended or disabled, maps to the account-disabled
								// message; any other error text is kept as it is.
								if (jsonObject.getString("status").equals(
										"error")
										&& jsonObject.getString("error")
												.startsWith("401")) {
									alertResponse = getResources().getString(
											R.string.account_disable_dialog);

								} else if (jsonObject.getString("status")
										.equals("error")
										&& jsonObject.getString("error")
												.contains("suspended")
										|| jsonObject.getString("error")
												.contains("disabled")) {
									alertResponse = getResources().getString(
											R.string.account_disable_dialog);
								} else {
									alertResponse = jsonObject
											.getString("error");
								}

								// Only the account-disabled message logs the user out; other error
								// texts are stored in alertResponse but not shown here.
								if (!alertResponse.equalsIgnoreCase("")
										&& alertResponse
												.equalsIgnoreCase(getResources()
														.getString(
																R.string.account_disable_dialog))) {
									new UserPrefrence(getActivity())
											.setUserLoggedIn(false);
									// After one second it shows the message, finishes this
									// activity and Constants.mainActivity, and opens
									// WelcomeActivity. Any exception, such as getActivity()
									// returning null after detach, is swallowed.
									Handler h = new Handler();
									h.postDelayed(new Runnable() {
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

												getActivity().finish();
												Constants.mainActivity
														.finish();
												startActivity(new Intent(
														getActivity(),
														WelcomeActivity.class));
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
						// Mirrors onStart: reports true to the activity and clears the host's
						// refresh indicator.
						activityCommunicator.passDataToActivity(true);
						if(getActivity()!=null){
							((NotificationActivity) getActivity())
							.setRefreshing(false);
						}
					}
				});
	}
	/**
	 * Handed to the adapter in init; a tap while offline only shows the network toast.
	 */
	FollowListener followListener = new FollowListener() {

		@Override
		public void clickfollow(String type, String fname,NotActivityAllParser.Matches data) {
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new FollowTask(type, fname,data).execute();
			}
		}

	};
	
	/*
	 * 
	 * Follow Task
	 */

	private class FollowTask extends AsyncTask<String, Void, String> {

		/**
		 * Only the type follow sends a request. Any other type posts nothing, and the empty
		 * response fails to parse in onPostExecute, so the row is left unchanged.
		 */
		String followType = "";
		String followUname = "";
		NotActivityAllParser.Matches matches;
		public FollowTask(String type, String uname, NotActivityAllParser.Matches matchesData) {
			followType = type;
			followUname = uname;
			matches=matchesData;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {
			String jsonResponse = "";
			String jsonString = "";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The tapped user's name is sent as the to parameter.
			nameValuePairs.add(new BasicNameValuePair("to", followUname));
			if (followType.equals("follow")) {
				jsonString = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.follow_user,
						nameValuePairs);
			}

			// A null from postRequest becomes an empty string. A reply with error status, or one
			// that is not JSON, is returned unchanged so onPostExecute can read it.
			if (jsonString != null) {
				try {
					JSONObject jObj = new JSONObject(jsonString);
					if (jObj.getString("status").equals("error")) {
						return jsonString;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonResponse = jsonString;
				
				PrintLog.debug("tag", "Follow success" + jsonResponse);

			} else {
				jsonResponse = "";
			}
			return jsonResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			if (result == null) {
			} else {
				boolean error = false;
				try {
					// An empty or non-JSON result throws here and counts as an error.
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("status").equals("error")) {
						error = true;
						String err_msg = jsonObject.getString("error");
						PrintLog.debug("tag", "error:--" + err_msg);
					} else {
						error = false;
					}
				} catch (JSONException e) {
					error = true;
					e.printStackTrace();
				}

				if (!error) {
					try {
						Log.d("tag", "success");
						// Sets the flag on the Matches object the adapter passed in, so the redraw
						// shows that row as followed back; a null inner item is swallowed by the
						// catch.
						matches.item.item.setFollowback(true);
						activityMentionArrayAdapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				}

			}
		}
	}
	/**
	 * Shows the no-mentions text only when the list is empty; called after each successful
	 * response.
	 */
	private void checkNofeedFound() {
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}
	/**
	 * Does nothing before init has created the listener; onRefresh calls it before reloading.
	 */
	public void resetTranslateAnimation(){
		if(mListener!=null){
			mListener.show();
		}
	}
	
}
