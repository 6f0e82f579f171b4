/*
 * Holds one reported question's data: user name and image, time, counts, rating, text, several
 * image, video and link URLs, and follow and hidden flags. The constructor copies each argument
 * straight into a public field, and the bean is Serializable, so Java serialization can write it
 * whole.
 */
package me.ixtevik.SpringDotMe.contentsafetyreport;

import java.io.Serializable;

public class ContentSafetyBean implements Serializable {

	/**
	 * The same UID is declared in ContentSafetyResponseBean and ContentSafetyResponseCommentBean,
	 * which is allowed because serialization checks the UID per class name.
	 */
	private static final long serialVersionUID = -7538911212718480756L;
	public String position;
	public String type;
	public String username;
	public String userimage;
	public String time;
	/**
	 * Counts and rating are kept as strings exactly as given, with no parsing or range check.
	 */
	public String commentcount;
	public String smilecount;
	public String contentrating;
	public String questionId;
	public String questiontext;
	public String questionimageURL;
	public String questionGIFImageURL;
	public String questionVideoURL;
	public String questionVideoImageURL;
	public String questionLinkTitle;
	public String questionLinkDescription;
	public String questionLinkURL;
	public String questionLinkImageURL;
	public String questionFullImageUrl;
	public boolean isFollowing;
	public boolean hidden;


	/**
	 * Takes 19 strings then two booleans in field order; since neighbouring parameters share a
	 * type, swapped arguments compile without error and land in the wrong fields.
	 */
	public ContentSafetyBean(String position, String type, String username,
			String userimage, String time, String commentcount,
			String smilecount, String contentrating, String questionId,
			String questiontext, String questionimageURL,
			String questionGIFImageURL, String questionVideoURL,
			String questionVideoImageURL, String questionLinkTitle,
			String questionLinkDescription, String questionLinkURL,
			String questionLinkImageURL, String questionFullImageUrl,
			boolean isFollowing, boolean hidden) {
		super();
		this.position = position;
		this.type = type;
		this.username = username;
		this.userimage = userimage;
		this.time = time;
		this.commentcount = commentcount;
		this.smilecount = smilecount;
		this.contentrating = contentrating;
		this.questionId = questionId;
		this.questiontext = questiontext;
		this.questionimageURL = questionimageURL;
		this.questionGIFImageURL = questionGIFImageURL;
		this.questionVideoURL = questionVideoURL;
		this.questionVideoImageURL = questionVideoImageURL;
		this.questionLinkTitle = questionLinkTitle;
		this.questionLinkDescription = questionLinkDescription;
		this.questionLinkURL = questionLinkURL;
		this.questionLinkImageURL = questionLinkImageURL;
		this.questionFullImageUrl = questionFullImageUrl;
		this.isFollowing = isFollowing;
		this.hidden = hidden;
	}

}
