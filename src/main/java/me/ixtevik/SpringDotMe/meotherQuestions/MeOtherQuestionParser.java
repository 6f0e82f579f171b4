/*
 * Serializable model of a page of questions: a next value, a total match count and a list of
 * matches, each with a type and an item holding the question's text, flags, counts, author and
 * attachments. Every nested class is an inner class, so serializing one also writes its enclosing
 * object, and each level must stay Serializable.
 */
package me.ixtevik.SpringDotMe.meotherQuestions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MeOtherQuestionParser implements Serializable{

	/**
	 * Fixed version id; changing it stops older serialized instances from reading back.
	 */
	private static final long serialVersionUID = 1L;
	@SuppressWarnings("unused")
	public String next;
	/**
	 * The JSON key contains a hyphen, which no Java field name can hold, so it is mapped
	 * explicitly.
	 */
	@SuppressWarnings("unused")
	@SerializedName("total-matches")
	public int total_matches;
	
	@SuppressWarnings("unused")
	public ArrayList<Matches> matches=new ArrayList<Matches>();

	public class Matches implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public String type;
		@SuppressWarnings("unused")
		public Item item;

		public class Item implements Serializable{
			private static final long serialVersionUID = 1L;
			public boolean hidden;
			public String inboxId;
			public String created;
			public String slug;
			public boolean hasResponded;
			public String rating;
			public int responseCount;
			public String text;
			public String socratesId;
			
			public int smileCount;
			
			public boolean hasSmiled;
			
			/**
			 * smileCount and hasSmiled are the only Item fields with accessors, letting callers
			 * update smile state in place.
			 */
			public int getSmileCount() {
				return smileCount;
			}

			public void setSmileCount(int smileCount) {
				this.smileCount = smileCount;
			}

			public boolean isHasSmiled() {
				return hasSmiled;
			}

			public void setHasSmiled(boolean hasSmiled) {
				this.hasSmiled = hasSmiled;
			}
			
			public class User implements Serializable{
				private static final long serialVersionUID = 1L;
				public String username;
				public Photos photos;
				public String gender;
				public boolean isFollowing;
				
				public class Photos implements Serializable{
					private static final long serialVersionUID = 1L;
					public String medium;
					public String large;
					public String full;
				}
				
			}

			public class Attachments implements Serializable{
				private static final long serialVersionUID = 1L;
				
				public ArrayList<Photos> photos=new ArrayList<Photos>();
				/**
				 * Separate from User.Photos, which lacks small, so references must name the
				 * enclosing class.
				 */
				public class Photos implements Serializable{
					private static final long serialVersionUID = 1L;
					public String small;
					public String medium;
					public String large;
					public String full;
				}
				public ArrayList<Links> links=new ArrayList<Links>();
				public class Links implements Serializable{
					private static final long serialVersionUID = 1L;
					public String url;
					public String title;
					public String description;
					public String image;
					public String icon;
					public String domain;
					public String youtube_id;
				}
				
			}
			//User information
			public User user;
			public Attachments attachments;
		}
	}
}
