/*
 * Callback for a tapped grid image, given its position and URL.
 */
package me.ixtevik.SpringDotMe.settingsProfile;

public interface ImageListener {
	void imageClicked(int position, String imageurl);
}
