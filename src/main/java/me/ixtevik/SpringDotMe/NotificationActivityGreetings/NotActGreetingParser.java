/*
 * Gson model for a notification activity JSON reply: a total count, mapped from "total-matches",
 * and a list of matches. Each match has ids, action, timestamp, a sender and an item whose nested
 * user item can carry a user, response, question, comment and photos, each with its own User and
 * Photos classes. isSmiled and isFollowback carry accessors that callers can flip after an action
 * succeeds. Every class is Serializable, so a whole tree can be written with Java serialization.
 */
package me.ixtevik.SpringDotMe.NotificationActivityGreetings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotActGreetingParser implements Serializable
{

	/**
	 * Maps the hyphenated JSON key, which is not a legal Java field name.
	 */
	@SerializedName("total-matches")
	public int total_matches;
	
	
	/**
	 * Starts as an empty list, so the field holds a list even before any data is loaded.
	 */
	public ArrayList<Matches> matches=new ArrayList<NotActGreetingParser.Matches>();
	
	public class Matches implements Serializable
	{
		public String id,owner,action,recipient;
		public Sender sender;
		public Item item;
		
		public String timestamp;
		
		/**
		 * Has a setter, so callers can mark a match as smiled after the server accepts it.
		 */
		public boolean isSmiled;


		public boolean isSmiled() {
		    return isSmiled;
		}

		public void setSmiled(boolean isSmiled) {
		    this.isSmiled = isSmiled;
		}
		
		/**
		 * All nested types are non-static inner classes, so serializing one also serializes its
		 * enclosing instance, which is why each enclosing class is Serializable too.
		 */
		public class Item implements Serializable
		{
			
			public String type;
			
			public UserItem item;
		
		public class UserItem implements Serializable
		{
			public String socratesId,created,text,username,gender,rating;
			
			public boolean isDirect,isPhotoQuestion,isPublic,hidden,hasSmiled; 
			
			/**
			 * Has a setter, so callers can mark the item as followed back after a follow succeeds.
			 */
			public boolean isFollowback;


			public boolean isFollowback() {
			    return isFollowback;
			}

			public void setFollowback(boolean isFollowback) {
			    this.isFollowback = isFollowback;
			}
			
			public int smileCount,responseCount;
			
			public User user;
			public Response response;
			public Question question;
			public Comment comment;
			public Photos photos;
			
			
			/**
			 * Each nested class declares its own User and Photos, so the same JSON shape maps to a
			 * different Java type depending on where it appears.
			 */
			public class User implements Serializable
			{
				public String username,gender;
				public Photos photos;
				
				public class Photos implements Serializable
				{
					public String medium,large,full;
				}
			}
			
			public class Response implements Serializable
			{
				public String id,created,text;
				public User user;
				
				public int commentCount;
				
				public boolean hidden;
				
				public class User implements Serializable
				{
					public String username,gender;
					
					public boolean isFollowing;
					
					public Photos photos;
					
					public class Photos implements Serializable
					{
						public String medium,large,full;
					}
				}
			}
			
			public class Question implements Serializable
			{
				public String socratesId,created,text,rating;
				
				public int smileCount,responseCount;
				
				public User user;
				
				public boolean hidden,hasSmiled;
				
				public class User implements Serializable
				{
					public String username,gender;
					
					public boolean isFollowing;
					
					public Photos photos;
					
					public class Photos implements Serializable
					{
						public String medium,large,full;
					}
				}
			}
			
			public class Comment implements Serializable
			{
				public String id,text;
				public User user;
				
				public class User implements Serializable
				{
					public String username,birthday,gender;
					public Photos photos;
					public class Photos implements Serializable
					{
						public String medium,large,full;
					}
				}
			}
			
			public class Photos implements Serializable
			{
				public String medium,large,full;
			}
		}
			
}
				/**
				 * Sender is an inner class of Matches, a sibling of Item.
				 */
				public class Sender implements Serializable
		{
			public String username,gender;
			public boolean isFollowing;
			public Photos photos;
			
			public class Photos implements Serializable{
				public String medium,large,full;
			}
				
		}

			

}
}
