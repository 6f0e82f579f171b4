/*
 * A notification screen fragment that lists "smiles" activity entries and keeps them in sync with
 * the server. On creation it shows the cached list from file, then, when online, loads the smiles
 * activity URL. A successful load replaces the shared list in place, refreshes the adapter and
 * writes the list back to the cache. Taps on smile-back, follow and comment in a row come back
 * through three listener fields passed to the adapter. Smile-back and follow each run a one-off
 * AsyncTask that posts to the server and flips a flag on the tapped match. A scroll listener moves
 * the host NotificationActivity's header and bottom bar as the list scrolls.
 */
package me.ixtevik.SpringDotMe.NotificationActivityGreetings;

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

@SuppressLint("NewApi")
public class NotActGreetingFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {
	private ListView listview;
	private TextView txtNofeedfound;
	private SwipeRefreshLayout swypeLayout;
	private ActivityCommunicator activityCommunicator;
	private RelativeLayout layoutBtm;

	/**
	 * The one list instance the adapter holds; every update clears and refills it rather than
	 * replacing it, or the adapter would keep showing the old list.
	 */
	private ArrayList<NotActivityAllParser.Matches> matchesList;
	private NotActGreetingAdapter activityGreetingArrayAdapter;
	private TranslateAnimationListener mListener;
	private SaveDataInFile saveDataInFile;
	private String url;

	private View listHeader;
	private TextView listHeaderTxt;

	// For translate animation
	private View translateHeaderView;
	/**
	 * Pixel height of the blank top header, also passed to the scroll listener so both agree on
	 * how far the header can slide.
	 */
	private int translateHeaderHeight = 0;

	/**
	 * Reset to empty in each request's onStart and filled only in onFailure from the server's
	 * error JSON.
	 */
	String alertResponse = "";
	/**
	 * Reset in onStart, but onSuccess fills a local list of the same name instead of this field.
	 */
	ArrayList<NotActivityAllParser.Matches> tempArrayList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init must run before setupDefaults, which uses the views, the adapter and mListener that
		// init creates.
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
		// Throws ClassCastException if the host activity does not implement ActivityCommunicator.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);

		matchesList = new ArrayList<NotActivityAllParser.Matches>();
		// The three listener fields are field initializers, so they are already set when
		// onCreateView calls init.
		activityGreetingArrayAdapter = new NotActGreetingAdapter(getActivity(),
				matchesList,smileBackListener,followListener,this,notiActiAllCommentListener);

		saveDataInFile = new SaveDataInFile();

		// translate animation define
				translateHeaderView = ((LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.translate_top_layout, null, false);
				View translateView = translateHeaderView.findViewById(R.id.translate_view);
				
				// The spacer is the shared notification header height plus 40dp; its inner view is
				// 14dp shorter than that.
				translateHeaderHeight = Constants.NOTIFICATION_TRANSLATE_HEADER_HEIGHT + DimensionUtils.getPixelFromDp(getActivity(), 40);
				translateView.getLayoutParams().height = translateHeaderHeight - DimensionUtils.getPixelFromDp(getActivity(), 14);

				// Both headers are added here, before setupDefaults sets the adapter, so list
				// positions 0 and 1 are these headers and data rows start at 2.
				listview.addHeaderView(translateHeaderView);

				// Here we are adding a listview header on listview
				listHeader = ((LayoutInflater) getActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.listview_header, null, false);
				listHeaderTxt = (TextView) listHeader
						.findViewById(R.id.listHeaderTxt);

				listview.addHeaderView(listHeader);
				// Forwards show, hide and vertical offset to NotificationActivity as the list
				// scrolls, so the host must be a NotificationActivity.
				mListener = new TranslateAnimationListener(layoutBtm,
						new TranslateAnimationListener.OnScrollListener() {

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
							public void onHide(boolean isHide) {
								((NotificationActivity) getActivity()).hide2();

							}

							@Override
							public void onTranslateY(int translateY) {
								((NotificationActivity) getActivity())
										.translateY(translateY);
							}
						});
				mListener.setTranslateHeaderHeigth(translateHeaderHeight);
				// Starts with the header fully shown.
				mListener.show();
	}

