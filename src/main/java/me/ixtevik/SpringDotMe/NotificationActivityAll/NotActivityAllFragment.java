/*
 * Shows the user's "all" activity notifications in a pull-to-refresh list, first from a file cache
 * and then from the server. onCreateView calls init, setupDefaults and setupEvents in that order,
 * so the views, adapter and scroll listener exist before the cache is read and the first fetch
 * starts. FeedTask replaces the rows with the server's matches, writes them back to the same cache
 * file and updates the empty-state text. Row taps from the adapter (smile back, follow, comment)
 * start requests that, on success, flag the tapped match and refresh the adapter. The host
 * activity must implement ActivityCommunicator and be a NotificationActivity; it receives busy and
 * idle signals through passDataToActivity and header show, hide and translate calls from the
 * scroll listener.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll;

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
import android.widget.Button;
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
public class NotActivityAllFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * A new buffer is made in each FeedTask onStart, filled from the parsed response in onSuccess,
	 * and then copied into matchesList.
	 */
	ArrayList<NotActivityAllParser.Matches> tempArrayList;
	private android.widget.ListView listview;
	private TextView txtNofeedfound;
	private SwipeRefreshLayout swypeLayout;
	private String url;
	private TranslateAnimationListener mListener;
	/**
	 * The adapter shares this list by reference, so it is only ever changed in place with clear
	 * and addAll, followed by notifyDataSetChanged.
	 */
	private ArrayList<NotActivityAllParser.Matches> matchesList;
	private NotActAllArrayAdapter notificationActivityAllAdapter;
	private SaveDataInFile saveDataInFile;
	private UserPrefrence userPreference;
	/**
	 * Holds the error text chosen in FeedTask onFailure and is reset to empty in onStart; only the
	 * account-disabled text leads to the logout path.
	 */
	String alertResponse="";
	private RelativeLayout layoutBtm,dialogLayout,topdialogLayout,btmdialogLayout;
	private boolean topDialogOk,btmDialogOk;
	private Button btnTopDialogOk,btnBtmDialogOk;
	private TextView txttopDialog,txtbtmDialog;
	/**
	 * Set in onAttach, which runs before onCreateView, so it is non-null by the time any request
	 * callback runs.
	 */
	private ActivityCommunicator activityCommunicator;
	private View translateHeaderView;
	private View listHeader; private TextView listHeaderTxt; 
	
	// HEADER DIMENSION
		private int translateHeaderHeight=0;

	/**
	 * init must come first because setupDefaults and setupEvents use the views, adapter and
	 * listener it creates; setupDefaults may also start the first network fetch.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notification_questions,
				null);
		init(view);
		setupDefaults();
		setupEvents();
		
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host does not implement ActivityCommunicator, this cast throws
		// ClassCastException.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	private void init(View view) {
		listview = (android.widget.ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		matchesList = new ArrayList<NotActivityAllParser.Matches>();
		// The three row listeners are field initializers, so they are already assigned when init
		// passes them to the adapter.
		notificationActivityAllAdapter = new NotActAllArrayAdapter(
				getActivity(), matchesList, smileBackListener,followListener,notiActiAllCommentListener,this);
		
		saveDataInFile = new SaveDataInFile();
		userPreference = new UserPrefrence(getActivity());
		layoutBtm = (RelativeLayout)view.findViewById(R.id.layoutBtm);
		dialogLayout = (RelativeLayout)view.findViewById(R.id.dialogLayout);
		topdialogLayout = (RelativeLayout)view.findViewById(R.id.topdialogLayout);
		btmdialogLayout = (RelativeLayout)view.findViewById(R.id.btmdialogLayout);
		btnTopDialogOk = (Button)view.findViewById(R.id.btntopOk);
		btnBtmDialogOk = (Button)view.findViewById(R.id.btnbtmOk);
		txttopDialog =(TextView)view.findViewById(R.id.txttopDialog);
		txtbtmDialog =(TextView)view.findViewById(R.id.txtbtmDialog);
		
		
		//Add Header at top
		LayoutInflater transInflater = (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		translateHeaderView= transInflater.inflate(R.layout.translate_top_layout, null,false);
		View translateView=translateHeaderView.findViewById(R.id.translate_view);
		// The header is the constant plus 40dp, and the visible spacer inside it is 14dp shorter.
		// For example, with the constant at 100px and a density of 2, the header is 100+80=180px
		// and the spacer is 180-28=152px.
		translateHeaderHeight=Constants.NOTIFICATION_TRANSLATE_HEADER_HEIGHT+DimensionUtils.getPixelFromDp(getActivity(), 40);
		translateView.getLayoutParams().height=translateHeaderHeight-DimensionUtils.getPixelFromDp(getActivity(), 14);
		// This header is added before listHeader, so the spacer is list position 0 and the offline
		// notice is position 1; together they shift the adapter rows down by two ListView
		// positions.
		listview.addHeaderView(translateHeaderView);
		
		//set Padding to dilog layout
		dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);
		
		listHeader = ((LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_header, null, false);
		listHeaderTxt = (TextView)listHeader.findViewById(R.id.listHeaderTxt);
		// This second header carries the offline notice; setupDefaults makes it visible only when
		// there is no connection.
		listview.addHeaderView(listHeader);
		
		
		// The listener moves layoutBtm and forwards show, hide and translate events to the host,
		// whose casts fail unless it is a NotificationActivity. It is attached to the list in
		// setupDefaults.
		mListener = new TranslateAnimationListener(layoutBtm,new TranslateAnimationListener.OnScrollListener() {
			
			@Override
			public void onShow(boolean isShow) {
				((NotificationActivity)getActivity()).show();
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				
			}
			
			@Override
			public void onHide(boolean isHide) {
				((NotificationActivity)getActivity()).hide2();
				
			}
			
			@Override
			public void onTranslateY(int transY) {
				((NotificationActivity)getActivity()).translateY(transY);
				
			}
		});
		//set translate header height
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		// Starts in the shown state so the header is visible before any scrolling.
		mListener.show();

	}

	private void setupDefaults() {
		txtNofeedfound.setText(getResources().getString(
				R.string.activity_not_found));
		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);
		// Built from the capabilities loaded at login, so Constants.LOGIN_PARSER must already be
		// set when this runs.
		url=Constants.LOGIN_PARSER.capabilities.activity_index + "?type=all";

		listview.setAdapter(notificationActivityAllAdapter);
		
		//set List scroll Listener 
		listview.setOnScrollListener(mListener);


		// ON FIRST VISIT SHOW SOME HINTS ABOUT APP
		
		if(userPreference.getNotificationActivityAllFirstTime()){
			topdialogLayout.setBackgroundResource(R.drawable.topleft);
			//set dialog text
			txttopDialog.setText(getResources().getString(R.string.activity_hint));
			txtbtmDialog.setText(getResources().getString(R.string.meuser_question_btm_hint));
			dialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.GONE);
			//disable listview
			listview.setEnabled(false);
		}
		else{
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);
		}

		// GET FEED FROM FILE AND SET TO THE LISTVIEW IN FIRST TIME
		try {
			// A null result skips the copy. Exceptions from reading or casting the cache are
			// caught, so a bad cache only leaves the list empty, and the network check below still
			// runs.
			if ((ArrayList<NotActivityAllParser.Matches>) saveDataInFile.readFromFile(
					"notificationActivityall", Constants.NOTIFICATION_ACTIVITY_ALL) == null
					|| ((ArrayList<NotActivityAllParser.Matches>) saveDataInFile.readFromFile(
							"notificationActivityall", Constants.NOTIFICATION_ACTIVITY_ALL))
							.equals("")) {
				PrintLog.debug("meuser", "Db Following Questions null");
			} else {
				try {
					matchesList
							.addAll((ArrayList<NotActivityAllParser.Matches>) saveDataInFile
									.readFromFile("notificationActivityall",
											Constants.NOTIFICATION_ACTIVITY_ALL));
					notificationActivityAllAdapter.notifyDataSetChanged();
					PrintLog.debug("meuser", "Following Qus size from Db:--"
							+ matchesList.size());
				} catch (Exception e) {
					Log.d("meuser", "exception-----" + e);
				}

			}
		} catch (Exception e) {
		}

		// When offline, the cached rows are kept, the offline notice is shown and no fetch is
		// made. When online, the notice is hidden and FeedTask runs with isFirst set to true.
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
			FeedTask(true, url);
		}

	}

	private void setupEvents() {
		// Tapping anywhere on the overlay dismisses it and clears the first-time flag, so the
		// hints do not come back on later visits.
		dialogLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				userPreference.setNotificationActivityAllFirstTime(false);
				dialogLayout.setVisibility(View.GONE);
				listview.setEnabled(true);
				
			}});

		
		// Unlike an overlay tap, the OK button also hides both inner hint layouts.
		btnTopDialogOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				topdialogLayout.setVisibility(View.GONE);
				userPreference.setNotificationActivityAllFirstTime(false);
				btmdialogLayout.setVisibility(View.GONE);
				dialogLayout.setVisibility(View.GONE);
				listview.setEnabled(true);
			}
		});
	}

	// FOLLOW ASYNC HTTP REQUEST
	public void FollowTask(String type, String uname,
			final NotActivityAllParser.Matches matchesData) {
		// Only the username is sent, as the "to" field, to the follow_user endpoint through the
		// async client.
		RequestParams params = new RequestParams();
		params.put("to", uname);
		SpringmeRestClient.post(getActivity(),
				Constants.LOGIN_PARSER.capabilities.follow_user, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						activityCommunicator.passDataToActivity(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						activityCommunicator.passDataToActivity(true);
						if (responseBody != null) {
							try {
								// The decoded body is not kept; a successful response changes no
								// row here.
								new String(responseBody, "utf-8");
							} catch (Exception e) {
								PrintLog.debug("ex", "" + e);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {
						activityCommunicator.passDataToActivity(true);
						// The follow-back flag is set unless the failure body parses as JSON with
						// status "error"; a missing or unparseable body leaves isError false.
						boolean isError = false;
						if (responseBody != null) {
							try {
								String response = new String(responseBody,
										"utf-8");
								JSONObject jsonResponse = new JSONObject(response);
								if (jsonResponse.getString("status").equals("error")) {
									String error = jsonResponse.getString("error");
									Log.d("tag", "error:--" + error);
									isError = true;
								}
							} catch (Exception e) {
								PrintLog.debug("ex", "" + e);
							}
						}
						if (!isError) {
							try {
								Log.d("tag", "success");
								// Any exception while updating the row is swallowed, so the list
								// is simply not refreshed.
								matchesData.item.item.setFollowback(true);
								notificationActivityAllAdapter.notifyDataSetChanged();
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						activityCommunicator.passDataToActivity(true);
					}

				});
	}
	
	
	
	/**
	 * Adapter rows call this on a smile tap; it checks connectivity first, then posts the smile in
	 * a SmileTask.
	 */
	SmileBackListener smileBackListener = new SmileBackListener() {

		@Override
		public void clicksmileback(String type, String username, int position,NotActivityAllParser.Matches matches) {
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new SmileTask(type, username, position,matches).execute();
			}

		}
	};
	// TASK FOR SMILE ON CLICKING icon
	private class SmileTask extends AsyncTask<String, Void, String> {
		String smiletype, userName;
		int position;
		NotActivityAllParser.Matches matches;

		private SmileTask(String type, String username, int position, NotActivityAllParser.Matches matches) {
			this.smiletype = type;
			this.userName = username;
			this.position = position;
			this.matches = matches;
			Log.d("tag", "position" + position);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);

		}

		@Override
		protected String doInBackground(String... params) {
			// The username and the smile type go to profile_smile_add as form fields on the
			// background thread.
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("username", userName));
			valuePairs.add(new BasicNameValuePair("type", smiletype));
			String response = HttpPostConnection.postRequest(
					Constants.LOGIN_PARSER.capabilities.profile_smile_add,
					valuePairs);
			Log.d("tag", "Smile response:--" + response);
			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			activityCommunicator.passDataToActivity(true);
			try {

				// The match is marked smiled only when the "success" field reads as the string
				// true. A body that is not JSON or lacks that field throws JSONException, which is
				// only printed, and the row stays unchanged.
				if (new JSONObject(result).getString("success").equals("true")) {
					Log.d("tag", "success smiled");
					matches.setSmiled(true);	
					notificationActivityAllAdapter.notifyDataSetChanged();
					
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * new FollowTask here builds the inner AsyncTask class, not the method of the same name above.
	 */
	FollowListener followListener = new FollowListener() {

		
		@Override
		public void clickfollow(String type, String userName,NotActivityAllParser.Matches matchesData) {
			
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new FollowTask(type, userName, matchesData).execute();
			}
		}
	};
	
	/**
	 * The intent is started from the fragment with request code 1001, so the result comes back to
	 * this fragment's onActivityResult.
	 */
	NotiActiAllCommentListener notiActiAllCommentListener=new NotiActiAllCommentListener() {
		
		@Override
		public void CommentClicked(Intent intent,NotActivityAllParser.Matches matchesData) {

			NotActivityAllFragment.this.startActivityForResult(intent, 1001);

		}
	};

	// TASK FOR FOLLOW ON CLICKING
	private class FollowTask extends AsyncTask<String, Void, String> {
		String followType, followUname;
		NotActivityAllParser.Matches matches;

		public FollowTask(String type, String uname,NotActivityAllParser.Matches matchesData) {
			this.followType = type;
			this.followUname = uname;
			this.matches=matchesData;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("to", followUname));
			// A request is sent only for type "follow"; any other type leaves the response empty,
			// and onPostExecute then ignores it.
			if (followType.equals("follow")) {
				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.follow_user, valuePairs);
			}
			// A null reply is turned into an empty string so that onPostExecute skips parsing.
			if (response == null) {
				response = "";
			} else {
				try {

					// Both paths return the same response; an error status only skips the success
					// log, and onPostExecute reads the error again.
					if (new JSONObject(response).getString("status").equals(
							"error")) {

						return response;

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				PrintLog.debug("tag", "Follow success" + response);
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			String error = "";
			boolean isError = false;
			// An empty result is ignored. If the JSON fails to parse, isError stays false, so the
			// row is still marked as followed back.
			if (result != null && result.length() > 0) {
				try {

					JSONObject jsonResponse = new JSONObject(result);

					if (jsonResponse.getString("status").equals("error")) {

						error = jsonResponse.getString("error");
						PrintLog.debug("tag", "error:--" + error);
						isError = true;

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!isError) {
					try {
						Log.d("tag", "success");
						matches.item.item.setFollowback(true);
						notificationActivityAllAdapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * on refresh of swypelayout
	 */
	@Override
	public void onRefresh() {
		// The swipe spinner stops at once; progress is shown instead by the host through
		// setRefreshing in FeedTask.
		swypeLayout.setRefreshing(false);

		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			// The header is shown again before reloading so that the top rows are not hidden.
			resetTranslateAnimation();
			FeedTask(false, url);
		}
	}

	// FEED ASYNC HTTP REQUEST
	public void FeedTask(final boolean isFirst, String url) {
		// Sends a GET to the activity url with no parameters. With isFirst true (the first load),
		// onStart reports false to the communicator; a swipe refresh reports true.
		SpringmeRestClient.get(getActivity(), url, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						
						//set feed refresh true
						if(getActivity()!=null)
							((NotificationActivity)getActivity()).setRefreshing(true);

						alertResponse="";
						// A fresh buffer for each request keeps rows from an older response out of
						// this one.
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
						if (responseBody != null) {
							try {
								String response = new String(responseBody,
										"utf-8");
								PrintLog.debug("notificaltionall", "response"
										+ response);
								Gson gson = new Gson();
								NotActivityAllParser notificationActivityAllParser = gson
										.fromJson(response,
												NotActivityAllParser.class);
								// If the parser or its matches is null, tempArrayList stays empty,
								// so the list below is cleared and the empty-state text is shown.
								if (notificationActivityAllParser != null) {
									if (notificationActivityAllParser.matches != null)
										tempArrayList
												.addAll(notificationActivityAllParser.matches);
								}

								// Clearing and refilling keeps the adapter's list reference; the
								// new rows are then cached in the same file that setupDefaults
								// reads.
								matchesList.clear();
								matchesList.addAll(tempArrayList);
								notificationActivityAllAdapter
										.notifyDataSetChanged();
								saveDataInFile
										.storeOnFile(
												"notificationActivityall",
												Constants.NOTIFICATION_ACTIVITY_ALL,
												matchesList);
								checkNofeedFound();
								swypeLayout.setRefreshing(false);

							} catch (Exception e) {
								PrintLog.debug("Exception", "" + e);
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
						activityCommunicator.passDataToActivity(true);
						if (responseBody != null) {
							String response = "";
							try {
								response = new String(responseBody, "UTF-8");
								PrintLog.debug("FeeAsyn", response);
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							// CONVERT THE STRING INTO JSON
							JSONObject jsonResponse;
							try {
								jsonResponse = new JSONObject(response);
								if (jsonResponse.getString("status").equals(
										"error")) {

									// CHECK FOR 401 ERROR
									if (jsonResponse.getString("status").equals(
											"error")
											&& jsonResponse.getString("error")
													.startsWith("401")) {

										alertResponse = getResources()
												.getString(
														R.string.account_disable_dialog);

									}

									else if ((jsonResponse.getString("status")
											.equals("error") && jsonResponse.getString("error")
											.contains("suspended")) || jsonResponse.getString("error")
											.contains("disabled")) {

										alertResponse =  getResources().getString(
												R.string.account_disable_dialog);

									}

									else {

										alertResponse = jsonResponse
												.getString("error");

									}

									// Only the account-disabled message triggers action. The user
									// is marked logged out, and one second later a toast is shown,
									// this activity and the main one are finished, and
									// WelcomeActivity is opened. Other errors are only stored in
									// alertResponse.
									if (!alertResponse.equalsIgnoreCase("")) {

										if (alertResponse
												.equalsIgnoreCase(getResources()
														.getString(
																R.string.account_disable_dialog))) {
											new UserPrefrence(getActivity())
													.setUserLoggedIn(false);
											new Handler().postDelayed(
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

															} catch (Exception e) {
															}

														}
													}, 1000);

										}
									}

								}

							} catch (Exception e) {
								
							}

						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// This runs after either outcome, so the host's refresh indicator is
						// cleared on failure as well as on success.
						activityCommunicator.passDataToActivity(true);
						//set feed refresh false
						if(getActivity()!=null)
							((NotificationActivity)getActivity()).setRefreshing(false);

					}

				});

	}

	// CHECK IF NO FEEDS ARE AVAILABLE OR NOT
	private void checkNofeedFound() {
		// It is called only after a successful fetch, so when offline with an empty cache the text
		// stays hidden.
		if (matchesList.size() == 0)
			txtNofeedfound.setVisibility(View.VISIBLE);
		else
			txtNofeedfound.setVisibility(View.GONE);
	}

	public void gotoPostQuestion(Intent intent) {

		Log.d("xxx", "called frag method");
		
		// The request is started from the host activity, not the fragment, so the
		// POST_ASKME_QUESTION result goes to the activity's onActivityResult.
		getActivity().startActivityForResult(intent, Constants.POST_ASKME_QUESTION);
	}
	
	public void resetTranslateAnimation(){
		// mListener is set in init, so before onCreateView this does nothing; onRefresh calls it
		// ahead of each reload.
		if(mListener!=null){
			mListener.show();
		}
	}

}
