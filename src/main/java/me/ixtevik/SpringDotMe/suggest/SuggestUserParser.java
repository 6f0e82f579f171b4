/*
 * Gson model of the popular-people reply: a list of matches, each with a type and an Item
 * describing one user, plus the total count. Photos and Cover hold image URLs at several sizes;
 * the activity reads username and the adapter reads photos.medium and isFollowing.
 */
package me.ixtevik.SpringDotMe.suggest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SuggestUserParser implements Serializable 
{

	public List<Match> matches;
 
	/**
	 * Maps the hyphenated JSON key "total-matches", which is not a legal Java name.
	 */
	@SerializedName("total-matches")
	public int total_matches;


	public class Match implements Serializable 
	{

		public String type;
		/**
		 * Holds the user; the activity and adapter reach every field through match.item.
		 */
		public Item item;


		public class Item implements Serializable 
		{

			public boolean isOnline;
			public String name;
			public String email;
			/**
			 * Collected into the list of usernames posted as auto-follows.
			 */
			public String username;
			public String bio;
			public String gender;
			public String location;
			public String background;
			public int backgroundRepeat;
			public String facebookId;
			public String language;
			public List<String> feedLangs;
			public String isEnabled;
			public boolean alwaysFollowPrivately;
			public int age;
			/**
			 * Chooses between the following and follow labels in each row.
			 */
			public boolean isFollowing;
			public boolean isSelf;
			public boolean isFollower;
			public boolean isPublic;
			public boolean hasRequested;
			public boolean verified;
			public boolean blockPhotos;
			public String jsonFollowingUrl;
			public String contentGroup;
			public boolean isProtected;
			public String ambassador;
			public Cover cover;
			public Photos photos;

			public class Photos implements Serializable 
			{

				/**
				 * The only photo size the adapter loads.
				 */
				public String medium;
				public String large;
				public String full;

			}

			public class Cover implements Serializable 
			{

				public String large;
				public String medium;
				public String small;
				public String full;

			}

		}

	}
}
