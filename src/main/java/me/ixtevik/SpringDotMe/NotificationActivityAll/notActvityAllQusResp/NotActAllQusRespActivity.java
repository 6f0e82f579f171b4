package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.NotificationActivityAll.notificationPush.NotActAllQusRespAdapterTemp2;
import me.ixtevik.SpringDotMe.preference.PushNotificationPrefrence;
import me.ixtevik.SpringDotMe.urbanairship.NewPushReceiver;

/**
 * The replies of question "qid", opened from a push ("type" tells which push; the screen is the
 * same). While it is shown, a new push for a question reloads it here instead of opening another
 * screen (IntentReceiver sends ACTION_UPDATE_QUESTIONRESPONSE when IsInQuestionResponse is set).
 */
public class NotActAllQusRespActivity extends NotActAllQusRespActivityInbox {

	private NewPushReceiver mMessageReceiver = new NewPushReceiver() {
		@Override
		public void onNewResponse(String qid, String type) {
			showQuestion(qid);
		}

		@Override
		public void refreshNotificationQuestion() {
		}

		@Override
		public void refreshUser(String fid, String type) {
		}
	};

	@Override
	protected ArrayAdapter<NotActAllQuesRespParser.Match> createAdapter(ArrayList<NotActAllQuesRespParser.Match> list,
			boolean isFirst) {
		return new NotActAllQusRespAdapterTemp2(this, list, null, new NotiActAllCommentListener2() {
			@Override
			public void CommentClicked(Intent intent, NotActAllQuesRespParser.Match itemModel) {
				startForResult(intent, itemModel, "comment");
			}
		}, smileListener, isFirst);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new PushNotificationPrefrence(this).IsInQuestionResponse(true);
		registerReceiver(mMessageReceiver, new IntentFilter(NewPushReceiver.ACTION_RESPOND));
	}

	@Override
	protected void onPause() {
		new PushNotificationPrefrence(this).IsInQuestionResponse(false);
		unregisterReceiver(mMessageReceiver);
		super.onPause();
	}
}
