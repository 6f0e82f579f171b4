/*
 * Shows the pending follow requests in a ListView with a translating top header, pull-to-refresh
 * and paging when the list end is reached. onCreateView calls init, setupDefaults and setupEvents
 * in that order. The first page loads through FeedTask only for protected users; offline, a
 * protected user sees the list cached in a file instead. FeedTask parses each page with Gson into
 * matchesList, caches the list, and keeps the next page URL in loadMoreUrl for onListScroll.
 * Accept or deny taps from rows go through requestAcceptListener to RequestTask, which posts the
 * choice and removes that row.
 */
package me.ixtevik.SpringDotMe.NotificationRequests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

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
import org.json.JSONObject;

public class NotificationRequestFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private ListView listview;
	/**
	 * Moves layoutBtm as the list scrolls, relays translate, show and hide to
	 * NotificationActivity, and forwards raw scroll events to onListScroll.
	 */
	private TranslateAnimationListener mListener;
	/**
	 * Comes from Constants. It sets the spacer header's height, less 14 dp, and the top padding of
	 * the hint overlay.
	 */
	private int translateHeaderHeight = 0;
	private View listFooter;
	private View listHeader;
	private TextView listHeaderTxt;
	private ProgressBar progressbarBottom;
	private SwipeRefreshLayout swypeLayout; 

	private TextView txtNofeedfound;
	/**
	 * Latch that allows one page request each time the end zone is reached; it clears only when a
	 * scroll lands outside that zone.
	 */
	private boolean loadMoreProcessing;
	/**
	 * Holds the next field of the last parsed page; null, empty or the text "null" means there are
	 * no more pages.
	 */
	private String loadMoreUrl;
	private NotRequestAdapter requestArrayAdapter;
	/**
	 * The adapter holds this same instance, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<NotificationRequestParser.Matches> matchesList;
	String alertResponse = "";
	private SaveDataInFile saveDataInFile;
	/**
	 * First-page endpoint, set in setupDefaults and reused by onRefresh.
	 */
	private String url;
	private UserPrefrence userPreference;
	private ActivityCommunicator activityCommunicator;
	private RelativeLayout layoutBtm,dialogLayout,topdialogLayout,btmdialogLayout;
	private Button btnTopDialogOk,btnBtmDialogOk;
	private View translateHeaderView;
	private TextView txttopDialog,txtbtmDialog;
	private boolean topDialogOk,btmDialogOk;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notification_questions,
				null);
		// The order matters: setupDefaults uses the views, adapter and mListener built by init,
		// and it may start FeedTask at once.
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// ActivityCommunicator.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		userPreference = new UserPrefrence(getActivity());
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		dialogLayout = (RelativeLayout) view.findViewById(R.id.dialogLayout);
		topdialogLayout = (RelativeLayout) view.findViewById(R.id.topdialogLayout);
		btmdialogLayout = (RelativeLayout) view.findViewById(R.id.btmdialogLayout);
		btnTopDialogOk = (Button) view.findViewById(R.id.btntopOk);
		btnBtmDialogOk = (Button) view.findViewById(R.id.btnbtmOk);
		txttopDialog = (TextView) view.findViewById(R.id.txttopDialog);
		txtbtmDialog = (TextView) view.findViewById(R.id.txtbtmDialog);
		matchesList = new ArrayList<NotificationRequestParser.Matches>();
		// requestAcceptListener is a field initializer, so it is already set when this runs.
		requestArrayAdapter = new NotRequestAdapter(getActivity(), matchesList,requestAcceptListener);
		saveDataInFile = new SaveDataInFile();
		translateHeaderView = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.translate_top_layout, null, false);
		View translateView = translateHeaderView
				.findViewById(R.id.translate_view);
		translateHeaderHeight = Constants.NOTIFICATION_TRANSLATE_HEADER_HEIGHT;
		// The spacer is the header height minus 14 dp converted to pixels, so the first rows start
		// just under the translated header.
		translateView.getLayoutParams().height = translateHeaderHeight
				- DimensionUtils.getPixelFromDp(getActivity(), 14);
		// The headers and the footer are added before setAdapter in setupDefaults. Scroll counts
		// include these two headers and the footer.
		listview.addHeaderView(translateHeaderView);
		// Pushes the hint bubble below the header area.
		dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);
		listHeader = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_header, null, false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);
		listFooter = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_footer, null, false);
		progressbarBottom = (ProgressBar) listFooter
				.findViewById(R.id.progressbarBottom);
		listview.addFooterView(listFooter);

		mListener = new TranslateAnimationListener(layoutBtm,
				new TranslateAnimationListener.OnScrollListener() {

					@Override
					public void onTranslateY(int y) {
						((NotificationActivity) getActivity()).translateY(y);
					}

					@Override
					public void onShow(boolean isShowFloatingButton) {
						((NotificationActivity) getActivity())
								.show();
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						onListScroll(view, firstVisibleItem, visibleItemCount,
								totalItemCount);
					}

					@Override
					public void onHide(boolean isShowFloatingButton) {
						((NotificationActivity) getActivity())
								.hide();
					}
				});

		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		// Starts with the header shown.
		mListener.show();
	}

	private void setupDefaults() {
		txtNofeedfound.setText(getResources().getString(R.string.request_not_found));
		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);
		listview.setOnScrollListener(mListener);
		listview.setAdapter(requestArrayAdapter);
		// Needs Constants.LOGIN_PARSER to be filled in before this fragment is created.
		url=Constants.LOGIN_PARSER.capabilities.follow_requests;
		// On the first visit the hint overlay is shown and the list is disabled until setupEvents
		// dismisses the overlay.
		if(userPreference.getNotifyRequestFirstTime())
		{
			topdialogLayout.setBackgroundResource(R.drawable.topright);
			txttopDialog.setText(getResources().getString(R.string.notification_request_hint));
			dialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(false);
		}else
		{
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);

		}
		
		// Offline path: shows the header message, and for protected users fills the list from the
		// file that FeedTask's onSuccess writes under the same name and key.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
			if(userPreference.IsUserProtected())
			     {
				if ((ArrayList<NotificationRequestParser.Matches>) saveDataInFile.readFromFile(
						"notificationRequest",
						Constants.NOTIFICATION_REQUEST) != null
						&& !((ArrayList<NotificationRequestParser.Matches>) saveDataInFile
								.readFromFile("notificationRequest",
										Constants.NOTIFICATION_REQUEST))
								.equals("")) {
					try {
						   // The file is read again here. Any exception while adding is logged,
						   // and the list keeps what it had.
						   matchesList.addAll((ArrayList<NotificationRequestParser.Matches>) saveDataInFile
								.readFromFile("notificationRequest",
										Constants.NOTIFICATION_REQUEST));
							requestArrayAdapter.notifyDataSetChanged();
							PrintLog.debug("meuser", "Following Qus size from Db:--"
									  + matchesList.size());
					} catch (Exception e) {
						Log.d("meuser", "exception-----" + e);

					}
				} else {
					PrintLog.debug("meuser", "Db Following Questions null");
				}
			  }else{
				  // Users who are not protected fetch no request list, and the empty text stays
				  // hidden.
				  activityCommunicator.passDataToActivity(true);
				  txtNofeedfound.setVisibility(View.GONE);
			  }
			
		} else {
			
			if (new NetworkUtil().isInternetConnected(getActivity())) {
			listHeaderTxt.setVisibility(View.GONE);
			listHeader.setVisibility(View.GONE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			}
			PrintLog.debug("request", "From Notification req"+userPreference.IsUserProtected());
			PrintLog.debug("request", "From Notification req constants"+Constants.LOGIN_PARSER.user_info.isProtected);
          if(userPreference.IsUserProtected())
          {
				activityCommunicator.passDataToActivity(false);
				// isfirst true and isLoadMore false: a first load that replaces the list.
				FeedTask(true, false, url);
          }else{
        	  activityCommunicator.passDataToActivity(true);
			  txtNofeedfound.setVisibility(View.GONE);
          }
			
		}
	}

	private void setupEvents() {
		// A tap on the overlay or on OK both save that the hint was seen and re-enable the list.
		dialogLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogLayout.setVisibility(View.GONE);
				userPreference.setNotifyRequestFirstTime(false);
				listview.setEnabled(true);
				
			}
		});
		btnTopDialogOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogLayout.setVisibility(View.GONE);
				userPreference.setNotifyRequestFirstTime(false);
				listview.setEnabled(true);
			}
		});
	}
	/**
	 * Posts the username to follow_approve when type equals "accept" ignoring case, and to
	 * follow_deny for any other value. On success with a body, removes the row that was at position
	 * when tapped. On failure the list is left unchanged.
	 */
	public void RequestTask(final String type,final String uname,final int position) {
		RequestParams params = new RequestParams();
		params.put("username",uname);
		String url;
		if(type.equalsIgnoreCase("accept"))
		{
			url=Constants.LOGIN_PARSER.capabilities.follow_approve;
		}else
		{
			url=Constants.LOGIN_PARSER.capabilities.follow_deny;
		}
		// Captures the item itself rather than the index, so the removal on success targets the
		// same row even if the list changes first. get throws if position is not within
		// matchesList.
		final NotificationRequestParser.Matches removedItem = matchesList.get(position);
		SpringmeRestClient.post(getActivity(), url,params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				     // Both outcomes send true to the host, undoing the false sent by
				     // clickrequest.
				     activityCommunicator.passDataToActivity(true);
						if (responseBody != null) {
							try {
								String response = new String(responseBody,
										"utf-8");
								// The removal runs only after the body decodes as UTF-8.
								matchesList.remove(removedItem);
								requestArrayAdapter.notifyDataSetChanged();
							} catch (Exception ex) {
								PrintLog.debug("ex", "" + ex);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						activityCommunicator.passDataToActivity(true);
					}
				});
	}

	@Override
	public void onRefresh() {
		// Stops the swipe spinner at once. Load progress is shown instead through
		// NotificationActivity.setRefreshing in FeedTask.
		swypeLayout.setRefreshing(false);
		
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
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
			// Shows the header again before the reload.
			resetTranslateAnimation();
			if(userPreference.IsUserProtected())
	          {
				activityCommunicator.passDataToActivity(false);
				// isfirst false and isLoadMore false: the list is cleared and replaced by the
				// response.
				FeedTask(false, false, url);
	          }else{
	        	  activityCommunicator.passDataToActivity(true);
				  txtNofeedfound.setVisibility(View.GONE);
	          }
			
		}
	}

	/**
	 * isfirst picks the flag sent to the host in onStart and onSuccess: false for a first load,
	 * true otherwise. isLoadMore decides whether the footer spinner shows and whether the list is
	 * cleared. A refresh passes false, false and replaces the list; a scroll passes false, true
	 * and appends to it.
	 */
	public void FeedTask(final boolean isfirst, final boolean isLoadMore,String url) {

		RequestParams params = new RequestParams();
		SpringmeRestClient.get(getActivity(),url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						// The response may arrive after the fragment has been detached, when
						// getActivity returns null.
						if (getActivity() != null) {
							((NotificationActivity) getActivity())
									.setRefreshing(true);
						}
						alertResponse = "";
						if (isLoadMore == false) {
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
						} else {
							listFooter.setVisibility(View.VISIBLE);
							progressbarBottom.setVisibility(View.VISIBLE);
						}
						
						if (isfirst) {
							activityCommunicator.passDataToActivity(false);
						} else {
							activityCommunicator.passDataToActivity(true);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						if (isLoadMore == false) {
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
						} else {
							listFooter.setVisibility(View.VISIBLE);
							progressbarBottom.setVisibility(View.VISIBLE);
						}
						
						if (isfirst) {
							activityCommunicator.passDataToActivity(false);
						} else {
							activityCommunicator.passDataToActivity(true);
						}
						
						if (responseBody != null) {
							try {
								String response = new String(responseBody,
										"utf-8");
								Gson gson=new Gson();
								NotificationRequestParser
										notificationRequestParser = gson
												.fromJson(
														response,
														NotificationRequestParser.class);
								if (notificationRequestParser != null) {
									
									// The list is cleared only for a non-paging load whose
									// response has matches, so a response without matches leaves
									// the old rows on screen.
									if(isLoadMore==false&&notificationRequestParser.matches!=null)
									{
										matchesList.clear();
									}
									
									if (notificationRequestParser.matches != null) {
										matchesList
												.addAll(notificationRequestParser.matches);
									}
									// Caches the whole accumulated list after every page, not just
									// the new page.
									saveDataInFile.storeOnFile(
											"notificationRequest",
											Constants.NOTIFICATION_REQUEST,
											matchesList);
									// A null or "null" next value stops further paging in
									// onListScroll.
									loadMoreUrl = notificationRequestParser.next;

									requestArrayAdapter.notifyDataSetChanged();
									checkNofeedFound();
									swypeLayout.setRefreshing(false);
								}
							} catch (Exception ex) {
								// Malformed JSON or any other parse exception is logged, and the
								// list stays unchanged.
								PrintLog.debug("ex", "" + ex);

							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						activityCommunicator.passDataToActivity(true);
						listFooter.setVisibility(View.GONE);
						progressbarBottom.setVisibility(View.GONE);

						if (responseBody != null) {
							String responseString = "";
							try {
								try {
									responseString = new String(
											responseBody, "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

							} catch (Exception ex) {
								PrintLog.debug("ex", "" + ex);
								// Returns only if decoding throws something other than
								// UnsupportedEncodingException, which is caught inside.
								return;
							}

							// Expects a body like {"status":"error","error":"..."}. An error
							// starting with 401, or containing suspended or disabled, maps to the
							// account-disabled text; any other error text is kept as is. A body
							// without these keys throws JSONException, which is ignored.
							try {
								JSONObject jsonObject = new JSONObject(
										responseString);
								if (jsonObject.getString("status").equals(
										"error")) {
									if (jsonObject.getString("status").equals(
											"error")
											&& jsonObject.getString("error")
													.startsWith("401")) {
										alertResponse = getResources()
												.getString(
														R.string.account_disable_dialog);
									} else if (jsonObject.getString("status")
											.equals("error")
											&& jsonObject.getString("error").contains("suspended") || jsonObject.getString("error").contains("disabled")) {
										alertResponse = getResources()
												.getString(
														R.string.account_disable_dialog);
									} else {
										alertResponse = jsonObject
												.getString("error");
									}

									// Only the account-disabled case logs the user out. It clears
									// the logged-in flag, then after 1000 ms shows a toast,
									// finishes this activity and Constants.mainActivity, and opens
									// WelcomeActivity.
									if (!alertResponse.equalsIgnoreCase("")
											&& alertResponse.equalsIgnoreCase(getResources().getString(R.string.account_disable_dialog))){
										new UserPrefrence(getActivity()).setUserLoggedIn(false);
										Handler myHandler = new Handler();
								        myHandler.postDelayed(new Runnable() {
								            public void run() {
								                // Exceptions are swallowed here, for example when
								                // getActivity is null because the fragment was
								                // detached during the delay.
								                try {
									            Toast.makeText(getActivity(), "" + getResources().getString(R.string.account_disable_dialog), Toast.LENGTH_LONG).show();
									            getActivity().finish();
												Constants.mainActivity
														.finish();

												startActivity(new Intent(
														getActivity(),
														WelcomeActivity.class));
								                } catch (Exception e) {}
								            }
								        }, 1 * 1000); // wait for 1 seconds 
									}

								}
							} catch (Exception e) {
								
							}
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Resets the host flag, hides the footer spinner that onStart may have
						// shown, and stops the activity's refresh indicator.
						activityCommunicator.passDataToActivity(true);
						listFooter.setVisibility(View.GONE);
						progressbarBottom.setVisibility(View.GONE);
						if (getActivity() != null) {
							((NotificationActivity) getActivity())
									.setRefreshing(false);
						}

					}

				});

	}

	/**
	 * Called only from FeedTask's success path, so removals made by RequestTask and the offline
	 * cache load do not update the empty text.
	 */
	private void checkNofeedFound() {
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}
	
	private void onListScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible position reaches within two of the end. For example, with
		// two headers, nine rows and the footer, totalItemCount is 12; firstVisibleItem 3 and
		// visibleItemCount 7 give 12 - 2 = 10 <= 3 + 7 = 10, so it fires.
		if ((totalItemCount - 2) <= (firstVisibleItem + visibleItemCount)) {
			if (!loadMoreProcessing) {
				loadMoreProcessing = true;
				// An empty list never pages; its first page comes from setupDefaults or onRefresh.
				if (matchesList.size() > 0) {
					if (!new NetworkUtil().isInternetConnected(getActivity())) {
						new AlertUtils().showNetworkToast(getActivity());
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
						if (loadMoreUrl != null && !loadMoreUrl.equals("")
								&& !loadMoreUrl.equals("null")) {
							
							if(userPreference.IsUserProtected())
					          {
								activityCommunicator.passDataToActivity(false);
								// Appends the next page using the stored loadMoreUrl instead of
								// url.
								FeedTask(false, true,loadMoreUrl);
					          }else{
					        	  activityCommunicator.passDataToActivity(true);
								  txtNofeedfound.setVisibility(View.GONE);
					          }
						} else {
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
						}
					}
				}
			}
		} else {
			// Scrolling out of the end zone re-arms the latch.
			loadMoreProcessing = false;
		}
	}

	public void resetTranslateAnimation() {
		if (mListener != null) {
			mListener.show();
		}
	}
	RequestAcceptListener requestAcceptListener=new RequestAcceptListener() {
		
		@Override
		public void clickrequest(String type,String username,int position) {
			// Offline, the tap only shows a toast and the row stays. Online, the host gets false
			// before the post starts.
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				activityCommunicator.passDataToActivity(false);
				RequestTask(type, username, position);
			}
		}
	};
}
