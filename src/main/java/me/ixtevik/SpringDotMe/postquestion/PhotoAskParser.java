/*
 * Holds a photo id and path together with a status and error text.
 */
package me.ixtevik.SpringDotMe.postquestion;

import com.google.gson.annotations.SerializedName;

public class PhotoAskParser {
	
	/**
	 * Gson maps the hyphenated JSON key onto this field, because hyphens can't appear in Java
	 * names.
	 */
	@SerializedName("photo-id")
	public String	photo_id;
	
	@SerializedName("photo-path")
	public String	photo_path;
	
	public String	status;
	
	public String	error;

	@Override
	public String toString() {
		return "PhotoAskParser [photo_id=" + photo_id + ", photo_path="
				+ photo_path + ", status=" + status + ", error=" + error + "]";
	}

}
