package me.ixtevik.SpringDotMe.Response;

/**
 * Callback for a smile tap on a comment, with Constants.SMILE_ADD or Constants.SMILE_REMOVE and
 * the comment id.
 */
public interface CommentSmileListener {
	void smileClicked(String smileType, String commentId);
}
