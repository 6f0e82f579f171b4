/*
 * Gson maps the question search JSON onto this tree of public fields: one page of matches plus the
 * URL of the next page. SearchQuestionFragment parses each response into it, takes matches as the
 * page's rows and next as the load-more URL. The nested inner classes mirror the nested JSON
 * objects for each match, its author with photo and cover images, and its link and photo
 * attachments.
 */
package me.ixtevik.SpringDotMe.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * POJO class for binding values of the question search json response.
 * Members are mapped with the json response fields.
 */
public class SearhQuestionParser implements Serializable {

	/**
	 * URL of the following result page; the fragment turns its spaces into '+', and a null, empty
	 * or "null" value stops further paging.
	 */
	public String next;

	/**
	 * The JSON key contains a hyphen, which is not valid in a Java identifier, so it is mapped
	 * onto this field explicitly.
	 */
	@SerializedName("total-matches")
	public int total_matches;

	/**
	 * If the key is absent Gson leaves this null, and the fragment then keeps its current list
	 * instead of replacing it.
	 */
	public ArrayList<Match> matches;

	/**
	 * One search hit. Its fields take the JSON key names unchanged, since only total_matches
	 * carries an explicit mapping.
	 */
	public class Match implements Serializable {

		public String tags;

		public User user;

		public Attachments attachments;

		public String message_id;

		public String sent_by_id;

		public String created;
		public String photo;

		public String sent_by_username;

		public String sent_by_email;

		public String message_type;

		public String lang;

		public boolean is_public;

		public boolean is_anonymous;

		public boolean is_direct;

		public String message_text;

		public int score;

		public int responses_count;

		public String sent_by_name;

		public class User implements Serializable {

			public String email;

			public boolean isPublic;

			public String ambassador;

			public String gender;

			public String isEnabled;

			public String bio;

			public String background;

			public boolean blockPhotos;

			public boolean alwaysFollowPrivately;

			public boolean hasRequested;

			public int age;

			public ArrayList<String> services;

			public String username;

			public String name;

			public int backgroundRepeat;

			public String facebookId;

			public boolean isProtected;

			public String contentGroup;

			public String jsonFollowingUrl;

			public boolean isFollowing;

			public boolean verified;

			public boolean isSelf;

			public boolean isFollower;

			public Photos photos;

			public ArrayList<String> feedLangs;

			public String language;

			public boolean isOnline;

			public Cover cover;
			public String location;

			public class Photos implements Serializable {
				public String large;

				public String full;

				public String medium;

			}

			public class Cover implements Serializable {

				public String full;

				public String large;

				public String medium;

				public String small;

			}
		}

		public class Attachments implements Serializable {

			/**
			 * Starts as an empty list when an Attachments is created with new, whereas photos
			 * starts as null.
			 */
			public ArrayList<Links> links = new ArrayList<Links>();

			public ArrayList<Photo> photos;

			public class Links implements Serializable {

				public String youtube_id;

				public String description;

				public String url;

				public String title;

				public String domain;

				public String image;

				public String icon;

			}

			public class Photo implements Serializable {

				public String small;

				public String medium;

				public String large;

				public String full;

			}
		}
	}
}
