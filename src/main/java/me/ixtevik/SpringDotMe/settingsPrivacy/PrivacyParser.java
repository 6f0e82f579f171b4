/*
 * Model for privacy-settings JSON read through Gson. It holds top-level flags and option strings,
 * plus a list of blocked users, each carrying profile counters, text fields and nested cover and
 * photo URL sets.
 */
package me.ixtevik.SpringDotMe.settingsPrivacy;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrivacyParser {
	public boolean always_follow_privately;
	public boolean block_batch_ask;
	public boolean block_direct_photos;
	public String block_anonymous;
	public String block_nonmember;
	public String comment_opts;
	@SerializedName("protected")
	public boolean protect_account;
	public boolean skip_stream_nonfollow;
	public String rating_group;
	
	/**
	 * Starts empty so an object built without parsing has no null list; when the JSON supplies the
	 * key, the parsed list replaces it.
	 */
	public ArrayList<BlockedUsers> blocked_users = new ArrayList<BlockedUsers>(); 
	
	public class BlockedUsers{
		
		public boolean alwaysFollowPrivately;
		public boolean blockPhotos;
		public boolean canDisableUsers;
		public boolean hasRequested;
		public boolean hasSmiled;
		public boolean isBlocked;
		public boolean isFollower;
		public boolean isFollowing ;
		public boolean isProtected;
		public boolean isPublic;
		public boolean isSelf;
		public float age;
		public int smileCount;
		public int askedCount;
		public int followersCount;
		public int followingsCount;
		public int galleryCount;
		
		public String location;
		public String bio;
		public String contentGroup;
		public String gender;
		public String answeredCount;
		public String smiledCount;
		public String name;
		public String username;
		public int backgroundRepeat;

		public class Cover{
			public String full,large,medium,small;
		}
		public Cover cover;

		public class Photos{
			public String full,large,medium;			
		}
		public Photos photos;
		
	}
	
}
