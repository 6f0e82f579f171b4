/*
 * Subclasses supply the status and receive the result. share logs in through TwitterWrapper, which
 * may show the authorization dialog. It then posts getShareContent on a background thread and
 * reports success or failure to onShareComplete on the UI thread.
 */
package me.ixtevik.SpringDotMe.socialconnect.twitter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import me.ixtevik.SpringDotMe.socialconnect.SocialConnectListener;

import twitter4j.StatusUpdate;
import twitter4j.TwitterException;

/**
 * Posts the status a subclass builds, logging in to Twitter first when needed, and reports the
 * outcome to onShareComplete.
 */
public abstract class TwitterShareBase {

	private FragmentActivity mActivity;
	private TwitterWrapper mTwitter;

	public TwitterShareBase(FragmentActivity activity) {
		mActivity = activity;
		mTwitter = new TwitterWrapper(activity);
	}

	public Context getActivity() {
		return mActivity;
	}

	public abstract StatusUpdate getShareContent();

	public abstract void onShareComplete(boolean isSuccess);

	protected void share() {
		mTwitter.login(new SocialConnectListener() {
			@Override
			public void onComplete(boolean isSuccess) {
				// A failed or refused login ends the share here, and no status is posted.
				if (!isSuccess) {
					onShareComplete(false);
					return;
				}
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						try {
							// getShareContent is called here, on the background thread rather than
							// the UI thread.
							mTwitter.getTwitterHandler().twitterObj.updateStatus(getShareContent());
							return true;
						} catch (TwitterException e) {
							e.printStackTrace();
							return false;
						}
					}

					@Override
					protected void onPostExecute(Boolean isShared) {
						onShareComplete(isShared);
					}
				}.execute();
			}
		});
	}
}
