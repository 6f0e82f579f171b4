/*
 * Data model for a list of question and response matches, with fields named after the JSON keys
 * they are read from; the two Gson @SerializedName annotations map hyphenated keys. Each Match
 * holds a type string and an Item, which pairs a Question with a Response, each with its own
 * author User and Attachments types. The top level also carries the thread users and the total
 * match count. Every class is a non-static inner class and Serializable, and Java serialization of
 * an inner instance also writes its enclosing instance, so each level has to be serializable.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notificationPush;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponsesIndexParser implements Serializable

{
	private static final long serialVersionUID = 1L;
	public ArrayList<Match> matches;

	/**
	 * The element type that ResponseListAdapterTemp binds to one list row.
	 */
	public class Match implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public Item item;
		public String type;

		public class Item implements Serializable
		{
			private static final long serialVersionUID = 1L;
			public boolean commentClicked;
			public Question question;
			public Response response;

			public Question getQuestion()
			{
				return question;
			}

			public void setQuestion(Question question)
			{
				this.question = question;
			}

			public boolean isCommentClicked()
			{
				return commentClicked;
			}

			public void setCommentClicked(boolean commentClicked)
			{
				this.commentClicked = commentClicked;
			}

			public Response getResponse()
			{
				return response;
			}

			public void setResponse(Response response)
			{
				this.response = response;
			}

			public class Question implements Serializable
			{
				private static final long serialVersionUID = 1L;
				public Attachments attachments;
				public String created;
				public boolean hasResponded;
				public boolean hasSmiled;
				public boolean hidden;
				public boolean isDirect;
				public boolean isIcebreaker;
				public boolean isPhotoQuestion;
				public boolean isPublic;
				public String rating;
				public int responseCount;
				public String slug;
				public int smileCount;
				public String socratesId;
				public String text;
				public User user;

				public class Attachments implements Serializable
				{
					private static final long serialVersionUID = 1L;
					public ArrayList<Photo> photos;
					/**
					 * Initialised to an empty list, unlike photos, so an instance created through
					 * its constructor starts with non-null links.
					 */
					public ArrayList<Links> links = new ArrayList<Links>();

					public class Links implements Serializable
					{
						private static final long serialVersionUID = 1L;
						public String description;
						public String domain;
						public String icon;
						public String image;
						public String title;
						public String url;
						public String youtube_id;
					}

					public class Photo implements Serializable
					{
						private static final long serialVersionUID = 1L;
						public String full;
						public String large;
						public String medium;
						public String small;
					}
				}

				public class User implements Serializable
				{
					private static final long serialVersionUID = 1L;
					public int age;
					public boolean alwaysFollowPrivately;
					public String ambassador;
					public String answeredCount;
					public int askedCount;
					public String background;
					public int backgroundRepeat;
					public String bio;
					public String birthday;
					public boolean blockPhotos;
					public boolean canDisableUsers;
					public String contentGroup;
					public Cover cover;
					public String email;
					public String facebookId;
					/**
					 * Maps the hyphenated JSON key, which is not a valid Java identifier.
					 */
					@SerializedName("facebook-access-token")
					public String facebook_access_token;
					public ArrayList<String> feedLangs;
					public int followersCount;
					public int followingsCount;
					public int galleryCount;
					public String gender;
					public boolean hasRequested;
					public boolean hasSmiled;
					public boolean isBlocked;
					public String isEnabled;
					public boolean isFollower;
					public boolean isFollowing;
					public String isOnline;
					public boolean isProtected;
					public boolean isPublic;
					public boolean isSelf;
					public String jsonFollowingUrl;
					public String language;
					public String location;
					public String name;
					public Photos photos;
					public ArrayList<String> services;
					public int smileCount;
					public String smiledCount;
					public String username;
					public boolean verified;

					public class Cover implements Serializable
					{
						private static final long serialVersionUID = 1L;
						public String full;
						public String large;
						public String medium;
						public String small;
					}

					public class Photos implements Serializable
					{
						private static final long serialVersionUID = 1L;
						public String full;
						public String large;
						public String medium;

					}
				}
			}

			/**
			 * ResponseListAdapterTemp reads hidden, text, smileCount, commentCount, hasSmiled and
			 * id, and sends id to the smile listener. It also rewrites smileCount and hasSmiled
			 * when a smile is toggled.
			 */
			public class Response implements Serializable
			{
				private static final long serialVersionUID = 1L;
				public Attachments attachments;
				public int commentCount;
				public String created;
				public boolean hasSmiled;
				public boolean hidden;
				public String id;
				public String rating;
				public int smileCount;
				public String text;
				public User user;

				public class Attachments implements Serializable
				{
					private static final long serialVersionUID = 1L;
					/**
					 * The adapter displays only photos.get(0): its full URL decides GIF handling,
					 * its medium URL is shown, and a null or empty list hides the image.
					 */
					public ArrayList<Photo> photos;

					public class Photo implements Serializable
					{
						private static final long serialVersionUID = 1L;
						public String full;
						public String large;
						public String medium;
						public String small;
					}
				}

				/**
				 * A smaller author record than Question.User; the adapter reads username and
				 * photos.medium.
				 */
				public class User implements Serializable
				{
					private static final long serialVersionUID = 1L;
					public int age;
					public String ambassador;
					public String contentGroup;
					public String gender;
					public boolean isFollowing;
					public boolean isProtected;
					public Photos2 photos;
					public String username;

					/**
					 * Unlike the sibling classes, declares no serialVersionUID, so Java
					 * serialization computes one from the class structure.
					 */
					public class Photos2 implements Serializable
					{
						public String full;
						public String large;
						public String medium;
					}
				}
			}
		}
	}

	public ArrayList<ThreadUser> threadUsers;

	public class ThreadUser implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String name;
		public String profile;
		public String username;
	}

	/**
	 * Read from the hyphenated 'total-matches' key; it is stored separately from matches.size().
	 */
	@SerializedName("total-matches")
	public int total_matches;
}
