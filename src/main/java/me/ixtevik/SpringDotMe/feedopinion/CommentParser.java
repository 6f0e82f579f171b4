/*
 * Gson model of a comment-thread response: matches, a count read from "total-matches", a next
 * value and hasMore flag, and the thread status. Each Match wraps an Item with the comment, vote,
 * rating and permissions plus its author User and Photos. All classes are Serializable so a Match
 * can be put in an Intent extra.
 */
package me.ixtevik.SpringDotMe.feedopinion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentParser implements Serializable{

	@Expose
	public ArrayList<Match> matches = new ArrayList<Match>();
	@Expose
	@SerializedName("total-matches")
	public Integer total_matches;
	@Expose
	public String next;
	@Expose
	public Boolean hasMore;
	@Expose
	public Thread_status thread_status;

	/**
	 * Match is an inner class, so serializing it also writes its enclosing CommentParser, which
	 * must therefore be Serializable as well.
	 */
	public class Match implements Serializable{

		@Expose
		public String type;
		@Expose
		public Item item;

	}

	public class Item implements Serializable{

		@Expose
		public String id;
		/**
		 * Non-null makes the adapter show username voted "vote"; null shows the username alone.
		 */
		@Expose
		public String vote;
		@Expose
		public User user;
		@Expose
		public String created;
		@Expose
		public String comment;
		@Expose
		public Boolean canRemove;
		@Expose
		public Integer smileCount;
		@Expose
		public Boolean hasSmiled;
		@Expose
		public Boolean canFlag;
		/**
		 * The adapter picks the badge from yellow, red or black, anything else green, and masks
		 * comments by it.
		 */
		public String rating;

	}

	public class Photos implements Serializable{

		@Expose
		public String medium;
		@Expose
		public String large;
		@Expose
		public String full;

	}

	public class Thread_status implements Serializable {

		@Expose
		public Boolean subscribed;
		@Expose
		public Boolean isOwner;
		@Expose
		public Boolean closed;
		@Expose
		public Boolean canClose;
		@Expose
		public Boolean canComment;
		@Expose
		public String commentReason;
	
		@Expose
		public List<ThreadUser> threadUsers = new ArrayList<ThreadUser>();

	
	}
	public class ThreadUser implements Serializable{
        
       
        @Expose
        public String username;
        @Expose
        public String profile;

    }
	public class User implements Serializable{

		@Expose
		public String username;
		@Expose
		public String name;
		@Expose
		public String cover;
		@Expose
		public String bio;
		@Expose
		public String location;
		@Expose
		public Photos photos;
		@Expose
		public String website;
		@Expose
		public String jsonFollowingUrl;
		/**
		 * Typed Object so Gson accepts any JSON type here.
		 */
		@Expose
		public Object isOnline;
		@Expose
		public String ask;
		@Expose
		public Boolean alwaysFollowpublicly;
		@Expose
		public Boolean hasRequested;
		@Expose
		public String language;
		@Expose
		public Boolean isFollower;
		@Expose
		public String isEnabled;
		@Expose
		public String gender;
		@Expose
		public String email;
		@Expose
		public Boolean isSelf;
		@Expose
		public Boolean isFollowing;
		@Expose
		public Integer backgroundRepeat;
		@Expose
		public Boolean isPublic;
		@Expose
		public Boolean isProtected;
		@Expose
		public List<String> feedLangs = new ArrayList<String>();

		@Expose
		public List<Object> services = new ArrayList<Object>();
		@Expose
		public String facebookId;
		
		@Expose
		public String background;
		@Expose
		public Boolean verified;
	}

}
