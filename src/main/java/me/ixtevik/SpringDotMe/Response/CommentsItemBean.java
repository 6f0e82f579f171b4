/*
 * Serializable value holder for one comment row: commenter name and image, comment text, a count
 * and a response image. The constructor sets all five fields, and each field has a getter and a
 * setter. Because the class is Serializable, instances can be put into an Intent or Bundle.
 */
package me.ixtevik.SpringDotMe.Response;

import java.io.Serializable;

public class CommentsItemBean implements Serializable{
	
	String commentingUsername;
	String commentingUserImage;
	String comment;
	int nocomments;
	String responseImage;

	/**
	 * Arguments map in order to commentingUsername, commentingUserImage, comment, nocomments and
	 * responseImage; four of them are Strings, so swapping two compiles without error.
	 */
	public CommentsItemBean(String commentingusername,
			String commentinguserimage, String commenttext, int nocomments,String responseImage) {
		commentingUsername=commentingusername;
		commentingUserImage=commentinguserimage;
		comment=commenttext;
		this.nocomments=nocomments;
		this.responseImage=responseImage;
	}

	public String getResponseImage() {
		return responseImage;
	}

	public void setResponseImage(String responseImage) {
		this.responseImage = responseImage;
	}

	public String getCommentingUsername() {
		return commentingUsername;
	}

	public void setCommentingUsername(String commentingUsername) {
		this.commentingUsername = commentingUsername;
	}

	public String getCommentingUserImage() {
		return commentingUserImage;
	}

	public void setCommentingUserImage(String commentingUserImage) {
		this.commentingUserImage = commentingUserImage;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getNocomments() {
		return nocomments;
	}

	public void setNocomments(int nocomments) {
		this.nocomments = nocomments;
	}

}
