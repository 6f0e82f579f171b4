/*
 * Shows the "responses" activity feed on the notification screen as a list with pull-to-refresh.
 * On view creation, `init` builds the list, its two header views and a scroll listener that passes
 * show, hide and Y-translation events to the host `NotificationActivity`. `setupDefaults` then
 * fills the list from a file cache and, when online, calls `FeedTask`, which replaces the list,
 * updates the empty-state text and rewrites the cache. A follow tap in a row runs `FollowTask`,
 * which posts to the follow endpoint off the main thread and then marks that row as followed back.
 * The host must be both an `ActivityCommunicator` and a `NotificationActivity`, because both are
 * cast to without a check.
 */
package me.ixtevik.SpringDotMe.NotificationActivityResponse;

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

/**
 * The fragment is its own `SwipeRefreshLayout` listener; `setupDefaults` registers it.
 */
@SuppressLint("NewApi")
public class NotActResponseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private RelativeLayout layoutBtm;
	private TextView txtNofeedfound, listHeaderTxt;
	private String url;
	/**
	 * Holds the message chosen in `onFailure`; it is reset to empty when each request starts.
	 */
	String alertResponse = "";
	private ListView listview;
	private NotActResponseAdapter activityResponseArrayAdapter;
	/**
	 * The adapter is built on this exact list, so every update clears and refills it in place
	 * instead of assigning a new list.
	 */
	private ArrayList<NotActivityAllParser.Matches> matchesList;
	private TranslateAnimationListener mListener;
	private View listHeader, translateHeaderView;
	/**
	 * Pixel height of the spacer header; the scroll listener is given the same value.
	 */
	private int translateHeaderHeight = 0;
	/**
	 * The last row whose follow button was tapped; it is set even when the tap is rejected for
	 * being offline.
	 */
	private NotActivityAllParser.Matches matchesData;
	private SwipeRefreshLayout swypeLayout;

	/**
	 * Reset when each feed request starts; `onSuccess` fills a local list of the same name
	 * instead.
	 */
	ArrayList<NotActivityAllParser.Matches> tempArrayList;
	private ActivityCommunicator activityCommunicator;
	private SaveDataInFile saveDataInFile;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.d("tag", "Oncreate Activity all");
		View view = inflater.inflate(R.layout.fragment_notification_questions,
				null);

		// `init` must run first, because `setupDefaults` uses the views, adapter and scroll
		// listener it creates.
		init(view);
		setupDefaults();
		setupEvents();

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws `ClassCastException` if the host activity does not implement
		// `ActivityCommunicator`.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	private void init(View view) {

		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);

		matchesList = new ArrayList<NotActivityAllParser.Matches>();
		// Passing `followListener` routes follow taps from the rows back into this fragment.
		activityResponseArrayAdapter = new NotActResponseAdapter(getActivity(),
				matchesList, followListener);

		saveDataInFile = new SaveDataInFile();

		translateHeaderView = ((LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.translate_top_layout, null, false);
		View translateView = translateHeaderView
				.findViewById(R.id.translate_view);
		// The spacer is `NOTIFICATION_TRANSLATE_HEADER_HEIGHT` plus 40dp converted to pixels, and
		// the view inside it is set 14dp shorter than that.
		translateHeaderHeight = Constants.NOTIFICATION_TRANSLATE_HEADER_HEIGHT
				+ DimensionUtils.getPixelFromDp(getActivity(), 40);
		translateView.getLayoutParams().height = translateHeaderHeight
				- DimensionUtils.getPixelFromDp(getActivity(), 14);
		// The spacer is added first so it sits above the offline-banner header; both headers are
		// added before `setupDefaults` sets the adapter.
		listview.addHeaderView(translateHeaderView);

		listHeader = ((LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_header, null, false);

		listHeaderTxt = (TextView) listHeader
				.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);

		// Moves `layoutBtm` as the list scrolls and relays show, hide and translation to the host
		// activity; per-item scroll events are ignored.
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
					public void onTranslateY(int translationY) {
						((NotificationActivity) getActivity())
								.translateY(translationY);
					}
				});
		// The listener gets the same height used for the spacer, then starts in the shown state.
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		mListener.show();

	}

	private void setupDefaults() {

		txtNofeedfound.setText(getResources().getString(
				R.string.response_not_found));
		txtNofeedfound.setVisibility(View.GONE);

		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);

		// The endpoint comes from the capabilities in the login response, with the `type` query
		// narrowing it to responses.
		url = Constants.LOGIN_PARSER.capabilities.activity_index
				+ "?type=responses";
		listview.setAdapter(activityResponseArrayAdapter);
		listview.setOnScrollListener(mListener);

		// The cache is read up to three times. A non-null, non-empty value is cast to a list of
		// matches and shown before any network call. A failure in reading or casting is logged or
		// ignored, which leaves the list empty.
		try {
			if (saveDataInFile.readFromFile(
					"notificationactivityresponse",
					Constants.NOTIFICATION_ACTIVITY_RESPONSE) != null
					&& !saveDataInFile.readFromFile(
							"notificationactivityresponse",
							Constants.NOTIFICATION_ACTIVITY_RESPONSE).equals(
							"")) {

				try {

					matchesList
							.addAll((ArrayList<NotActivityAllParser.Matches>) saveDataInFile
									.readFromFile(
											"notificationactivityresponse",
											Constants.NOTIFICATION_ACTIVITY_RESPONSE));

					activityResponseArrayAdapter.notifyDataSetChanged();

					PrintLog.debug("meuser", "Following Qus size from Db:--"
							+ matchesList.size());
				} catch (Exception e) {
					Log.d("meuser", "exception-----" + e);
				}

			} else {
				PrintLog.debug("meuser", "Db Following Questions null");

			}
		} catch (Exception e) {

		}

		// Offline: show the toast and the header banner, pass `true` to the activity and skip the
		// fetch. Online: hide the banner, pass `false` and fetch with `isFirst` set to `true`.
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

	}

	/**
	 * The swipe spinner is stopped at once; progress is shown through
	 * `NotificationActivity.setRefreshing` in the request callbacks instead. The header is brought
	 * back to shown before refetching.
	 */
	public void onRefresh() {
		swypeLayout.setRefreshing(false);
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			resetTranslateAnimation();
			FeedTask(false, url);
		}
	}

	/**
	 * Sends a GET with empty params. `isFirst` picks the flag sent to the activity at start and on
	 * success: `false` for the first load, `true` for a refresh. `onFailure` and `onFinish` always
	 * send `true`, so a first load ends as false, false, true.
	 */
	public void FeedTask(final boolean isFirst, String url) {

		RequestParams params = new RequestParams();

		SpringmeRestClient.get(getActivity(), url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// `getActivity()` is null while the fragment is detached, so the indicator
						// call is guarded. The `activityCommunicator` calls are not guarded.
						if (getActivity() != null)
							((NotificationActivity) getActivity())
									.setRefreshing(true);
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
							if (responseBody != null) {
								// The body is decoded as UTF-8 and parsed by Gson. When `matches`
								// is absent, an empty list replaces the shown rows and the no-feed
								// text appears.
								String response = new String(responseBody,
										"utf-8");

								Gson gson = new Gson();
								NotActivityAllParser notificationActivityResponseParser = gson
										.fromJson(
												response,
												NotActivityAllParser.class);

								if (notificationActivityResponseParser != null) {

									ArrayList<NotActivityAllParser.Matches> tempArrayList = new ArrayList<NotActivityAllParser.Matches>();

									if (notificationActivityResponseParser.matches != null)
										tempArrayList
												.addAll(notificationActivityResponseParser.matches);

									// Clearing and refilling keeps the list instance the adapter
									// holds. The cache is then overwritten with the new contents,
									// even when they are empty.
									matchesList.clear();
									matchesList.addAll(tempArrayList);
									activityResponseArrayAdapter
											.notifyDataSetChanged();

									checkNofeedFound();
									swypeLayout.setRefreshing(false);

									saveDataInFile.storeOnFile(
											"notificationactivityresponse",
											Constants.NOTIFICATION_ACTIVITY_RESPONSE,
											matchesList);

								}

							} else {
								// With a null body the current rows stay and only the empty-state
								// text is refreshed.
								checkNofeedFound();
							}

						} catch (Exception e) {
							// Any decoding, parsing or storing exception is only logged.
							PrintLog.debug("ex", "" + e);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable error) {
						// The error body is read as JSON with `status` and `error`. When `status`
						// is "error", an error starting with "401" or containing "suspended" or
						// "disabled" selects the account-disabled text; any other error text is
						// kept as is in `alertResponse`.
						String response = "";
						activityCommunicator.passDataToActivity(true);
						if (errorResponse != null) {

							try {
								try {
									response = new String(errorResponse,
											"UTF-8");
									PrintLog.debug("FeeAsyn", response);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (Exception e) {
									PrintLog.debug("ex", "" + e);
									// Other decoding failures end the callback here. An
									// `UnsupportedEncodingException` leaves `response` empty, so
									// the JSON parse below throws and is swallowed.
									return;
								}

								JSONObject jsonObject = new JSONObject(response);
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
											&& jsonObject.getString("error")
													.contains("suspended")
											|| jsonObject.getString("error")
													.contains("disabled")) {
										alertResponse = getResources()
												.getString(
														R.string.account_disable_dialog);
									} else {
										alertResponse = jsonObject
												.getString("error");
									}

									// Only the account-disabled text triggers logout: the user is
									// marked logged out, and one second later a toast shows, this
									// activity and `Constants.mainActivity` finish, and
									// `WelcomeActivity` starts. Any exception in that step is
									// ignored.
									if (!alertResponse.equalsIgnoreCase("")
											&& alertResponse
													.equalsIgnoreCase(getResources()
															.getString(
																	R.string.account_disable_dialog))) {
										new UserPrefrence(getActivity())
												.setUserLoggedIn(false);
										(new Handler()).postDelayed(new Runnable() {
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
										}, 1000L);

									}

								}
							} catch (Exception e) {

							}

						}
					}

					// Sends `true` to the activity and clears the host's refreshing indicator,
					// with the same null guard as `onStart`.
					public void onFinish() {
						super.onFinish();
						activityCommunicator.passDataToActivity(true);
						if (getActivity() != null)
							((NotificationActivity) getActivity())
									.setRefreshing(false);
					}
				});
	}

	/**
	 * Posts a follow request in the background and, in `onPostExecute`, flags the tapped row as
	 * followed back. Only the type "follow" sends a request; any other type yields an empty
	 * result, which `onPostExecute` ignores.
	 */
	private class FollowTask extends AsyncTask<String, Void, String> {

		String followType, followUname;
		NotActivityAllParser.Matches matches;

		public FollowTask(String type, String uname, NotActivityAllParser.Matches matchesData) {
			followType = type;
			followUname = uname;
			matches = matchesData;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... param) {
			String response = "";
			// JSON response from server
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			// The form body carries a single field, `to`, with the target username.
			valuePairs.add(new BasicNameValuePair("to", followUname));
			if (followType.equals("follow")) {
				response = HttpPostConnection
						.postRequest(
								Constants.LOGIN_PARSER.capabilities.follow_user,
								valuePairs);
			}
			// A null reply becomes empty, which `onPostExecute` treats as no result. Bodies whose
			// status is "error" are returned unchanged so `onPostExecute` can detect them.
			if (response == null) {
				response = "";
			} else {

				// Parsing server response
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("error")) {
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
			boolean isError = false;

			// Only a JSON body whose status is "error" counts as a failure. Any other non-empty
			// result, including one that is not JSON, marks the row as followed back.
			if (result != null && result.length() > 0) {

				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("status").equals("error")) {
						isError = true;
						String error = jsonObject.getString("error");
						PrintLog.debug("tag", "error:--" + error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (!isError) {
					try {
						Log.d("tag", "success");
						
						// Updates the same row object the adapter holds, then redraws; exceptions
						// from missing nested fields are ignored.
						matches.item.item.setFollowback(true);
						activityResponseArrayAdapter.notifyDataSetChanged();

					} catch (Exception e) {

					}

				}
			}
		}
	}

	// Follow user process
	FollowListener followListener = new FollowListener() {

		@Override
		public void clickfollow(String type, String userName, NotActivityAllParser.Matches matches) {

			// Offline taps show the network toast and send nothing.
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new FollowTask(type, userName,matches).execute();
			}
			matchesData = matches;

		}
	};

	/**
	 * Shows the empty-state text only when the list has no entries; for example, a fetch returning
	 * zero matches shows it.
	 */
	private void checkNofeedFound() {
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}

	/**
	 * Brings the scroll-driven header back to shown before each refresh; it does nothing before
	 * `init` has created the listener.
	 */
	public void resetTranslateAnimation() {
		if (mListener != null)
			mListener.show();
	}

}
