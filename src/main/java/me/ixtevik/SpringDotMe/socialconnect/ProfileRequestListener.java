/*
 * Receives the Profile from a profile request; it may be null.
 */
package me.ixtevik.SpringDotMe.socialconnect;

public interface ProfileRequestListener {
	void onComplete(Profile profile);
}
