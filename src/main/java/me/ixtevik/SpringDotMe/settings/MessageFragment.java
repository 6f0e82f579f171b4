/*
 * Shows the account's email and push notification settings as toggle buttons inside list headers,
 * loads them from the server and posts them back on Save. onCreateView runs init, which stores
 * every view and builds the confirmation dialog, then setupDefaults, which fetches the settings,
 * then setupEvents, which wires the save button and one shared check listener; both later steps
 * need the fields init sets. A GET response is parsed with Gson into a MessageParser and mapped
 * onto the toggles by setEmailSettings, while the shared listener keeps each multi-choice group to
 * one checked button. SaveAccountEmailSettingsTask turns the toggle states into form parameters
 * and posts them, and a successful save shows a dialog that closes itself.
 */
package me.ixtevik.SpringDotMe.settings;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.google.gson.Gson;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.settingsMessage.MessageParser;
import me.ixtevik.SpringDotMe.utils.MeTranslateAnimationListener;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that a pull on the swipe layout calls onRefresh, which reloads
 * the settings from the server.
 */
public class MessageFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * The 23 toggles form five single email flags, four exclusive groups (direct inbox with
	 * nothanks, follow and fromanyone; bulk inbox with three inbox buttons; response with three
	 * resp buttons; comment with four buttons) and five push flags; init finds all of them in the
	 * content header.
	 */
	private ToggleButton newstogglebtn,smiletogglebtn,responsetogglebtn,topictogglebtn,followpublictogglebtn,
	nothankstogglebtn,followtogglebtn,fromanyonetogglebtn,inboxnothankstoggle,inboxfollowtogglebtn,
	inboxanyonetogglebtn,respNothankstogglebtn,respfollowtogglebtn,respanyonetogglebtn,cmtNothankstogglebtn,
			frndscmttogglebtn,anyonecmttogglebtn,cmttogglebtn,newquestiontogglebtn,newfollowertogglebtn,
	receivesmiletogglebtn,receivecmnttogglebtn,receiveresptogglebtn;
	
private Button btnSave;
private ActivityCommunicator activityCommunicator;
private SwipeRefreshLayout swypeLayout;
/**
 * Holds the last parsed GET response; each successful load replaces it.
 */
private MessageParser messageParser;
/**
 * Error text chosen by a failed GET; each GET resets it to empty at start so an earlier failure is
 * not compared again.
 */
String alertResponse = "";
/**
 * Scroll listener that moves layoutBtm and reports show and translate events to the host; it is
 * built in init, and resetTranslateAnimation checks it for null.
 */
private MeTranslateAnimationListener mListener;
private ListView mListView;
/**
 * Height given both to the spacer header and to the scroll listener, so the two agree on how far
 * the header moves.
 */
private int translateHeaderHeight = 0;
private RelativeLayout layoutBtm;
/**
 * Built once in init and reused by showDialog for each successful save; onDestroyView dismisses
 * it.
 */
private Dialog postDialog;
/**
 * Holds the pending auto-dismiss runnable so onDestroyView can cancel it; the one-second logout
 * delay in the GET failure path uses its own Handler and is not cancelled there.
 */
