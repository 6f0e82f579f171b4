/*
 * Holds one reported response, mirroring ContentSafetyBean with response fields in place of
 * question fields and without the following flag. The two constructors differ only in whether
 * responseFullImageUrl is supplied; each copies its arguments straight into public fields.
 */
package me.ixtevik.SpringDotMe.contentsafetyreport;

import java.io.Serializable;

public class ContentSafetyResponseBean implements Serializable {

	/**
	 * Shares its UID with ContentSafetyBean; each class is still told apart by name during
	 * deserialization.
	 */
	private static final long serialVersionUID = -7538911212718480756L;
	public String position;
	public String type;
	public String username;
	public String userimage;
	public String time;
	public String commentcount;
	public String smilecount;
	/**
	 * Held as text as given; nothing here parses or bounds it.
	 */
	public String contentrating;
	public String responseId;
	public String responsetext;
	public String responseimageURL;
	public String responseGIFImageURL;
	public String responseVideoURL;
	public String responseVideoImageURL;
	public String responseLinkTitle;
	public String responseLinkDescription;
	public String responseLinkURL;
	public String responseLinkImageURL;
	/**
	 * Set only by the 20-argument constructor; the other leaves it null, so readers must handle a
	 * missing full-size URL.
	 */
	public String responseFullImageUrl;
	public boolean hidden;

	
	/**
	 * Takes 19 strings then hidden; responseFullImageUrl is the nineteenth string, right after
	 * responseLinkImageURL.
	 */
	public ContentSafetyResponseBean(String position, String type,
			String username, String userimage, String time,
			String commentcount, String smilecount, String contentrating,
			String responseId, String responsetext, String responseimageURL,
			String responseGIFImageURL, String responseVideoURL,
			String responseVideoImageURL, String responseLinkTitle,
			String responseLinkDescription, String responseLinkURL,
			String responseLinkImageURL, String responseFullImageUrl,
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
		this.responseVideoURL = responseVideoURL;
		this.responseVideoImageURL = responseVideoImageURL;
		this.responseLinkTitle = responseLinkTitle;
		this.responseLinkDescription = responseLinkDescription;
		this.responseLinkURL = responseLinkURL;
		this.responseLinkImageURL = responseLinkImageURL;
		this.responseFullImageUrl = responseFullImageUrl;
		this.hidden = hidden;
	}


	/**
	 * Same as the constructor above without responseFullImageUrl: 18 strings then hidden. One
	 * extra string before hidden makes a call resolve to the other overload instead of failing to
	 * compile, which changes which fields are set.
	 */
	public ContentSafetyResponseBean(String position, String type,
			String username, String userimage, String time,
			String commentcount, String smilecount, String contentrating,
			String responseId, String responsetext, String responseimageURL,
			String responseGIFImageURL, String responseVideoURL,
			String responseVideoImageURL, String responseLinkTitle,
			String responseLinkDescription, String responseLinkURL,
			String responseLinkImageURL, boolean hidden) {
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
		this.responseVideoURL = responseVideoURL;
		this.responseVideoImageURL = responseVideoImageURL;
		this.responseLinkTitle = responseLinkTitle;
		this.responseLinkDescription = responseLinkDescription;
		this.responseLinkURL = responseLinkURL;
		this.responseLinkImageURL = responseLinkImageURL;
		this.hidden = hidden;
	}

}
