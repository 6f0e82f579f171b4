/*
 * Models an activity feed reply as a total count plus a list of matches. Each match holds ids, an
 * action and a timestamp, an item, and a sender profile. The item carries a type and a user item
 * holding a question or a response. Every nested type is an inner class implementing
 * `Serializable`, so the whole tree can be written with Java serialization.
 */
package me.ixtevik.SpringDotMe.NotificationActivityResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotActResponseParser implements Serializable {

	/**
	 * Maps the hyphenated JSON key, which cannot be a Java field name.
	 */
	@SerializedName("total-matches")
	public int total_matches;

	/**
	 * Starts empty, so an instance built without parsing still has a non-null list.
	 */
	public ArrayList<Matches> matches = new ArrayList<Matches>();

	public class Matches implements Serializable {

		public String id,action,timestamp,recipient,owner;
		public Item item;
		public Sender sender;

		public class Item implements Serializable{

			public String type;
			public UserItem item;

			public class UserItem implements Serializable{

				public Question question;
				public Response response;

				/**
				 * A client-side flag set after a follow succeeds, exposed both as a public field
				 * and through the getter and setter.
				 */
				public boolean isFollowback;

				public boolean isFollowback() {
					return isFollowback;
				}

				public void setFollowback(boolean isFollowback) {
					this.isFollowback = isFollowback;
				}

				/**
				 * Question and Response each declare their own `User` and `Photos` types, with the
				 * same field names.
				 */
				public class Question implements Serializable{

					public String text,created,rating,socratesId;
					public int responseCount,smileCount;
					public boolean  hasResponded,hasSmiled,hidden;

					public User user;

					public class User implements Serializable{
						public String username,gender;
						public boolean isFollowing;
						public Photos photos;

						public class Photos implements Serializable {

							public String full, medium, large;

						}
					}
				}

				public class Response implements Serializable{

					public String text,	created, id;
					public boolean  hidden;
					public int commentCount;
					
					public User user;

					public class User implements Serializable{
						public String username,gender;
						public boolean isFollowing;
						public Photos photos;

						public class Photos implements Serializable {

							public String full, medium, large;

						}
					}
				}
			}
		}

		public class Sender implements Serializable {

			public String username,gender;
			public boolean isFollowing;
			public Photos photos;

			public class Photos implements Serializable {

				public String full, medium, large;

			}

		}
	}
}
