/*
 * Callback receiving a comment's id as a String and its list position for removal.
 */
package me.ixtevik.SpringDotMe.feedopinion;

public interface RemoveCommentListener {
	
	public void removeComments(String matchid,int postion);

}
