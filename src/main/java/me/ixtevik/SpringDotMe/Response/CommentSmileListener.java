package me.ixtevik.SpringDotMe.Response;

/**
 * Callback for a smile tap, with the response image and the name of the commenting user.
 */
public interface CommentSmileListener {
	void smileClicked(String responseImage2, String commentingUsername);
}
