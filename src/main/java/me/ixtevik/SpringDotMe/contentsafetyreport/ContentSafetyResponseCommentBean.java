/*
 * Holds one reported comment: position, id, commenter name and image, and text, all strings copied
 * unchanged from the constructor into public fields.
 */
package me.ixtevik.SpringDotMe.contentsafetyreport;

import java.io.Serializable;

public class ContentSafetyResponseCommentBean implements Serializable {

	/**
	 * Same UID as the two other content-safety beans above.
	 */
	private static final long serialVersionUID = -7538911212718480756L;
	public String position;
	public String commentId;
	public String commentUserName;
	public String commentUserImage;
	public String commentText;

	public ContentSafetyResponseCommentBean(String position, String commentId,
			String commentUserName, String commentUserImage, String commentText) {
		super();
		this.position = position;
		this.commentId = commentId;
		this.commentUserName = commentUserName;
		this.commentUserImage = commentUserImage;
		this.commentText = commentText;
	}

}
