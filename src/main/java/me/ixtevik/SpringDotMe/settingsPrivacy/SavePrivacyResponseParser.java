/*
 * Model for the reply to a privacy save: a status string and a nested user object with counters,
 * flags and identity strings, filled by field name.
 */
package me.ixtevik.SpringDotMe.settingsPrivacy;

public class SavePrivacyResponseParser {
	
	public String status;
	
	public class User{
		
		public int askedCount;
		public int smileCount;
		public int followersCount;
		public int followingsCount;
		public int galleryCount;
		
		public boolean blockPhotos;
		public boolean canDisableUsers;
		public boolean hasRequested;
		public boolean hasSmiled;
		public boolean isBlocked;
		public boolean isFollower;
		public boolean isProtected;
		public boolean isPublic;
		public boolean isSelf;
		public boolean verified;
		
		public String contentGroup;
		/**
		 * answeredCount is held as text, unlike the int counters above.
		 */
		public String answeredCount;
		public String gender;
		public String username;
		
	}
	
	public User user;
}
