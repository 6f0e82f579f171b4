/*
 * Base receiver for push broadcasts: each broadcast clears all notifications this app has posted,
 * then the intent's extras are checked in a fixed order and the values found are passed to one of
 * three abstract callbacks that subclasses implement.
 */
package me.ixtevik.SpringDotMe.urbanairship;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class NewPushReceiver extends BroadcastReceiver {
	
	public final static String ACTION_FOLLOW = "me.ixtevik.SpringDotMe.ACTION_UPDATE_MEFOLLOWER";
    public final static String ACTION_RESPOND = "me.ixtevik.SpringDotMe.ACTION_UPDATE_QUESTIONRESPONSE";
    
    public final static String ACTION_NOTIFICATION_QUESTION = "me.ixtevik.SpringDotMe.ACTION_UPDATE_NOTIFICATION";
	
	public final static int TYPE_FOLLOWER = 1;
	public final static int TYPE_RESPONSE = 0;
	
	private int mType;
	
	private String mUserId = "";
	

	public NewPushReceiver() {
	}
	
    public NewPushReceiver(int type) {
    	mType= type;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs before the extras are checked, so notifications are cleared even when the intent
		// carries none of the three extras.
		mNotificationManager.cancelAll();
		
		// Only the first matching extra is handled, so an intent carrying both push_respond and
		// push_follow reaches onNewResponse only. The second value of each pair is null when that
		// extra is absent, because getStringExtra returns null then.
		if(intent.hasExtra("push_respond")){
			String qid=intent.getStringExtra("push_respond");
			String type=intent.getStringExtra("push_respond_type");
			onNewResponse(qid,type);
		}else if(intent.hasExtra("push_follow")){
			String fid=intent.getStringExtra("push_follow");
			String type=intent.getStringExtra("tabselected");
			refreshUser(fid,type);
		}
		 else if(intent.hasExtra("push_notification")){
				refreshNotificationQuestion();
		 }
		
	}
	
	public abstract void refreshNotificationQuestion();
    
	public abstract void refreshUser(String fid, String type);
    
    
    public abstract void onNewResponse(String qid, String type);
}
