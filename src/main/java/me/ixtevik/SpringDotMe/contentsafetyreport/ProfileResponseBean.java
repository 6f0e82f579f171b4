/*
 * Holds one response's data as a reduced form of ContentSafetyResponseBean, with text, image, GIF
 * and full-image URLs but no video or link fields. Its single constructor copies 13 strings and
 * the hidden flag into public fields in declaration order.
 */
package me.ixtevik.SpringDotMe.contentsafetyreport;

import java.io.Serializable;

public class ProfileResponseBean implements Serializable {

	/**
	 * Unlike the three content-safety beans, which share one UID, this class declares its own
	 * value.
	 */
	private static final long serialVersionUID = 4529634143113414957L;
	public String position;
	public String type;
	public String username;
	public String userimage;
	public String time;
	public String commentcount;
	public String smilecount;
	public String contentrating;
	public String responseId;
	public String responsetext;
	public String responseimageURL;
	public String responseGIFImageURL;
	public String responseFullImageUrl;
	public boolean hidden;

	
	/**
	 * Counts and rating arrive as strings and are stored unparsed; adjacent string parameters can
	 * be swapped without a compile error.
	 */
	public ProfileResponseBean(String position, String type,
			String username, String userimage, String time,
			String commentcount, String smilecount, String contentrating,
			String responseId, String responsetext, String responseimageURL,
			String responseGIFImageURL, String responseFullImageUrl,
			boolean hidden) {
		super();
		this.position = position;
		this.type = type;
		this.username = username;
		this.userimage = userimage;
		this.time = time;
		this.commentcount = commentcount;
		this.smilecount = smilecount;
		this.contentrating = contentrating;
		this.responseId = responseId;
		this.responsetext = responsetext;
		this.responseimageURL = responseimageURL;
		this.responseGIFImageURL = responseGIFImageURL;
		this.responseFullImageUrl = responseFullImageUrl;
		this.hidden = hidden;
	}

}
