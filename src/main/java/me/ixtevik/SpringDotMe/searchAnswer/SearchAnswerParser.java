/*
 * Holds the Gson data for a search response: a list of matches, each with its author and
 * attachments, plus the "next" page link, "pip" snippets and a total count. Gson fills each field
 * from the JSON key of the same name, except total_matches. Missing keys leave fields at their
 * Java defaults: null for objects, false or 0 for primitives.
 */
package me.ixtevik.SpringDotMe.searchAnswer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchAnswerParser implements Serializable{

	public ArrayList<Pip> pip;
	public ArrayList<Match> matches;
	/**
	 * Next-page link that the fragment copies into loadMoreUrl after swapping spaces for plus
	 * signs; when it is null paging stops.
	 */
	public String next;
	/**
	 * The count is read from the key "toral-matches" exactly as written; if that key is absent it
	 * stays 0.
	 */
	@SerializedName("toral-matches")
	public int total_matches;

	public class Pip implements Serializable{
		public String snippet;
		public String slot;
	}

	/**
	 * One search result; the fragment appends these to the adapter's list without changing them.
	 */
	public class Match implements Serializable{
		public String smiles_count;		
		public String parent_sent_by_id;
		public String message_type;
		public String ev_link;
		public String sent_by_id;
		public Attachments attachments;
		public boolean is_anonymous;
		public User user;
		public String lang;
		public String message_text;
		public String parent_message_id;
		public String sent_by_username;
		public String message_id;
		public String created;
		public String photo;
		public String sent_by_email;
		public boolean is_public;
		public String sent_by_name;
		public int score;

		public class Attachments implements Serializable{
			/**
			 * Has no initializer, so it is null whenever the response carries no "photos" key.
			 */
			public ArrayList<Photo> photos;
			public ArrayList<Links> links = new ArrayList<Links>();

			public class Links implements Serializable{
				public String domain;
				public String title;
				public String url;
				public String icon;
				public String image;
				public String description;
				public String youtube_id;
			}

			public class Photo implements Serializable{
				public String small;
				public String large;
				public String medium;
				public String full;
			}
		}

		/**
		 * Author profile nested in each match; boolean flags default to false when their keys are
		 * missing.
		 */
		public class User implements Serializable{
			public String ambassador;
			public String location;
			public ArrayList<String> feedLangs;
			public boolean hasRequested;
			public int age;
			public boolean isSelf;
			public String gender;
			public boolean isOnline;
			public ArrayList<String> services;
			public String jsonFollowingUrl;
			public String email;
			public boolean isFollowing;
			public boolean isFollower;
			public boolean verified;
			public boolean isProtected;
			public Cover cover;
			public Photos photos;
			public String language;
			public int backgroundRepeat;
			public boolean alwaysFollowPrivately;
			public boolean blockPhotos;
			public String name;
			public String isEnabled;
			public String contentGroup;
			public String bio;
			public String facebookId;
			public boolean isPublic;
			public String background;
			public String username;

			public class Cover implements Serializable{
				public String small;
				public String large;
				public String medium;
				public String full;
			}

			public class Photos implements Serializable{
				public String large;
				public String medium;
				public String full;
			}
		}
	}

}