private final Handler dialogHandler = new Handler();
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Casts the host to ActivityCommunicator; a host that does not implement it throws
		// ClassCastException here. The request callbacks use this field without a null check, so
		// they rely on this assignment.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Brings the translate header back into view each time the fragment resumes.
		resetTranslateAnimation();
	}

	@Override
	public void onDestroyView() {
		// Removes any pending auto-dismiss before the view is destroyed, so the delayed runnable
		// cannot act after teardown; a dialog that is still showing is closed directly.
		dialogHandler.removeCallbacksAndMessages(null);
		if (postDialog != null) {
			postDialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's root params are not resolved against the
		// container. init must run first because setupDefaults and setupEvents use the views it
		// stores.
		View view = inflater.inflate(R.layout.fragmentmessage, null);
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}

	/**
	 * init view
	 */
	private void init(View view) {

		// The list has no adapter; its content is two header views: a spacer whose height drives
		// the translate animation, then the settings content with every toggle and the save
		// button.
		swypeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swypeLayout);
		mListView = (ListView) view.findViewById(R.id.list_view);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemHeaderView = inflater.inflate(R.layout.translate_top_layout,
				null, false);
		View ivTranslateView = itemHeaderView.findViewById(R.id.translate_view);
		translateHeaderHeight = Constants.SETTINGS_TRANSLATE_HEADER_HEIGHT;
		// Setting the height on the spacer's existing layout params makes the first header exactly
		// translateHeaderHeight tall.
		ivTranslateView.getLayoutParams().height = translateHeaderHeight;
		// Headers are added before setAdapter because older platform versions require that order.
		mListView.addHeaderView(itemHeaderView);

		View header = getActivity().getLayoutInflater().inflate(
				R.layout.settings_messages_fragment_content, null, false);
		mListView.addHeaderView(header);

		// Both callbacks cast getActivity() to SettingsActivity, so this fragment only works when
		// SettingsActivity hosts it.
		mListener = new MeTranslateAnimationListener(layoutBtm,
				new MeTranslateAnimationListener.OnScrollListener() {

					@Override
					public void onShow(boolean isShow) {
						((SettingsActivity) getActivity()).show();
					}

					@Override
					public void onTranslateY(int translationY) {
						((SettingsActivity) getActivity())
								.translateY(translationY);
					}
				});
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		mListener.show();
		// A null adapter still lets the ListView show its headers, so the settings content scrolls
		// and drives the scroll listener.
		mListView.setAdapter(null);
		mListView.setOnScrollListener(mListener);
		// Every lookup goes through the content header and not the fragment root, because the
		// toggles live in that separately inflated header.
		btnSave = (Button) header.findViewById(R.id.btnSave);
		newstogglebtn = (ToggleButton) header.findViewById(R.id.newstogglebtn);
		smiletogglebtn = (ToggleButton) header.findViewById(R.id.smiletogglebtn);
		responsetogglebtn = (ToggleButton) header.findViewById(R.id.responsetogglebtn);
		topictogglebtn = (ToggleButton) header.findViewById(R.id.topictogglebtn);
		followpublictogglebtn = (ToggleButton) header.findViewById(R.id.followpublictogglebtn);
		nothankstogglebtn = (ToggleButton) header.findViewById(R.id.nothankstogglebtn);
		followtogglebtn = (ToggleButton) header.findViewById(R.id.followtogglebtn);
		fromanyonetogglebtn = (ToggleButton) header.findViewById(R.id.fromanyonetogglebtn);
		inboxnothankstoggle = (ToggleButton) header.findViewById(R.id.inboxnothankstoggle);
		inboxfollowtogglebtn = (ToggleButton) header.findViewById(R.id.inboxfollowtogglebtn);
		inboxanyonetogglebtn = (ToggleButton) header.findViewById(R.id.inboxanyonetogglebtn);
		respNothankstogglebtn = (ToggleButton) header.findViewById(R.id.respNothankstogglebtn);
		respfollowtogglebtn = (ToggleButton) header.findViewById(R.id.respfollowtogglebtn);
		respanyonetogglebtn = (ToggleButton) header.findViewById(R.id.respanyonetogglebtn);
		cmtNothankstogglebtn = (ToggleButton) header.findViewById(R.id.cmtNothankstogglebtn);
		frndscmttogglebtn = (ToggleButton) header.findViewById(R.id.frndscmttogglebtn);
		anyonecmttogglebtn = (ToggleButton) header.findViewById(R.id.anyonecmttogglebtn);
		cmttogglebtn = (ToggleButton) header.findViewById(R.id.cmttogglebtn);
		newquestiontogglebtn = (ToggleButton) header.findViewById(R.id.newquestiontogglebtn);
		newfollowertogglebtn = (ToggleButton) header.findViewById(R.id.newfollowertogglebtn);
		receivesmiletogglebtn = (ToggleButton) header.findViewById(R.id.receivesmiletogglebtn);
		receivecmnttogglebtn = (ToggleButton) header.findViewById(R.id.receivecmnttogglebtn);
		receiveresptogglebtn = (ToggleButton) header.findViewById(R.id.receiveresptogglebtn);
		
		// The confirmation dialog is built once with its text already set; showDialog only adjusts
		// its window and shows it.
		postDialog = new Dialog(getActivity());
		postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog
				.setContentView(R.layout.thanksdialog2);

		dialogContent = (SSTextView) postDialog
				.findViewById(R.id.txt_thanksDialogContent);
		dialogContent.setText(getResources().getString(R.string.settings_changes_saved));
	}

	/**
	 * default setup on init screen
	 */
	private void setupDefaults() {
		// Alignment first runs on the toggles' layout defaults, before any data arrives.
		alignall();
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);
		// With no connection only a toast appears, and the toggles keep their layout defaults
		// until a pull-to-refresh succeeds.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			// passDataToActivity(false) is sent before a request starts and the callbacks send
			// true when it ends; saves use the same pairing.
			activityCommunicator.passDataToActivity(false);
			GetAccountEmailSettingsTask();
		}
		
	}
	/**
	 * set listener
	 */
	private void setupEvents() {
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// Save checks connectivity first; when offline it shows a toast and sends nothing.
				if (!new NetworkUtil().isInternetConnected(getActivity())) {
					new AlertUtils().showNetworkToast(getActivity());
				} else {
					 activityCommunicator.passDataToActivity(false);
					 SaveAccountEmailSettingsTask();
				}
			
			}
		});
		// One shared listener handles every toggle. It is attached before the GET response
		// arrives, so the setChecked calls in setEmailSettings also run it.
		newstogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		smiletogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		responsetogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		topictogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		followpublictogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		nothankstogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		followtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		fromanyonetogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		inboxnothankstoggle.setOnCheckedChangeListener(checkedchangeListener);
		inboxfollowtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		inboxanyonetogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		respNothankstogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		respfollowtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		respanyonetogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		cmtNothankstogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		frndscmttogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		anyonecmttogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		cmttogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		newquestiontogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		newfollowertogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		receivesmiletogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		receivecmnttogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		receiveresptogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		
	}

	@Override
	public void onRefresh() {
		Log.d("tag", "onRefresh");
		// The swipe spinner stops at once; during the reload, progress shows through
		// SettingsActivity.setRefreshing from the request callbacks.
		swypeLayout.setRefreshing(false);
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			GetAccountEmailSettingsTask();
		}
	}
	/**
	 * get account setting method
	 */
	private void GetAccountEmailSettingsTask() {

		RequestParams params = new RequestParams();

		// The URL comes from the capabilities loaded at login, and the request carries no
		// parameters.
		SpringmeRestClient.get(getActivity(),
				Constants.LOGIN_PARSER.capabilities.account_get_email_settings,
				params,  new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						// The host may be gone when callbacks run, so the refresh indicator is
						// touched only while getActivity() is non-null.
						if (getActivity() != null) {
							((SettingsActivity) getActivity())
									.setRefreshing(true);
						}
						alertResponse = "";
						activityCommunicator.passDataToActivity(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// called when response HTTP status is "200 OK"
						try {

							activityCommunicator.passDataToActivity(true);
							// The body is decoded as UTF-8 and parsed straight into MessageParser;
							// a null body or malformed JSON throws, the exception is only logged,
							// and the toggles keep their current states.
							String response = new String(responseBody, "utf-8");
							PrintLog.error("Response", response);
							if (response != null) {
								
								Gson gson = new Gson();
								
								messageParser  = gson.fromJson(
										response, MessageParser.class);
								
								 setEmailSettings(messageParser);
							}
						} catch (Exception e) {
							// A failed parse leaves messageParser as it was and the screen
							// unchanged, with no message to the user.
							PrintLog.debug("ws",
									"Excption" + e);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// called when the request fails, e.g. with an error
						// HTTP status such as 401, 403, 404
						activityCommunicator.passDataToActivity(true);
						String response = null;
						try {
							// A null body makes the String constructor throw; the empty catch
							// leaves response null, so the rest of the failure handling is
							// skipped.
							response = new String(responseBody, "utf-8");
						} catch (Exception e) {
						}
						if (response != null) {
							try {
								JSONObject jsonObj = new JSONObject(response);
								// A body without a status string makes getString throw
								// JSONException, and the outer empty catch ends handling silently.
								if (jsonObj.getString("status").equals("error")) {
									if (jsonObj.getString("status").equals(
											"error")
											&& jsonObj.getString("error")
													.startsWith("401")) {
										// An error text starting with "401", for example "401
										// Unauthorized", takes this branch. A text containing
										// "suspended" or "disabled" takes the next one, and both
										// set the account-disabled message. Any other error keeps
										// its raw text.
										alertResponse = getResources()
												.getString(
														R.string.account_disable_dialog);
									} else if ((jsonObj.getString("status")
											.equals("error") && jsonObj
											.getString("error").contains(
													"suspended"))
											|| jsonObj.getString("error")
													.contains("disabled")) {
										alertResponse = getResources()
												.getString(
														R.string.account_disable_dialog);
									} else {
										alertResponse = jsonObj
												.getString("error");
									}
									// Only the account-disabled message leads to the logout below.
									if (!alertResponse.equalsIgnoreCase("")
											&& alertResponse
													.equalsIgnoreCase(getResources()
															.getString(
																	R.string.account_disable_dialog))) {
										UserPrefrence prefrence = new UserPrefrence(
												getActivity());
										// The logged-out flag is written at once; the screen
										// change waits one second.
										prefrence.setUserLoggedIn(false);
										// After 1000 ms a toast appears, this activity and
										// Constants.mainActivity finish, and WelcomeActivity
										// starts; any exception inside, such as one caused by a
										// detached fragment, is swallowed.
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
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after both success and failure, so the refresh indicator
						// and passDataToActivity(true) are reset on either path.
						if (getActivity() != null) {
							((SettingsActivity) getActivity())
									.setRefreshing(false);
						}
						activityCommunicator.passDataToActivity(true);
					}
				});

	}
	/**
	 * set Default setting using api response
	 * @param messageParser
	 */
	private void setEmailSettings(MessageParser messageParser)
	{
		
		
		
		// Each flag is read in its own try block. A null section or field throws
		// NullPointerException there, and only that toggle falls back to unchecked. Single flags
		// count as on for "1" or "true", ignoring case; for example general "TRUE" checks
		// newstogglebtn, while "0" or "yes" unchecks it.
		try{
			if(messageParser.email_settings.general.equalsIgnoreCase("1")||messageParser.email_settings.general.equalsIgnoreCase("true"))
			{
				newstogglebtn.setChecked(true);
			}
			else
			{
				newstogglebtn.setChecked(false);
			}
		}catch (Exception e) {
			newstogglebtn.setChecked(false);
		}
		
		try{
			if(messageParser.email_settings.answersmile.equalsIgnoreCase("1")||messageParser.email_settings.answersmile.equalsIgnoreCase("true"))
			{
				smiletogglebtn.setChecked(true);
			}
			else
			{
				smiletogglebtn.setChecked(false);
			}
		}catch (Exception e) {
			smiletogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.mention.equalsIgnoreCase("true")||messageParser.email_settings.mention.equalsIgnoreCase("1"))
			{
				responsetogglebtn.setChecked(true);
			}
			else
			{
				responsetogglebtn.setChecked(false);
			}
		}catch (Exception e) {
			responsetogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.topic_notification.equalsIgnoreCase("true")||messageParser.email_settings.topic_notification.equalsIgnoreCase("1"))
			{
				topictogglebtn.setChecked(true);
			}
			else
			{
				topictogglebtn.setChecked(false);
			}
		}catch (Exception e) {
			topictogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.follow_notification.equalsIgnoreCase("true")||messageParser.email_settings.follow_notification.equalsIgnoreCase("1"))
			{
				followpublictogglebtn.setChecked(true);
			}
			else
			{
				followpublictogglebtn.setChecked(false);
			}
		}catch (Exception e) {
			followpublictogglebtn.setChecked(false);
		}
		try{
			// The direct inbox group maps the exact strings "0", "1" and "2" to nothanks, follow
			// and fromanyone. Each setChecked that changes state runs the shared listener; for
			// "1", checking followtogglebtn unchecks its siblings and disables itself.
			if(messageParser.email_settings.direct_inbox_notification.equals("0"))
			{
				nothankstogglebtn.setChecked(true);
			}
			else
			{
				nothankstogglebtn.setChecked(false);
			}}catch (Exception e) {
			nothankstogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.direct_inbox_notification.equals("1"))
			{
				followtogglebtn.setChecked(true);
			}
			else
			{
				followtogglebtn.setChecked(false);
			}
			}catch (Exception e) {
			followtogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.direct_inbox_notification.equals("2"))
			{
				fromanyonetogglebtn.setChecked(true);
			}
			else
			{
				fromanyonetogglebtn.setChecked(false);
			}
			}catch (Exception e) {
			fromanyonetogglebtn.setChecked(false);
		}
		
		try{
			// "false" also selects nothanks: the three blocks above leave all three unchecked,
			// then this block checks nothanks. It has no else branch and an empty catch, so any
			// other value leaves the earlier result as it is.
			if(messageParser.email_settings.direct_inbox_notification.equals("false"))
			{
				nothankstogglebtn.setChecked(true);
			}
					}catch (Exception e) {
			
		}
		try{
			// Bulk inbox uses the same "0", "1", "2" and "false" mapping as the direct inbox
			// group.
			if(messageParser.email_settings.bulk_inbox_notification.equals("0"))
			{
				inboxnothankstoggle.setChecked(true);
			}
			else
			{
				inboxnothankstoggle.setChecked(false);
			}}catch (Exception e) {
			inboxnothankstoggle.setChecked(false);
		}
		try{
			if(messageParser.email_settings.bulk_inbox_notification.equals("1"))
			{
				inboxfollowtogglebtn.setChecked(true);
			}
			else
			{
				inboxfollowtogglebtn.setChecked(false);
			}
			}catch (Exception e) {
			inboxfollowtogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.bulk_inbox_notification.equals("2"))
			{
				inboxanyonetogglebtn.setChecked(true);
			}
			else
			{
				inboxanyonetogglebtn.setChecked(false);
			}
			}catch (Exception e) {
			inboxanyonetogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.bulk_inbox_notification.equals("false"))
			{
				inboxnothankstoggle.setChecked(true);
			}
					}catch (Exception e) {
			
		}
		try{
			// The response group uses the same mapping onto its three buttons.
			if(messageParser.email_settings.response.equals("0"))
			{
				respNothankstogglebtn.setChecked(true);
			}
			else
			{
				respNothankstogglebtn.setChecked(false);
			}}catch (Exception e) {
			respNothankstogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.response.equals("1"))
			{
				respfollowtogglebtn.setChecked(true);
			}
			else
			{
				respfollowtogglebtn.setChecked(false);
			}
			}catch (Exception e) {
			respfollowtogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.response.equals("2"))
			{
				respanyonetogglebtn.setChecked(true);
			}
			else
			{
				respanyonetogglebtn.setChecked(false);
			}
			}catch (Exception e) {
			respanyonetogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.response.equals("false"))
			{
				respNothankstogglebtn.setChecked(true);
			}
					}catch (Exception e) {
			
		}
		
		try{
			// The comment group adds a fourth value: "3" selects cmttogglebtn, and "false" again
			// falls back to cmtNothankstogglebtn.
			if(messageParser.email_settings.comment.equals("0"))
			{
				cmtNothankstogglebtn.setChecked(true);
			}
			else
			{
				cmtNothankstogglebtn.setChecked(false);
			}}catch (Exception e) {
			cmtNothankstogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.comment.equals("1"))
			{
				frndscmttogglebtn.setChecked(true);
			}
			else
			{
				frndscmttogglebtn.setChecked(false);
			}
			}catch (Exception e) {
			frndscmttogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.comment.equals("2"))
			{
				anyonecmttogglebtn.setChecked(true);
			}
			else
			{
				anyonecmttogglebtn.setChecked(false);
			}
			}catch (Exception e) {
			anyonecmttogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.comment.equals("3"))
			{
				cmttogglebtn.setChecked(true);
			}
			else
			{
				cmttogglebtn.setChecked(false);
			}
			}catch (Exception e) {
			cmttogglebtn.setChecked(false);
		}
		try{
			if(messageParser.email_settings.comment.equals("false"))
			{
				cmtNothankstogglebtn.setChecked(true);
			}
					}catch (Exception e) {
			
		}
		try{
			// The push flags come from the ios_notifications section and use the same "true" or
			// "1" test as the single email flags.
			if(messageParser.ios_notifications.questions.equalsIgnoreCase("true")||messageParser.ios_notifications.questions.equalsIgnoreCase("1"))
			{
			newquestiontogglebtn.setChecked(true);
			}
			else
			{
				newquestiontogglebtn.setChecked(false);
			}}catch (Exception e) {
			newquestiontogglebtn.setChecked(false);
		}
			
		try{
			if(messageParser.ios_notifications.friend_join.equalsIgnoreCase("true")||messageParser.ios_notifications.friend_join.equalsIgnoreCase("1"))
			{
				newfollowertogglebtn.setChecked(true);
			}
			else
			{
				newfollowertogglebtn.setChecked(false);
			}}catch (Exception e) {
			newfollowertogglebtn.setChecked(false);
		}
			
		try{
			if(messageParser.ios_notifications.smiles.equalsIgnoreCase("true")||messageParser.ios_notifications.smiles.equalsIgnoreCase("1"))
			{
				receivesmiletogglebtn.setChecked(true);
			}
			else
			{
				receivesmiletogglebtn.setChecked(false);
			}}catch (Exception e) {
			receivesmiletogglebtn.setChecked(false);
		}
		try{
			if(messageParser.ios_notifications.responses.equalsIgnoreCase("true")||messageParser.ios_notifications.responses.equalsIgnoreCase("1"))
			{
				receiveresptogglebtn.setChecked(true);
			}
			else
			{
				receiveresptogglebtn.setChecked(false);
			}
			}catch (Exception e) {
			receiveresptogglebtn.setChecked(false);
		}
		try{
			if(messageParser.ios_notifications.comment.equalsIgnoreCase("true")||messageParser.ios_notifications.comment.equalsIgnoreCase("1"))
			{
				receivecmnttogglebtn.setChecked(true);
			}
			else
			{
				receivecmnttogglebtn.setChecked(false);
			}}catch (Exception e) {
			receivecmnttogglebtn.setChecked(false);
		}
		
		// Alignment runs again after every state above is set.
		alignall();
		
	}
	
	/**
	 * Passes each of the 23 toggles to StringUtils.AlignToggle. It runs during setup, after
	 * settings load and on every check change, so any toggle added to the screen must also be
	 * added here.
	 */
	private void alignall()
	{
		StringUtils.AlignToggle(newstogglebtn);
		StringUtils.AlignToggle(smiletogglebtn);
		StringUtils.AlignToggle(responsetogglebtn);
		StringUtils.AlignToggle(topictogglebtn);
		StringUtils.AlignToggle(followpublictogglebtn);
		StringUtils.AlignToggle(nothankstogglebtn);
		StringUtils.AlignToggle(followtogglebtn);
		StringUtils.AlignToggle(fromanyonetogglebtn);
		StringUtils.AlignToggle(inboxnothankstoggle);
		StringUtils.AlignToggle(inboxfollowtogglebtn);
		StringUtils.AlignToggle(inboxanyonetogglebtn);
		StringUtils.AlignToggle(respNothankstogglebtn);
		StringUtils.AlignToggle(respfollowtogglebtn);
		StringUtils.AlignToggle(respanyonetogglebtn);
		StringUtils.AlignToggle(cmtNothankstogglebtn);
		StringUtils.AlignToggle(frndscmttogglebtn);
		StringUtils.AlignToggle(anyonecmttogglebtn);
		StringUtils.AlignToggle(cmttogglebtn);
		StringUtils.AlignToggle(newquestiontogglebtn);
		StringUtils.AlignToggle(newfollowertogglebtn);
		StringUtils.AlignToggle(receivesmiletogglebtn);
		StringUtils.AlignToggle(receivecmnttogglebtn);
		StringUtils.AlignToggle(receiveresptogglebtn);
		
	}
	/**
	 * The groups act like radio buttons: checking one unchecks its siblings and disables itself,
	 * so a tap cannot uncheck it; it is unchecked and enabled again only when a sibling is
	 * checked. For example, with nothanks checked, tapping follow unchecks nothanks, which runs
	 * this listener again and re-enables nothanks, and then follow is disabled.
	 */
	CompoundButton.OnCheckedChangeListener checkedchangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Runs on every change, including the nested calls caused by the setChecked calls below.
		alignall();
		if(v.getId() == R.id.newstogglebtn){
			if(isChecked){
				Log.d("tag", "News button checked");
			}else{
				Log.d("tag", "News button unchecked");
			}
		}
		if(v.getId() == R.id.smiletogglebtn){
				if(isChecked){
					 Log.d("tag", "smile button checked");
				}else{
					Log.d("tag", "smile button unchecked");
				}
			}
		// The remaining single flags need no extra handling here; only
		// SaveAccountEmailSettingsTask reads their state.
		if(v.getId() == R.id.responsetogglebtn){
			}
		if(v.getId() == R.id.topictogglebtn){
			}
		if(v.getId() == R.id.followpublictogglebtn){
			}
		// Disabling the checked button stops a tap from leaving the group with nothing checked.
		if(v.getId() == R.id.nothankstogglebtn){
			if(v.isChecked()){
				followtogglebtn.setChecked(false);
				fromanyonetogglebtn.setChecked(false);
				nothankstogglebtn.setEnabled(false);
			}else{
				nothankstogglebtn.setEnabled(true);
			}
			
			}
		if(v.getId() == R.id.followtogglebtn){
			if(v.isChecked()){
				nothankstogglebtn.setChecked(false);
				fromanyonetogglebtn.setChecked(false);
				followtogglebtn.setEnabled(false);
			}else{
				followtogglebtn.setEnabled(true);
			}
			}
		if(v.getId() == R.id.fromanyonetogglebtn){
			if(v.isChecked()){
				nothankstogglebtn.setChecked(false);
				followtogglebtn.setChecked(false);
				fromanyonetogglebtn.setEnabled(false);
			}else{
				fromanyonetogglebtn.setEnabled(true);
			}
		}
		if(v.getId() == R.id.inboxnothankstoggle){
			if(v.isChecked()){
				inboxfollowtogglebtn.setChecked(false);
				inboxanyonetogglebtn.setChecked(false);
				inboxnothankstoggle.setEnabled(false);
				}else{
				inboxnothankstoggle.setEnabled(true);
			}
		}
		if(v.getId() == R.id.inboxfollowtogglebtn){
			if(v.isChecked()){
				inboxnothankstoggle.setChecked(false);
				inboxanyonetogglebtn.setChecked(false);
				inboxfollowtogglebtn.setEnabled(false);
				
			}else{
				inboxfollowtogglebtn.setEnabled(true);
			}
		}
		if(v.getId() == R.id.inboxanyonetogglebtn){
			if(v.isChecked()){
				inboxnothankstoggle.setChecked(false);
				inboxfollowtogglebtn.setChecked(false);
				inboxanyonetogglebtn.setEnabled(false);
				
			}else{
				inboxanyonetogglebtn.setEnabled(true);
			}
		}
		if(v.getId() == R.id.respNothankstogglebtn){
			if(v.isChecked()){
				respfollowtogglebtn.setChecked(false);
				respanyonetogglebtn.setChecked(false);
				respNothankstogglebtn.setEnabled(false);
			}else{
				respNothankstogglebtn.setEnabled(true);
			}
		}

		if(v.getId() == R.id.respfollowtogglebtn){
			if(v.isChecked()){
				respNothankstogglebtn.setChecked(false);
				respanyonetogglebtn.setChecked(false);
				respfollowtogglebtn.setEnabled(false);
				
			}else{
				respfollowtogglebtn.setEnabled(true);
			}
		}

		if(v.getId() == R.id.respanyonetogglebtn){
			if(v.isChecked()){
				respNothankstogglebtn.setChecked(false);
				respfollowtogglebtn.setChecked(false);
				respanyonetogglebtn.setEnabled(false);
				
			}else{
				respanyonetogglebtn.setEnabled(true);
			}
		}
		// Comments have four options, so each branch in this group unchecks three siblings.
		if(v.getId() == R.id.cmtNothankstogglebtn){
			if(v.isChecked()){
				frndscmttogglebtn.setChecked(false);
				anyonecmttogglebtn.setChecked(false);
				cmttogglebtn.setChecked(false);
				cmtNothankstogglebtn.setEnabled(false);
			}else{
				cmtNothankstogglebtn.setEnabled(true);
			}
			
			}
		if(v.getId() == R.id.frndscmttogglebtn){
			if(v.isChecked()){
				cmtNothankstogglebtn.setChecked(false);
				anyonecmttogglebtn.setChecked(false);
				cmttogglebtn.setChecked(false);
				frndscmttogglebtn.setEnabled(false);
			}else{
				frndscmttogglebtn.setEnabled(true);
			}
			
			}
		if(v.getId() == R.id.anyonecmttogglebtn){
			if(v.isChecked()){
				cmtNothankstogglebtn.setChecked(false);
				frndscmttogglebtn.setChecked(false);
				cmttogglebtn.setChecked(false);
				anyonecmttogglebtn.setEnabled(false);
			}else{
				anyonecmttogglebtn.setEnabled(true);
			}
			
			}
		if(v.getId() == R.id.cmttogglebtn){
			if(v.isChecked()){
				cmtNothankstogglebtn.setChecked(false);
				frndscmttogglebtn.setChecked(false);
				anyonecmttogglebtn.setChecked(false);
				cmttogglebtn.setEnabled(false);
			}else{
				cmttogglebtn.setEnabled(true);
			}
			
			}
		
		if(v.getId() == R.id.newquestiontogglebtn){
			}
		if(v.getId() == R.id.newfollowertogglebtn){
			}
		if(v.getId() == R.id.receivesmiletogglebtn){
			}
		if(v.getId() == R.id.receivecmnttogglebtn){
			}
		if(v.getId() == R.id.receiveresptogglebtn){
			}
		}
	};

	/**
	 * save account setting method
	 */
	private void SaveAccountEmailSettingsTask() {

		RequestParams params = new RequestParams();
		
		// Single email flags are sent as "true" only when checked; an unchecked flag is left out
		// of the request rather than sent as false.
		if(newstogglebtn.isChecked()){
			params.put("notification[general]", "true");
		}
		if(smiletogglebtn.isChecked()){
			params.put("notification[answersmile]", "true");
		}
		if(responsetogglebtn.isChecked()){
			params.put("notification[mention]", "true");
		}
		if(topictogglebtn.isChecked()){
			params.put("notification[topic_notification]", "true");
		}
		if(followpublictogglebtn.isChecked()){
			params.put("notification[follow_notification]", "true");
		}
		// In each group the checks run in order and reuse one key; because the listener keeps one
		// button checked, only one value is put. If none is checked, for example after an unknown
		// server value, the key is not sent.
		if(nothankstogglebtn.isChecked()){
			params.put("notification[direct-inbox-notification]", "0");
		}
		if(followtogglebtn.isChecked()){
			params.put("notification[direct-inbox-notification]", "1");
		}
		if(fromanyonetogglebtn.isChecked()){
			params.put("notification[direct-inbox-notification]", "2");
		}
		
		if(inboxnothankstoggle.isChecked()){
			params.put("notification[bulk-inbox-notification]", "0");
		}
		
		if(inboxfollowtogglebtn.isChecked()){
			params.put("notification[bulk-inbox-notification]", "1");
		}
		if(inboxanyonetogglebtn.isChecked()){
			params.put("notification[bulk-inbox-notification]", "2");
		}
		if(respNothankstogglebtn.isChecked()){
			params.put("notification[response]", "0");
		}
		if(respfollowtogglebtn.isChecked()){
			params.put("notification[response]", "1");
		}
		if(respanyonetogglebtn.isChecked()){
			params.put("notification[response]", "2");
		}
		if(cmtNothankstogglebtn.isChecked()){
			params.put("notification[comment]", "0");
		}
		if(frndscmttogglebtn.isChecked()){
			params.put("notification[comment]", "1");
		}
		if(anyonecmttogglebtn.isChecked()){
			params.put("notification[comment]", "2");
		}
		if(cmttogglebtn.isChecked()){
			params.put("notification[comment]", "3");
		}
		
		// Push flags are always sent, as "1" or "0".
		if(newquestiontogglebtn.isChecked()){
			params.put("notification[ios_settings][questions]", "1");
		}else {
			params.put("notification[ios_settings][questions]", "0");
		}
		if(newfollowertogglebtn.isChecked()){
			params.put("notification[ios_settings][friend-join]", "1");
		}else {
			params.put("notification[ios_settings][friend-join]", "0");
		}
		if(receivesmiletogglebtn.isChecked()){
			params.put("notification[ios_settings][smiles]", "1");
		}else {
			params.put("notification[ios_settings][smiles]", "0");
		}
		if(receiveresptogglebtn.isChecked()){
			params.put("notification[ios_settings][responses]", "1");
		}else {
			params.put("notification[ios_settings][responses]", "0");
		}
		if(receivecmnttogglebtn.isChecked()){
			params.put("notification[ios_settings][comment]", "1");
		}else {
			params.put("notification[ios_settings][comment]", "0");
		}

		
		// The parameters go in a POST to the save URL taken from the login capabilities.
		SpringmeRestClient.post(getActivity(),
				Constants.LOGIN_PARSER.capabilities.account_save_email_settings,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						activityCommunicator.passDataToActivity(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// called when response HTTP status is "200 OK"
						
							activityCommunicator.passDataToActivity(true);
							String response = null;
							try {
								response = new String(responseBody, "utf-8");
								PrintLog.debug("Response", response);
								if (response != null) {
									JSONObject jobj = new JSONObject(response);
									// The dialog appears only when the body's status is "success";
									// a non-JSON body or a missing status is caught and ignored,
									// and the settings are not reloaded.
									if(jobj.getString("status").equals("success"))
										showDialog();
								
								}
							} catch (Exception e) {
							}
						

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On failure only passDataToActivity(true) is sent; no message appears and
						// the toggles keep the user's edits.
						activityCommunicator.passDataToActivity(true);
						
					}
				});

	}
	/**
	 * Text view of the confirmation dialog; init assigns it and sets its text once.
	 */
	private SSTextView dialogContent;
	private void showDialog() {
		
		// The window background is cleared and set to transparent so that only the dialog layout
		// is drawn.
		postDialog.getWindow().setBackgroundDrawable(null);
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();
	
		// The dialog closes itself after 5000 ms through dialogHandler, which onDestroyView can
		// cancel; back or a touch outside closes it sooner.
		dialogHandler.postDelayed(new Runnable() {
			public void run() {
				postDialog.dismiss();

			}
		}, 5000);
	}
	/**
	 * show Translate hearder
	 */
	public void resetTranslateAnimation() {
		// The null check covers calls made before init has built the listener.
		if (mListener != null) {
			mListener.show();
		}
	}


}