	private void setupDefaults() {
		txtNofeedfound
				.setText(getResources().getString(R.string.greetings_not_found));
		txtNofeedfound.setVisibility(View.GONE);

		swypeLayout.setOnRefreshListener(NotActGreetingFragment.this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);

		listview.setAdapter(activityGreetingArrayAdapter);
		listview.setOnScrollListener(mListener);
		// The same URL serves the first load and every pull-to-refresh.
		url = Constants.LOGIN_PARSER.capabilities.activity_index
				+ "?type=smiles";
		try {
			// Reads the cache written under the same key by onSuccess; any exception, such as a
			// failed cast or an unreadable file, leaves the list empty.
			if (((ArrayList<NotActivityAllParser.Matches>) saveDataInFile.readFromFile("notificationGreetings",
					Constants.NOTIFICATION_ACTIVITY_GREETINGS)) == null
					|| ((ArrayList<NotActivityAllParser.Matches>) saveDataInFile.readFromFile("notificationGreetings",
							Constants.NOTIFICATION_ACTIVITY_GREETINGS))
							.equals("")) {
				PrintLog.debug("meuser", "Db Following Questions null");
			} else {

				matchesList
						.addAll((ArrayList<NotActivityAllParser.Matches>)saveDataInFile.readFromFile("notificationGreetings",
								Constants.NOTIFICATION_ACTIVITY_GREETINGS));
				activityGreetingArrayAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}

		// Offline: keep whatever the cache gave and show the list header text instead of loading.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			activityCommunicator.passDataToActivity(true);
		} else {
			
			if(new NetworkUtil().isInternetConnected(getActivity()))
			{
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
			}
			
			activityCommunicator.passDataToActivity(false);
			// isFirst true makes the request callbacks pass false to the activity, as the online
			// branch just did.
			FeedTask(true, url);
		}
	}

	/**
	 * <code>setupEvents</code> method is the place for events associated with
	 * this layout
	 */
	private void setupEvents() {
		
	}

