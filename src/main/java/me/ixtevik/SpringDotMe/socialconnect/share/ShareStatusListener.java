/*
 * Callback that reports whether a share attempt succeeded.
 */
package me.ixtevik.SpringDotMe.socialconnect.share;

public interface ShareStatusListener {

	public void onCompleted(boolean isSuccess);
}
