/*
 * Holds the JSON reply of a login or registration call as public fields that Gson fills by
 * reflection: a top-level session_id, a user-info object and a capabilities object. Gson matches
 * each JSON key to the name in @SerializedName where one is given, and to the field name
 * otherwise. Because of that, renaming an unannotated field changes which key it reads. Nested
 * objects map onto the inner classes User_info, Cover, Photos and Capabilities. Keys with no
 * matching field are ignored, and fields whose key is absent keep their Java defaults (null, 0 or
 * false).
 */
package me.ixtevik.SpringDotMe.loginandregister;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginParser
{

	public String session_id;

	/**
	 * The JSON key contains a hyphen, which a Java field name cannot, so the annotation binds
	 * "user-info" to user_info.
	 */
	@SerializedName("user-info")
	public User_info user_info;

	/**
	 * Bound to the key capabilities; each entry in that object becomes one String field of
	 * Capabilities.
	 */
	public Capabilities capabilities;

	/**
	 * None of these fields carry annotations, so the JSON keys must match the field names exactly,
	 * case included (for example askedCount and followersCount).
	 */
	public class User_info
	{
		public String	name;

		public String	email;

		public String	ask;

		public String	website;

		public String	username;

		public String	bio;

		public String	location;

		public String	birthday;

		public String	gender;

		/**
		 * Filled from a JSON array of strings; if the key is missing it stays null, not an empty
		 * array.
		 */
		public String[]	services;

		public String	contentGroup;

		/**
		 * Primitive counters default to 0 when the key is missing, so a 0 here cannot tell an
		 * absent value from a real zero.
		 */
		public int		askedCount;

		/**
		 * Declared as a float, so a JSON number with a fractional part fits here.
		 */
		public float	age;

		public boolean	blockPhotos;

		public int		followingsCount;

		public int		followersCount;

		/**
		 * Maps the cover object, whose keys small, medium, large and full each hold one string.
		 */
		public class Cover
		{
			public String	small;

			public String	medium;

			public String	large;

			public String	full;

			/**
			 * Prints medium, large and full; small is not printed.
			 */
			@Override
			public String toString()
			{
				return "Cover [medium=" + medium + ", large=" + large + ", full=" + full + "]";
			}
		}

		/**
		 * Left null when the reply has no cover object, so callers that read cover.medium need a
		 * null check first.
		 */
		public Cover	cover;

		public class Photos
		{

			public String	medium;

			public String	large;

			public String	full;

			@Override
			public String toString()
			{
				return "Photos [medium=" + medium + ", large=" + large + ", full=" + full + "]";
			}
		}

		public Photos	photos;

		public int		smileCount;

		/**
		 * A missing key reads as false.
		 */
		public boolean	isProtected;

		/**
		 * Held as text, unlike the boolean fields around it.
		 */
		public String isSelf;

		/**
		 * Getter and setter pair for blockPhotos, the only User_info field that has accessors;
		 * every other field is read and written directly.
		 */
		public boolean getBlockPhotos()
		{
			return blockPhotos;
		}

		public void setBlockPhotos(boolean blockPhotos)
		{
			this.blockPhotos = blockPhotos;
		}

	}

	public class Capabilities
	{
		@SerializedName("account-get-settings")
		@Expose
		public String	account_get_settings;

		@SerializedName("invite-external-services")
		@Expose
		public String	invite_external_services;

		@SerializedName("account-save-settings")
		@Expose
		public String	account_save_settings;

		@SerializedName("account-get-email-settings")
		@Expose
		public String	account_get_email_settings;

		@SerializedName("account-save-email-settings")
		@Expose
		public String	account_save_email_settings;

		@Expose
		public String	twitterfs2;

		@SerializedName("connect-vkontakte")
		@Expose
		public String	connect_vkontakte;

		@SerializedName("follow-user")
		@Expose
		public String	follow_user;

		@SerializedName("unfollow-user")
		@Expose
		public String	unfollow_user;

		@SerializedName("search-services")
		@Expose
		public String	search_services;

		@SerializedName("account-search")
		@Expose
		public String	account_search;

		public String	logout;

		@SerializedName("photostream-upload")
		@Expose
		public String	photostream_upload;

		@SerializedName("inbox-stream")
		@Expose
		public String	inbox_stream;

		@SerializedName("inbox-respond")
		@Expose
		public String	inbox_respond;

		@SerializedName("feed-responses")
		@Expose
		public String	feed_responses;

		@SerializedName("inbox-remove")
		@Expose
		public String	inbox_remove;

		@SerializedName("ask-icebreakers")
		@Expose
		public String	ask_icebreakers;

		@SerializedName("photo-stream-profile")
		@Expose
		public String	photo_stream_profile;

		@SerializedName("photo-remove")
		@Expose
		public String	photo_remove;

		@SerializedName("photofeed-upload")
		@Expose
		public String	photofeed_upload;

		@SerializedName("photo-response")
		@Expose
		public String	photo_response;

		@SerializedName("photo-ask")
		@Expose
		public String	photo_ask;

		@SerializedName("popular-people")
		@Expose
		public String	popular_people;

		@SerializedName("feed-questions")
		@Expose
		public String	feed_questions;

		@SerializedName("feed-photos")
		@Expose
		public String	feed_photos;

		@SerializedName("connect-googleplus")
		@Expose
		public String	connect_googleplus;

		@SerializedName("feed-people")
		@Expose
		public String	feed_people;

		@SerializedName("get-user-info")
		@Expose
		public String	get_user_info;

		@SerializedName("get-user-followers")
		@Expose
		public String	get_user_followers;

		@SerializedName("get-user-following")
		@Expose
		public String	get_user_following;

		@SerializedName("get-user-questions")
		@Expose
		public String	get_user_questions;

		@SerializedName("get-user-responses")
		@Expose
		public String	get_user_responses;

		@SerializedName("set-autofollowings")
		@Expose
		public String	set_autofollowings;

		@SerializedName("block-profile")
		@Expose
		public String	block_profile;

		@SerializedName("unblock-profile")
		@Expose
		public String	unblock_profile;

		@Expose
		public String	comments;

		@SerializedName("smile-add")
		@Expose
		public String	smile_add;

		@SerializedName("smile-remove")
		@Expose
		public String	smile_remove;

		@SerializedName("comments-smile-add")
		@Expose
		public String	comments_smile_add;

		@SerializedName("comments-smile-remove")
		@Expose
		public String	comments_smile_remove;

		@SerializedName("report-360")
		@Expose
		public String	report_360;

		@SerializedName("profile-smile-add")
		@Expose
		public String	profile_smile_add;

		@SerializedName("profile-smile-remove")
		@Expose
		public String	profile_smile_remove;

		@SerializedName("account-update")
		@Expose
		public String	account_update;

		@SerializedName("account-disable")
		@Expose
		public String	account_disable;

		@SerializedName("profiledesign-update")
		@Expose
		public String	profiledesign_update;

		@SerializedName("account-save-feed-settings")
		@Expose
		public String	account_save_feed_settings;

		@SerializedName("account-save-page-lang")
		@Expose
		public String	account_save_page_lang;

		@SerializedName("connect-services")
		@Expose
		public String	connect_services;

		@SerializedName("poll-view")
		@Expose
		public String	poll_view;

		@SerializedName("poll-add-vote")
		@Expose
		public String	poll_add_vote;

		@SerializedName("poll-stream")
		@Expose
		public String	poll_stream;

		@SerializedName("follow-requests")
		@Expose
		public String	follow_requests;

		@SerializedName("follow-approve")
		@Expose
		public String	follow_approve;

		@SerializedName("follow-deny")
		@Expose
		public String	follow_deny;

		@SerializedName("inbox-public-respond")
		@Expose
		public String	inbox_public_respond;

		@SerializedName("comments-add")
		@Expose
		public String	comments_add;

		@SerializedName("comments-remove")
		@Expose
		public String	comments_remove;

		@SerializedName("set-content-rating")
		@Expose
		public String	set_content_rating;

		@SerializedName("inbox-block")
		@Expose
		public String	inbox_block;

		@SerializedName("responses-index")
		@Expose
		public String	responses_index;

		@SerializedName("responses-view")
		@Expose
		public String	responses_view;
		
		@SerializedName("profile-remove-response")
		@Expose
		public String	profile_remove_response;
		
		@SerializedName("get-users-to-mention")
		@Expose
		public String	get_users_to_mention;
		
		@SerializedName("activity-new")
		@Expose
		public String	activity_new;
		
		@SerializedName("activity-index")
		@Expose
		public String	activity_index;
		
		@SerializedName("icebreaker-suggestion")
		@Expose
		public String	icebreaker_suggestion;
		
		@SerializedName("unlink-connect")
		@Expose
		public String	unlink_connect;
		
		@SerializedName("unlink-facebook-connect")
		@Expose
		public String	unlink_facebook_connect;
		
		@SerializedName("announce")
		@Expose
		public String	announce;
		
		@SerializedName("question-smile-add")
		@Expose
		public String	question_smile_add;
		
		@SerializedName("question-smile-remove")
		@Expose
		public String	question_smile_remove;
		
		@Expose
		public String	ask;
	
		@SerializedName("response-search")
		@Expose
		public String	response_search;
		
		@SerializedName("question-search")
		@Expose
		public String	question_search;
		
		@SerializedName("valet-url-fetch")
		@Expose
		public String	valet_url_fetch;
		
		@SerializedName("delete-public-question")
		@Expose
		public String	delete_public_question;
	}

	/**
	 * user_info and capabilities do not override toString, so they print in Object's default
	 * class-name@hash form, or as null when absent.
	 */
	@Override
	public String toString()
	{
		return "LoginParser [session_id=" + session_id + ", user_info=" + user_info + ", capabilities=" + capabilities + "]";
	}

}
