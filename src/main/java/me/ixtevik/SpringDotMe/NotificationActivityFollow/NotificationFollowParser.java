/*
 * Gson model of the follow-notification response: a total count read from the "total-matches" key
 * and a list of matches, each with timestamps, action, owner and recipient, an item holding a user
 * with photo sizes, and a sender. The classes are Serializable so the fragment can write the list
 * of matches to its file cache and read it back.
 */
package me.ixtevik.SpringDotMe.NotificationActivityFollow;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationFollowParser implements Serializable {

	@SerializedName("total-matches")
	public int total_matches;
	/**
	 * Starts as an empty list, which stays in place when the response has no matches key, since
	 * Gson keeps initializer values of fields it does not find.
	 */
	public ArrayList<Matches> matches = new ArrayList<NotificationFollowParser.Matches>();

	/**
	 * A non-static inner class, so each instance holds a reference to its enclosing parser, which
	 * Java serialization writes to the cache together with the match.
	 */
	public class Matches implements Serializable {
		public long unix_timestamp;
		public String id;
		public String timestamp;
		public String action;
		public String owner;
		public String recipient;
		public Item item;
		public Sender sender;
		public class Item implements Serializable {
			public class UserItem implements Serializable {
				public String username;
				public String gender;
				public Photos photos;
				/**
				 * Read by Gson only if the response has an "isFollowback" key; the fragment sets
				 * it to true after a successful follow request.
				 */
				public boolean isFollowback;
				
				
				public boolean isFollowback() {
					return isFollowback;
				}
				public void setFollowback(boolean isFollowback) {
					this.isFollowback = isFollowback;
				}


				public class Photos implements Serializable {
					public String medium;
					public String large;
					public String full;
				}


			}

			public String type;
			public UserItem item;
		}

		public class Sender implements Serializable {
			public String username;
			public String gender;
			public boolean isFollowing;
			public Photos photos;
			/**
			 * The sender has its own Photos class, separate from the one in UserItem, though both
			 * hold the same three size fields.
			 */
			public class Photos implements Serializable {
				public String medium;
				public String large;
				public String full;
			}

		}
	}

}
