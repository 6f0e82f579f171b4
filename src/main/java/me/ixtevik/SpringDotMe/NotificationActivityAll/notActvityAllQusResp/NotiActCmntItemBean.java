/*
 * Holds one comment row's display values: the commenter's name and image, the comment text, a
 * comment count and a response image. Each has a getter and a setter.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

import java.io.Serializable;

public class NotiActCmntItemBean implements Serializable{

    /**
     * These fields are package-private, so code in this package can read them directly as well as
     * through the accessors.
     */
    String commentingUsername,responseImage;
    String commentingUserImage;
    String comment;
    int nocomments;

    /**
     * The argument order differs from the field order: username, user image, comment, count, and
     * response image last. Swapping the two image strings still compiles, because both are String.
     */
    public NotiActCmntItemBean(String commentingusername,String commentinguserimage,String comment, int nocomments,String responseImage) {
        this.commentingUsername = commentingusername;
        this.commentingUserImage = commentinguserimage;
        this.comment = comment;
        this.nocomments = nocomments;
        this.responseImage = responseImage;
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
