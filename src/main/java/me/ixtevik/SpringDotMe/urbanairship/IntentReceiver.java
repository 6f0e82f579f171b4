/*
 * Logs Urban Airship channel and push events, and turns an opened notification into navigation
 * inside the app. onNotificationOpened hands the message to createJSON, which copies the push
 * bundle into an extras object, reads its type, value and from strings, and calls
 * performClickAction. That method acts only for a logged-in user. It first reloads the shared
 * Constants.LOGIN_PARSER from saved JSON, then uses PushNotificationPrefrence flags to pick one of
 * three outcomes for each type: broadcast an update action, start a detail activity, or start
 * MainActivity with the push data as extras.
 */
package me.ixtevik.SpringDotMe.urbanairship;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.common.PrintLog;
import com.google.gson.Gson;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;

import java.util.HashMap;
import java.util.Map;

import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQusRespActivity;
import me.ixtevik.SpringDotMe.Notifications.NotificationActivity;
import me.ixtevik.SpringDotMe.SMApplication;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.loginandregister.LoginParser;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.preference.PushNotificationPrefrence;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Urban Airship push events. When a notification is opened, its
 * extras are read and the user is taken to the matching screen, or an open
 * screen is told to refresh through a broadcast.
 */
@SuppressLint("InlinedApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class IntentReceiver extends BaseIntentReceiver {

	// Log tag
	private static final String TAG = "IntentReceiver";

	// * Channel registration updated.
	@Override
	protected void onChannelRegistrationSucceeded(Context context,
			String channelId) {
		Log.d(TAG, "Channel registration updated. Channel Id:" + channelId
				+ ".");

		// Only receivers registered through LocalBroadcastManager in this process get
		// ACTION_UPDATE_CHANNEL; the global sendBroadcast calls further down do not go this way.
		LocalBroadcastManager.getInstance(context).sendBroadcast(
				new Intent(Constants.ACTION_UPDATE_CHANNEL));
	}

	// * Channel registration failed.
	@Override
	protected void onChannelRegistrationFailed(Context context) {
		Log.d(TAG, "Channel registration failed.");
	}

	// * Push notification received.
	@Override
	protected void onPushReceived(Context context, PushMessage message,
			int notificationId) {
		
		// Receiving a push only logs it; no routing happens until the user opens the notification.
		Log.d(TAG,
				"Received push notification. Alert: "
						+ message.getPushBundle().getString("_")
						+ message.getPushBundle() + " "
						+ message.getActionsPayload() + " "
						+ message.getInteractiveActionsPayload()
						+ ". Notification ID: " + notificationId);
	}


	@Override
	protected void onBackgroundPushReceived(Context context,
			PushMessage message) {
		// Pushes delivered without a shown notification are only logged.
		Log.d(TAG, "Received background push message: " + message.getAlert());
	}


	@Override
	protected boolean onNotificationOpened(Context context,
			PushMessage message, int notificationId) {
		Log.d(TAG, "User clicked notification. Alert: " + message.getAlert());
		// Routing runs on the receiver's thread before it returns, using the application context
		// rather than the one passed in.
		createJSON(message, notificationId);
		// true tells the base receiver that this code has already dealt with the open.
		return true;
	}


	@Override
	protected boolean onNotificationActionOpened(Context context,
			PushMessage message, int notificationId, String buttonId,
			boolean isForeground) {

		Log.d(TAG, "User clicked notification button. Button ID: " + buttonId
				+ " Alert: " + message.getAlert());
		// Button presses are only logged; returning false leaves any further handling to the base
		// receiver.
		return false;
	}

	/**
	 * Extra keys read by the receivers of the update broadcasts below. KEY_PUSH_FOLLOW carries the
	 * value sent as username in the profile branches, KEY_PUSH_RESPOND the value sent as qid, and
	 * KEY_PUSH_RESPOND_TYPE the matched type name.
	 */
	public static final String KEY_PUSH_FOLLOW = "push_follow";
	public static final String KEY_PUSH_NOTIFICATION = "push_notification";
	public static final String KEY_PUSH_RESPOND_TYPE = "push_respond_type";
	public static final String KEY_PUSH_RESPOND = "push_respond";

	/**
	 * type picks the branch and is compared without regard to case; respond is forwarded as a
	 * question id or a username depending on the branch; from reaches MainActivity only. Nothing
	 * happens when the user is not logged in or when no branch matches the type.
	 */
	private void performClickAction(String type, String respond, String from) {
		Log.d(TAG, "isAppRunBg" + Constants.isAppRunningBackground);
		UserPrefrence preference = new UserPrefrence(
				SMApplication.getContext());
		// The stored login JSON is parsed with Gson and placed in the shared static before any
		// screen is started, so the started activities find it filled.
		if (preference.getUserLoggedIn()) {
			Gson gson = new Gson();
			Constants.LOGIN_PARSER = gson.fromJson(preference
					.getLoginParserString().toString(), LoginParser.class);
			
			// In every branch, getIsInFeedOpened chooses between reaching a detail screen directly
			// and going through MainActivity. An inner flag then chooses between a broadcast and
			// starting that detail activity.
			PushNotificationPrefrence pref = new PushNotificationPrefrence(SMApplication.getContext());
			
			// inbox_direct either broadcasts ACTION_UPDATE_NOTIFICATION with notificationquestion,
			// or starts NotificationActivity with where set to push; neither of these two paths
			// sends respond.
			if (type.equalsIgnoreCase("inbox_direct")) {
				
				if (pref.getIsInFeedOpened()) {
					if (pref.getIsInNoticationQuestion()) {
						PrintLog.debug("Notification Act. ", "Intent inbox_direct ---> if getIsInNoticationQuestion");
						// An intent with only an action set; sendBroadcast on the context delivers
						// it to every receiver registered for that action, not through the local
						// manager used above.
						Intent msgIntent = new Intent();
						msgIntent
								.setAction("me.ixtevik.SpringDotMe.ACTION_UPDATE_NOTIFICATION");
						msgIntent.putExtra(KEY_PUSH_NOTIFICATION,
								"notificationquestion");
						SMApplication.getContext().sendBroadcast(msgIntent);

					} else {
						PrintLog.debug("Notification Act. ", "Intent inbox_direct ---> if getIsInNoticationQuestion else");

						Intent msgIntent = new Intent(
								SMApplication.getContext(),
								NotificationActivity.class);
						msgIntent.setClass(SMApplication.getContext(),
								NotificationActivity.class);
						// NEW_TASK is required to start an activity from the application context.
						// REORDER_TO_FRONT brings an existing NotificationActivity forward instead
						// of stacking a second one.
						msgIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						msgIntent.putExtra("notification",
								"notificationquestion");
						msgIntent.putExtra(
								"where", "push");
						SMApplication.getContext().startActivity(msgIntent);
					}
				} else {
					PrintLog.debug("Notification Act. ", "Intent inbox_direct ---> else ");
					Intent msgIntent = new Intent(SMApplication.getContext(),
							MainActivity.class);
					msgIntent.setClass(SMApplication.getContext(),
							MainActivity.class);
					// CLEAR_TOP removes any activities above an existing MainActivity in its task.
					// The extras carry type, value and from as received, plus a true marker that
					// the start came from a notification.
					msgIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					msgIntent
							.putExtra(Constants.NOTIFICATION_TYPE, type);
					msgIntent.putExtra(
							Constants.NOTIFICATION_VALUE, respond);

					msgIntent.putExtra(
							Constants.NOTIFICATION_FROM, from);
					msgIntent.putExtra(
							Constants.NOTIFICATION_CALLED_FROM_NOTIFICATION,
							true);
					SMApplication.getContext().startActivity(msgIntent);
				}

			} else if (type.equalsIgnoreCase("smilequestion")) {
				
				// smilequestion, response, smile and comment share one shape: broadcast
				// ACTION_UPDATE_QUESTIONRESPONSE with respond and the type name, or start
				// NotActAllQusRespActivity with qid set to respond and the type, or fall back to
				// MainActivity.
				if (pref.getIsInFeedOpened()) {
					if (pref.getIsInQuestionResponse()) {
						PrintLog.debug("Intent ", "qid " + respond);
						PrintLog.debug("Notification Act. ", "Intent smilequestion ---> if getIsInQuestionResponse");
						Intent msgIntent = new Intent();
						msgIntent
								.setAction("me.ixtevik.SpringDotMe.ACTION_UPDATE_QUESTIONRESPONSE");
						msgIntent.putExtra(KEY_PUSH_RESPOND, respond);
						msgIntent.putExtra(KEY_PUSH_RESPOND_TYPE,
								"smilequestion");
						SMApplication.getContext().sendBroadcast(msgIntent);

					} else {
						
						PrintLog.debug("Notification Act. ", "Intent  smilequestion ---> if getIsInQuestionResponse else");
						Intent msgIntent = new Intent(
								SMApplication.getContext(),
								NotActAllQusRespActivity.class);
						msgIntent.setClass(SMApplication.getContext(),
								NotActAllQusRespActivity.class);
						// Same flags as the NotificationActivity start, so an open
						// NotActAllQusRespActivity is reordered to the front and receives the new
						// qid and type.
						msgIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						msgIntent.putExtra("qid", respond);
						msgIntent
								.putExtra("type",
										"smilequestion");
						SMApplication.getContext().startActivity(msgIntent);
					}

				} else {
					Intent msgIntent = new Intent(SMApplication.getContext(),
							MainActivity.class);
					msgIntent.setClass(SMApplication.getContext(),
							MainActivity.class);
					msgIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					msgIntent
							.putExtra(Constants.NOTIFICATION_TYPE, type);
					msgIntent.putExtra(
							Constants.NOTIFICATION_VALUE, respond);

					msgIntent.putExtra(
							Constants.NOTIFICATION_FROM, from);
					msgIntent.putExtra(
							Constants.NOTIFICATION_CALLED_FROM_NOTIFICATION,
							true);
					SMApplication.getContext().startActivity(msgIntent);
				}
			} else if (type.equalsIgnoreCase("response")) {
				if (pref.getIsInFeedOpened()) {
					if (pref.getIsInQuestionResponse()) {
						PrintLog.debug("Intent ", "qid " + respond);
						PrintLog.debug("Notification Act. ", "Intent response ---> if getIsInQuestionResponse");
						Intent msgIntent = new Intent();
						msgIntent
								.setAction("me.ixtevik.SpringDotMe.ACTION_UPDATE_QUESTIONRESPONSE");
						msgIntent.putExtra(KEY_PUSH_RESPOND, respond);
						// The type name travels with the broadcast so that one receiver can tell
						// response pushes from smilequestion, smile and comment ones sharing the
						// same action.
						msgIntent.putExtra(KEY_PUSH_RESPOND_TYPE,
								"response");
						SMApplication.getContext().sendBroadcast(msgIntent);

					} else {
						PrintLog.debug("Notification Act. ", "Intent response ---> if else  getIsInQuestionResponse");
						Intent msgIntent = new Intent(
								SMApplication.getContext(),
								NotActAllQusRespActivity.class);
						msgIntent.setClass(SMApplication.getContext(),
								NotActAllQusRespActivity.class);
						msgIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						msgIntent.putExtra("qid", respond);
						msgIntent.putExtra("type",
								"response");
						SMApplication.getContext().startActivity(msgIntent);

					}

				} else {
					PrintLog.debug("Notification Act. ", "Intent ---> else ");
					Intent msgIntent = new Intent(SMApplication.getContext(),
							MainActivity.class);
					msgIntent.setClass(SMApplication.getContext(),
							MainActivity.class);
					msgIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					msgIntent
							.putExtra(Constants.NOTIFICATION_TYPE, type);
					msgIntent.putExtra(
							Constants.NOTIFICATION_VALUE, respond);

					msgIntent.putExtra(
							Constants.NOTIFICATION_FROM, from);
					msgIntent.putExtra(
							Constants.NOTIFICATION_CALLED_FROM_NOTIFICATION,
							true);
					SMApplication.getContext().startActivity(msgIntent);
				}

			} else if (type.equalsIgnoreCase("smileprofile")) {
				// smileprofile and publicfollow both lead to a profile. The inner flag here is
				// getIsMeOther, and respond is sent as KEY_PUSH_FOLLOW in the broadcast or as
				// username in the activity start.
				if (pref.getIsInFeedOpened()) {
					if (pref.getIsMeOther()) {
						PrintLog.debug("Notification Act. ", "Intent smileprofile ---> if getIsMeOther");
						Intent msgIntent = new Intent();
						msgIntent
								.setAction("me.ixtevik.SpringDotMe.ACTION_UPDATE_MEFOLLOWER");
						msgIntent.putExtra(KEY_PUSH_FOLLOW, respond);
						// smileprofile asks for the about tab, while publicfollow asks for the
						// answer tab.
						msgIntent.putExtra("tabselected", "about");
						SMApplication.getContext().sendBroadcast(msgIntent);

					} else {
						PrintLog.debug("Notification Act. ", "Intent smileprofile ---> if  else getIsMeOther");
						Intent msgIntent = new Intent(
								SMApplication.getContext(),
								MeOtherActivity.class);
						msgIntent.setClass(SMApplication.getContext(),
								MeOtherActivity.class);
						msgIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						// where set to push matches the marker used in the inbox_direct branch for
						// NotificationActivity.
						msgIntent.putExtra("username", respond);
						msgIntent.putExtra("where",
								"push");
						msgIntent.putExtra("tabselected", "about");
						SMApplication.getContext().startActivity(msgIntent);
					}

				} else {
					PrintLog.debug("Notification Act. ", "Intent smileprofile --->   else getIsMeOther");
					Intent msgIntent = new Intent(SMApplication.getContext(),
							MainActivity.class);
					msgIntent.setClass(SMApplication.getContext(),
							MainActivity.class);
					msgIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					msgIntent
							.putExtra(Constants.NOTIFICATION_TYPE, type);
					msgIntent.putExtra(
							Constants.NOTIFICATION_VALUE, respond);

					msgIntent.putExtra(
							Constants.NOTIFICATION_FROM, from);
					msgIntent.putExtra(
							Constants.NOTIFICATION_CALLED_FROM_NOTIFICATION,
							true);
					SMApplication.getContext().startActivity(msgIntent);

				}

			} else if (type.equalsIgnoreCase("smile")) {
				if (pref.getIsInFeedOpened()) {
					if (pref.getIsInQuestionResponse()) {
						PrintLog.debug("Notification Act. ", "Intent smile ---> if   getIsInQuestionResponse");
						PrintLog.debug("Intent ", "qid " + respond);
						Intent msgIntent = new Intent();
						msgIntent
								.setAction("me.ixtevik.SpringDotMe.ACTION_UPDATE_QUESTIONRESPONSE");
						msgIntent.putExtra(KEY_PUSH_RESPOND, respond);
						msgIntent.putExtra(KEY_PUSH_RESPOND_TYPE,
								"smile");
						SMApplication.getContext().sendBroadcast(msgIntent);
					} else {
						PrintLog.debug("Notification Act. ", "Intent smile ---> if  else getIsInQuestionResponse");
						Intent msgIntent = new Intent(
								SMApplication.getContext(),
								NotActAllQusRespActivity.class);
						msgIntent.setClass(SMApplication.getContext(),
								NotActAllQusRespActivity.class);
						msgIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						msgIntent.putExtra("qid", respond);
						msgIntent
								.putExtra("type",
										"smile");
						SMApplication.getContext().startActivity(msgIntent);
					}
				} else {

					PrintLog.debug("Notification Act. ", "Intent smile ---> else  ");
					Intent msgIntent = new Intent(SMApplication.getContext(),
							MainActivity.class);
					msgIntent.setClass(SMApplication.getContext(),
							MainActivity.class);
					msgIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					msgIntent
							.putExtra(Constants.NOTIFICATION_TYPE, type);
					msgIntent.putExtra(
							Constants.NOTIFICATION_VALUE, respond);

					msgIntent.putExtra(
							Constants.NOTIFICATION_FROM, from);
					msgIntent.putExtra(
							Constants.NOTIFICATION_CALLED_FROM_NOTIFICATION,
							true);
					SMApplication.getContext().startActivity(msgIntent);
				}
			} else if (type.equalsIgnoreCase("comment")) {
				if (pref.getIsInFeedOpened()) {
					if (pref.getIsInQuestionResponse()) {
						PrintLog.debug("Notification Act. ", "Intent comment ---> if   getIsInQuestionResponse");
						PrintLog.debug("Intent ", "qid " + respond);
						Intent msgIntent = new Intent();
						msgIntent
								.setAction("me.ixtevik.SpringDotMe.ACTION_UPDATE_QUESTIONRESPONSE");
						msgIntent.putExtra(KEY_PUSH_RESPOND, respond);
						msgIntent.putExtra(KEY_PUSH_RESPOND_TYPE,
								"comment");
						SMApplication.getContext().sendBroadcast(msgIntent);
					} else {
						PrintLog.debug("Notification Act. ", "Intent comment ---> if   getIsInQuestionResponse");
						Intent msgIntent = new Intent(
								SMApplication.getContext(),
								NotActAllQusRespActivity.class);
						msgIntent.setClass(SMApplication.getContext(),
								NotActAllQusRespActivity.class);
						msgIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						msgIntent.putExtra("qid", respond);
						msgIntent.putExtra("type",
								"comment");
						SMApplication.getContext().startActivity(msgIntent);
					}
				} else {
					PrintLog.debug("Notification Act. ", "Intent smile --->else ");
					Intent msgIntent = new Intent(SMApplication.getContext(),
							MainActivity.class);
					msgIntent.setClass(SMApplication.getContext(),
							MainActivity.class);
					msgIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					// This fallback sends the literal comment instead of type; because type
					// matched case-insensitively, the two differ only in case. For example, type
					// Comment reaches MainActivity as comment.
					msgIntent
							.putExtra(Constants.NOTIFICATION_TYPE, "comment");
					msgIntent.putExtra(
							Constants.NOTIFICATION_VALUE, respond);

					msgIntent.putExtra(
							Constants.NOTIFICATION_FROM, from);
					msgIntent.putExtra(
							Constants.NOTIFICATION_CALLED_FROM_NOTIFICATION,
							true);
					SMApplication.getContext().startActivity(msgIntent);

				}

			} else if (type.equalsIgnoreCase("publicfollow")) {
				if (pref.getIsInFeedOpened()) {
					if (pref.getIsMeOther()) {
						PrintLog.debug("Notification Act. ", "publicfollow ---> if  getIsMeOther");
						Intent msgIntent = new Intent();
						msgIntent
								.setAction("me.ixtevik.SpringDotMe.ACTION_UPDATE_MEFOLLOWER");
						msgIntent.putExtra(KEY_PUSH_FOLLOW, respond);
						// Same broadcast action as smileprofile; only the tabselected value
						// differs.
						msgIntent.putExtra("tabselected", "answer");
						SMApplication.getContext().sendBroadcast(msgIntent);

					} else {
						PrintLog.debug("Notification Act. ", "publicfollow ---> if else  getIsMeOther");

						Intent msgIntent = new Intent(
								SMApplication.getContext(),
								MeOtherActivity.class);
						msgIntent.setClass(SMApplication.getContext(),
								MeOtherActivity.class);
						msgIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						msgIntent.putExtra("username", respond);
						msgIntent.putExtra("where",
								"push");

						msgIntent.putExtra("tabselected", "answer");
						SMApplication.getContext().startActivity(msgIntent);
					}

				} else {
					PrintLog.debug("Notification Act. ", "publicfollow ---> else  getIsMeOther");

					Intent msgIntent = new Intent(SMApplication.getContext(),
							MainActivity.class);
					msgIntent.setClass(SMApplication.getContext(),
							MainActivity.class);
					msgIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					msgIntent
							.putExtra(Constants.NOTIFICATION_TYPE, type);
					msgIntent.putExtra(
							Constants.NOTIFICATION_VALUE, respond);

					msgIntent.putExtra(
							Constants.NOTIFICATION_FROM, from);
					msgIntent.putExtra(
							Constants.NOTIFICATION_CALLED_FROM_NOTIFICATION,
							true);
					SMApplication.getContext().startActivity(msgIntent);
				}

			}

		}
	}

	private void createJSON(PushMessage message, int notificationId) {
		JSONObject data = new JSONObject();
		if (message == null)
			Log.d(TAG, "Received push notification.  message null");

		// Each bundle value is read with getString, so only string extras carry usable values
		// here; type, value and from must arrive as strings.
		Map<String, String> extras = new HashMap<String, String>();
		for (String key : message.getPushBundle().keySet())
			extras.put(key, message.getPushBundle().getString(key));

		try {
			// putOpt skips a null value, so a push with no alert text simply has no message key.
			data.putOpt("message", message.getAlert());
			data.putOpt("extras", new JSONObject(extras));
			data.putOpt("notification_id", notificationId);
		} catch (JSONException e) {
			Log.d(TAG, "Received push notification.  JSON ex null");
		}

		if (data != null) {
			try {
				// If any of the three keys is missing, getString throws, performClickAction is
				// skipped and only the stack trace is printed. For example, extras of type smile,
				// value abc and from x lead to performClickAction("smile", "abc", "x").
				JSONObject j = data.getJSONObject("extras");
				String type = j.getString("type");
				String respond = j.getString("value");
				String from = j.getString("from");

				performClickAction(type, respond, from);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The assembled JSON is logged after the routing attempt, whether or not routing ran.
			PrintLog.debug("Intent Rece. ", "JSON Data " + data.toString());
		}

	}

}
