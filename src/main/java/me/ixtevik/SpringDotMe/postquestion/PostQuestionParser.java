/*
 * Holds a status, an error, a match list and a total count; each match has a type and a question
 * item with its attachments and author, all as non-static inner classes.
 */
package me.ixtevik.SpringDotMe.postquestion;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostQuestionParser {
	public String status;
	public String error;
	
	/**
	 * Starts as an empty list, so code reading it after ordinary construction sees no matches
	 * rather than null.
	 */
	public ArrayList<Matches> matches = new ArrayList<Matches>();
	
	/**
	 * Gson reads the hyphenated key into this field; the count is kept as a string, not a number.
	 */
	@SerializedName("total-matches")
	public String total_matches;

	@Override
	public String toString() {
		return "PostQuestionParser [status=" + status + ", error=" + error
				+ ", matches=" + matches + ", total_matches=" + total_matches
				+ "]";
	}
	
	public class Matches{
		public String type;
		public Item item;
		
		public class Item{
			public boolean isPhotoQuestion;
			public String socratesId;
			public String rating;
			public String isPublic;
			public String isDirect;
			public Attachments attachments;
			public String text;
			public String created;
			public String responseCount;
			public boolean hasSmiled;
			public int smileCount;
			public boolean hidden;
			public String hasResponded;
			public String ogPhoto;
			public User user;
			
			public class User{
				public Photos photos;
				public String isFollowing;
				public String username;
				
				/**
				 * A separate type from Attachments.Photos below, which adds a small size.
				 */
				public class Photos {
					public String medium;   
					public String full;     
					public String large;
				}

			}
			
			public class Attachments{
				/**
				 * Both lists start empty, like matches above.
				 */
				public ArrayList<Photos> photos = new ArrayList<Photos>();
				public ArrayList<Links> links = new ArrayList<Links>();
				
				public class Photos{
					public String small;   
					public String medium; 
					public String full;    
					public String large;
				}
				
				public class Links{
				public String url; 
					public String icon;
					public String image;
					public String title;
					public String description;
					public String domain;
				}
			}
			private String privacy;
			
		}
	}
}
