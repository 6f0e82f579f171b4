/*
 * Posts a text status to Twitter through TwitterShareBase, attaching the event cover temp file
 * when it exists, and passes the outcome to a ShareStatusListener. sharetoTwitter stores the
 * message and listener, then calls share().
 */
package me.ixtevik.SpringDotMe.socialconnect.share;

import android.support.v4.app.FragmentActivity;

import java.io.File;

import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterShareBase;
import me.ixtevik.SpringDotMe.utils.FileUtils;

import twitter4j.StatusUpdate;

public class TwitterShare extends TwitterShareBase {

	static final String TAG = "TwitterShare";

	private ShareStatusListener mStatusListener;
	private static final int SHARE_TYPE = 4;

	private String shareMessage;

	public TwitterShare(FragmentActivity activity) {
		super(activity);
	}
	
	public void sharetoTwitter(String shareContent, ShareStatusListener listener) {
		// Both fields must be set before share(), because getShareContent reads the message and
		// onShareComplete reads the listener.
		this.shareMessage = shareContent;
		this.mStatusListener = listener;
		share();
	}

	@Override
	public StatusUpdate getShareContent() {

		StatusUpdate status = new StatusUpdate(shareMessage);

		File f = FileUtils.createNewTempCoverFile(getActivity(), "event");

		// If there is no cover file the status is posted as text only.
		if(f.exists()) {
			status.setMedia(f);
		}

		return status;
	}

	@Override
	public void onShareComplete(boolean isSuccess) {
		// With a null listener the result is ignored.
		if(mStatusListener != null) {
			mStatusListener.onCompleted(isSuccess);
		}
	}
	
}
