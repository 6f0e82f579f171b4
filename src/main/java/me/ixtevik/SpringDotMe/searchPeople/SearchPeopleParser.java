/*
 * Gson model of one page of people-search results: the total count, the URL of the next page and
 * the matching profiles with their photos, cover images and relationship flags.
 */
package me.ixtevik.SpringDotMe.searchPeople;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchPeopleParser implements Serializable {

	/**
	 * The JSON key total-matches contains a hyphen, so it is mapped to this field by name.
	 */
	@SerializedName("total-matches")
	public int total_matches;
	/**
	 * Next-page URL read by SearchPeopleFragment for paging; null when the response has no next
	 * key.
	 */
	public String next;
	/**
	 * Stays an empty list when the response has no matches key, so the fragment's addAll then adds
	 * nothing.
	 */
	public ArrayList<Matches> matches = new ArrayList<SearchPeopleParser.Matches>();

	public class Matches implements Serializable {
		public boolean isOnline;

		public boolean isProtected;

		public String gender;
		public String username;

		public boolean hasSmiled;
		public boolean hasRequested;
		public String location;
		public float age;
		public String language;

		public Photos photos;
		public Cover cover;
		public String bio;

		public boolean isPublic;
		public boolean isFollowing;
		public boolean alwaysFollowPrivately;
		public boolean isFollower;

		public boolean isMoreClicked;
		public String jsonFollowingUrl;

		/**
		 * Accessors that let the hasSmiled flag be read and changed after parsing.
		 */
		public boolean isHasSmiled() {
			return hasSmiled;
		}

		public void setHasSmiled(boolean hasSmiled) {
			this.hasSmiled = hasSmiled;
		}

		public class Photos implements Serializable {
			public String full;
			public String large;
			public String medium;
		}

		public class Cover implements Serializable {
			public String small;
			public String medium;
			public String large;
			public String full;
		}
	}

}
