/*
 * Reports whether a social network login attempt succeeded.
 */
package me.ixtevik.SpringDotMe.socialconnect;

public interface SocialConnectListener {
	public void onComplete(boolean isSuccess);
}
