/*
 * Defines a Gson model of a notification feed: the total-matches count and a list of matches. Each
 * match has an action, ids, a timestamp, a sender and a typed item, and that item's payload
 * carries either question fields or conversation parts (question, response, comment). Every class
 * implements Serializable. Because the nested classes are inner classes, serializing one also
 * writes its enclosing instance, and each enclosing class is Serializable as that requires.
 */
package me.ixtevik.SpringDotMe.NotificationActivityMention;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotMentionParser  implements Serializable{

	/**
	 * Maps the hyphenated JSON key, which is not a legal Java name, onto this field.
	 */
	@SerializedName("total-matches")
	public int total_matches;
	/**
	 * Starts as an empty list because Gson builds the object through the implicit no-arg
	 * constructor, so a payload without matches leaves it empty rather than null.
	 */
	public ArrayList<Matches> matches=new ArrayList<Matches>();
	
	
	public class Matches implements Serializable{
		public String action;
		public String id;
		public String owner;
		public String recipient;
		public String timestamp;
		public Item item;
		public Sender sender;
		
		public class Item implements Serializable{
			
			public String type;
			public UserItem item;

			public class UserItem implements Serializable{
				
				//Questions
				public String created;
				public String rating;
				public String socratesId;
				public boolean hasSmiled;
				public boolean hidden;
				public String text;
				/**
				 * A String here but an int in Question; Gson accepts a JSON number for either
				 * type.
				 */
				public String responseCount;
				public int smileCount;
				public User user;

				//Conversation
				public Question question;
				public Response response;
				public Comment comment;
				/**
				 * Filled only from an isFollowback key in the payload; setFollowback changes it
				 * after parsing.
				 */
				public boolean isFollowback;
				
				public boolean isFollowback() {
					return isFollowback;
				}

				public void setFollowback(boolean isFollowback) {
					this.isFollowback = isFollowback;
				}

				/**
				 * Each payload type declares its own User and Photos, and only this one has
				 * birthday, so the same JSON user object maps to a different class depending on
				 * where it appears.
				 */
				public class User implements Serializable{
					public String gender;
					public String username;
					public String birthday;
					public boolean isFollowing;
					public Photos photos;

					public class Photos implements Serializable {
						public String full;
						public String large;
						public String medium;
					}
				}

				public class Question implements Serializable{
					public String created;
					public String rating;
					public String socratesId;
					public boolean hasResponded;
					public boolean hasSmiled;
					public boolean hidden;
					public boolean isIcebreaker;
					public String text;
					public int responseCount;
					public int smileCount;
					public User user;

					public class User implements Serializable{
						public String gender;
						public String username;
						public boolean isFollowing;
						public Photos photos;

						public class Photos implements Serializable {
							public String full;
							public String large;
							public String medium;
						}
					}
				}

				public class Response implements Serializable{
					public String created;
					public String id;
					public boolean hidden;
					public String text;
					public int commentCount;
					public User user;

					public class User implements Serializable{
						public String gender;
						public String username;
						public boolean isFollowing;
						public Photos photos;

						public class Photos implements Serializable {
							public String full;
							public String large;
							public String medium;
						}
					}
				}

				
				public class Comment implements Serializable{
					public String id;
					public String text;
					public User user;

					public class User implements Serializable{
						public String gender;
						public String username;
						public boolean isFollowing;
						public Photos photos;

						public class Photos implements Serializable {
							public String full;
							public String large;
							public String medium;
						}
					}
				}
				
			}
			
		}
		

		public class Sender implements Serializable{
			public String gender;
			public String username;
			public boolean isFollowing;
			public Photos photos;
			
			public class Photos implements Serializable {
				public String full;
				public String large;
				public String medium;
			}
		}
	}
	
	
}