	@Override
	public void onRefresh() {

		// The swipe spinner is switched off at once; FeedTask shows progress through
		// NotificationActivity.setRefreshing instead.
		swypeLayout.setRefreshing(false);
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			// Brings the header back into view before the list contents change.
			resetTranslateAnimation();
			FeedTask(false, url);
		}
	}

	/**
	 * <code>FeedTask</code> method. Makes a GET call to the server and fills
	 * the greetings list from the response.
	 * 
	 * @param isFirst
	 *            true on the first load of the fragment
	 * @param url
	 *            activity index URL for smiles
	 */
	public void FeedTask(final boolean isFirst, String url) {

		RequestParams params = new RequestParams();
		SpringmeRestClient.get(getActivity(), url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						
						try {
							if(getActivity()!=null)
							{
								((NotificationActivity) getActivity()).setRefreshing(true);
							}
						} catch (Exception e) {
							
						}
						// Clears state left over from any earlier request.
						alertResponse = "";
						
						tempArrayList = new ArrayList<NotActivityAllParser.Matches>();

						// First load passes false, refresh passes true; onFailure and onFinish
						// pass true no matter which.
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
							
							if (responseBody != null) {
								ArrayList<NotActivityAllParser.Matches> tempArrayList = new ArrayList<NotActivityAllParser.Matches>();
								String response = new String(responseBody,
										"utf-8");
								PrintLog.debug("Response", "Resp=" + response);
								Gson gson = new Gson();
								NotActivityAllParser notificationActivityGreetingParser = gson
										.fromJson(
												response,
												NotActivityAllParser.class);

								// A body with no matches still falls through to clear the list, so
								// an empty server reply empties the screen and the cache.
								if (notificationActivityGreetingParser != null
										&& notificationActivityGreetingParser.matches != null) {

									tempArrayList.addAll(notificationActivityGreetingParser.matches);
								}

								// Clear and refill in place, then notify, so the adapter sees the
								// new rows.
								matchesList.clear();
								matchesList
										.addAll(tempArrayList);
								activityGreetingArrayAdapter
										.notifyDataSetChanged();
								checkNofeedFound();
								swypeLayout.setRefreshing(false);
								

								// Overwrites the cache read in setupDefaults, so the next creation
								// starts from this result.
								saveDataInFile.storeOnFile("notificationGreetings",
										Constants.NOTIFICATION_ACTIVITY_GREETINGS,
										matchesList);

							} else {
								// A null body leaves the list unchanged and only updates the
								// empty-state text.
								checkNofeedFound();

							}

						} catch (Exception ex) {
							// Parse or I/O errors are logged and the list keeps its previous
							// contents.
							PrintLog.debug("ex", ex + "");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						activityCommunicator.passDataToActivity(true);
						if (responseBody != null) {

							try {
								String response = "";
								try {
									response = new String(responseBody, "UTF-8");
									PrintLog.debug("FeeAsyn", response);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								JSONObject jsonObject = new JSONObject(response);

								// Only a JSON body whose status is "error" is handled; any other
								// failure, or a body that is not JSON, ends silently in the outer
								// catch.
								if (jsonObject.getString("status").equals(
										"error")) {

									if (jsonObject.getString("status").equals(
											"error")
											&& jsonObject.getString("error")
													.startsWith(
															"401")) {

										// An error starting with "401", or one containing
										// "suspended" or "disabled", is treated as a disabled
										// account.
										alertResponse = getResources()
												.getString(
														R.string.account_disable_dialog);
									} else if (jsonObject.getString("status")
											.equals("error")
											&& jsonObject.getString("error")
													.contains("suspended")
											|| jsonObject.getString("error")
													.contains("disabled")) {

										alertResponse = getResources()
												.getString(
														R.string.account_disable_dialog);
									} else {

										// Any other error text is kept in alertResponse but
										// triggers nothing further here.
										alertResponse = jsonObject
												.getString("error");
									}

									if (!alertResponse.equalsIgnoreCase("")) {

										if (alertResponse
												.equalsIgnoreCase(getResources()
														.getString(
																R.string.account_disable_dialog))) {

											// Logs the user out now; after 1000 ms it shows a long
											// toast, finishes this activity and the main activity,
											// and opens WelcomeActivity.
											new UserPrefrence(getActivity()).setUserLoggedIn(false);
											Handler handler = new Handler();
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
																Toast.LENGTH_LONG)
																.show();
														getActivity()
																.finish();
														Constants.mainActivity.finish();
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

							} catch (Exception ex) {
							}

						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after the request ends, clearing the activity's refresh indicator
						// when still attached.
						activityCommunicator.passDataToActivity(true);
						if(getActivity()!=null)
						{
							((NotificationActivity) getActivity()).setRefreshing(false);
						}

					}

				});

	}

	/**
	 * Shows the "no greetings found" text when the list is empty, hides it
	 * otherwise.
	 */
	private void checkNofeedFound() {
		// Compares the data list only; the two list headers are not counted.
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
			
		} else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}
	
	public void gotoPostQuestion(Intent in)
	{
		PrintLog.debug("xxx", "called frag method");
		// Started through the activity, so the result reaches the activity's onActivityResult
		// rather than this fragment's.
		getActivity().startActivityForResult(in,Constants.POST_ASKME_QUESTION);
	}
	
	public void resetTranslateAnimation() {
		// Null-guarded because mListener is only created in init.
		if (mListener != null) {
			mListener.show();
		}
	}
	
	//Interfaces for click
	SmileBackListener smileBackListener = new SmileBackListener() {
		
		@Override
		public void clicksmileback(String type, String username,int position,NotActivityAllParser.Matches matches) {
			// Checks connectivity on each tap; the task runs only when online.
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
		} else {
				new SmileTask(type,username,position,matches).execute();
	    }
			
	     }
	};
	
	FollowListener followListener = new FollowListener() {
		
	
		@Override
		public void clickfollow(String type, String userName,NotActivityAllParser.Matches matches) {
			
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				// Same online check as smile-back, then a FollowTask for the tapped match.
				new FollowTask(type,userName,matches).execute();
		}
		     }
		};
		
		 	
	    NotiActiAllCommentListener notiActiAllCommentListener = new NotiActiAllCommentListener() {
			
			@Override
			public void CommentClicked(Intent commentInt,NotActivityAllParser.Matches matches) {
				
				// Started from the fragment, so the result comes back to this fragment with
				// request code 1001.
				startActivityForResult(commentInt, 1001);
			}
		};
						      
	//AsyncTask for smileback
		
		private class SmileTask extends AsyncTask<String, Void, String>
		{
			
			String smiletype,userName;
			int position;
			NotActivityAllParser.Matches matches;
			
			/**
			 * position is only logged; the update goes through the matches reference.
			 */
			private SmileTask(String type,String username,int position,NotActivityAllParser.Matches matches)
			{
				smiletype = type;
				userName = username;
				this.position=position;
				this.matches=matches;
				Log.d("tag","position"+position);
			}
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// Pairs with the passDataToActivity(true) call in onPostExecute around the
				// request.
				activityCommunicator.passDataToActivity(false);
			}
			
			@Override
			protected String doInBackground(String... params)
			{
				
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("username", userName));
				valuePairs.add(new BasicNameValuePair("type", smiletype));
				// Posts username and smile type to the smile-add URL off the main thread.
				String response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.profile_smile_add, valuePairs);
			Log.d("tag","Smile response:--"+response);
				return response;
		}
			
			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				
				activityCommunicator.passDataToActivity(true);
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					String stat = jsonObject.getString("success");
					
					// getString turns a JSON boolean true into "true", so both forms pass; a
					// "false" or missing key leaves the row unchanged.
					if(stat.equals("true"))
					{
						Log.d("tag","success smiled");
						matches.setSmiled(true);
						activityGreetingArrayAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}
		

		//Asynctask for following 
		private class FollowTask extends AsyncTask<String, Void, String>
		{
			String followType,followUname;
			NotActivityAllParser.Matches matches;
			public FollowTask(String type,String uname,NotActivityAllParser.Matches matches)
			{
				this.followType = type;
				this.followUname = uname;
				this.matches=matches;
			}
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				activityCommunicator.passDataToActivity(false);
			}
			
			@Override
			protected String doInBackground(String... params)
			{
				String response = "";
				
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("to", followUname));
				
				// Only type "follow" sends a request; any other type leaves response as "", which
				// fails to parse in onPostExecute, so isError becomes true and nothing changes.
				if(followType.equals("follow"))
				{
					response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.follow_user, valuePairs);
				}
				
				// A null reply from postRequest becomes "" and so also ends up as an error.
				if(response == null)
				{
					response = "";
				}
				else
				{
					try
					{
						JSONObject jsonobj = new JSONObject(response);
						String statusString = jsonobj.getString("status");
						
						// An error status returns before the success log; either way the raw
						// response reaches onPostExecute.
						if(statusString.equals("error"))
						{
							return response;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					PrintLog.debug("tag", "Follow success"+response);
				}
				return response;
			}
			
			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				
				activityCommunicator.passDataToActivity(true);
				boolean isError = false;
				
					if(result!=null)
					{
					   try
				       {
				        JSONObject jsonobj = new JSONObject(result);
					    // optString gives "" when status is missing, which counts as success.
					    String statusString = jsonobj.optString("status");
						
						if(statusString.equals("error"))
						{
	                       String errString = "";
							
							errString = jsonobj.getString("error");
							PrintLog.debug("tag", "error:--"+errString);
							isError = true;
						}
					 } catch (JSONException e) {
						// An unparseable reply counts as an error.
						isError = true;
						e.printStackTrace();
					}
				  
					
					if(!isError)
					{
						try
						{
						  Log.d("tag","success");
						  // Marks the nested user item as followed back; any exception, such as a
						  // missing item, is swallowed and the list is not refreshed.
						  matches.item.item.setFollowback(true);
						  activityGreetingArrayAdapter.notifyDataSetChanged();
						}
						catch(Exception e)
								{
								
								}
						
					}
				}
			}
	}	
}
