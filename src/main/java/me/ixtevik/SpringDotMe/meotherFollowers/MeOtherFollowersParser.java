/*
 * Gson model for one page of another user's followers: a total count, the next-page URL, some
 * count strings and the matches list. Each match wraps a user Item with nested photo and cover URL
 * sets, plus a client-side add-me flag.
 */
package me.ixtevik.SpringDotMe.meotherFollowers;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/***
 * other followers page parser
 */
public class MeOtherFollowersParser {
	/**
	 * The JSON key contains a hyphen, so SerializedName maps it onto a legal Java name.
	 */
	@SerializedName("total-matches")
	public int total_matches;
	/**
	 * The fragment saves this as its load-more URL.
	 */
	public String next;

	/**
	 * Initialized so that a response without a matches key still yields an empty list.
	 */
	public ArrayList<MeOtherFollowersParser.Matches> matches = new ArrayList<MeOtherFollowersParser.Matches>();

	public String countFollowing;
	public String countFollowers;
	public String countPrivateFollowers;

	public class Matches {

		public Item item;
		public String type;
		

		/**
		 * Flag that the fragment's setData clears through setAddMe; Gson would also fill it from
		 * an isAddMe key.
		 */
		public boolean isAddMe;

		public boolean isAddMe() {
			return isAddMe;
		}

		public void setAddMe(boolean isAddMe) {
			this.isAddMe = isAddMe;
		}

		public class Item {
			public String username;
			public float age;
			public String bio;
			public String name;
			public String location;
			public boolean verified;
			public String email;
			public String language;
			public String gender;
			public String facebookId;
			public Photos photos;
			public Cover cover;
			public String background;
			public boolean isPublic;
			public boolean isProtected;
			public boolean isFollower;
			public boolean isFollowing;
			public boolean jsonFollowingUrl;
			public boolean isOnline;
			public boolean hasRequested;
			public boolean alwaysFollowPrivately;
			public boolean isSelf;
			public boolean isMoreClicked;
			/**
			 * Exposed with a getter and setter so the smile state can be read and flipped on the
			 * row.
			 */
			public boolean hasSmiled;

			
			public boolean isHasSmiled() {
				return hasSmiled;
			}
			public void setHasSmiled(boolean hasSmiled) {
				this.hasSmiled = hasSmiled;
			}

			public class Photos {
				public String full;
				public String medium;
				public String large;
			}

			public class Cover {
				public String full;
				public String medium;
				public String large;
				public String small;
			}

			public boolean blockPhotos;

		}

	}
}
