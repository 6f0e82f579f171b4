/*
 * Logs in through TwitterWrapper, then follows the Twitter user with the given id on a worker
 * thread, and reports success or failure to the subclass through onConnectComplete. The result is
 * posted through a Handler made when the object is created, so it runs on the creating thread's
 * looper, which is normally the UI thread.
 */
package me.ixtevik.SpringDotMe.socialconnect.twitter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import me.ixtevik.SpringDotMe.socialconnect.SocialConnectListener;

import twitter4j.TwitterException;

public abstract class TwitterConnectBase {

	private TwitterWrapper twitter;

	static final int CONNECT_SUCCESS = 0;
	static final int CONNECT_FAILURE = 1;
	
	/**
	 * A Handler made without a Looper binds to the creating thread, so this class must be
	 * constructed on a thread that has a looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onConnectComplete(msg.what == CONNECT_SUCCESS);
		}
	};

	public TwitterConnectBase(FragmentActivity activity) {
		twitter = new TwitterWrapper(activity);
	}

	protected void connect(final String id) {

		twitter.login(new SocialConnectListener() {
			@Override
			public void onComplete(boolean isSuccess) {
				if (isSuccess) {

					/* In a new thread, follow the given twitter user */
					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean isSuccess = false;
							
							try {
								// The id must be a decimal numeric user ID, for example "12345".
								long twittId = Long.parseLong(id);
								twitter.getTwitterHandler().twitterObj
										.createFriendship(twittId);
								isSuccess = true;
							} catch (TwitterException e) {
								e.printStackTrace();
							}

							// Posting the result returns it to the Handler's thread.
							mHandler.sendEmptyMessage(isSuccess? CONNECT_SUCCESS : CONNECT_FAILURE);
						}
					}).start();

				} else {
					mHandler.sendEmptyMessage(CONNECT_FAILURE);
				}
			}
		});
	}

	protected abstract void onConnectComplete(boolean isSuccess);
}
