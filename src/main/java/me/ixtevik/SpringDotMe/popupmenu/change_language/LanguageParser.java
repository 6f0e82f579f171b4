/*
 * Holds a status string and a nested user record as plain public fields, with no behavior of its
 * own; the user's cover and photo sizes sit in further nested classes.
 */
package me.ixtevik.SpringDotMe.popupmenu.change_language;

import java.util.ArrayList;

public class LanguageParser {
	
	public String status;
	public User user;

	
	/**
	 * User, Cover and Photos are non-static inner classes, so creating one directly needs an
	 * instance of its enclosing class.
	 */
	public class User {
		public boolean isSelf;
		public String facebookId;
		public boolean isFollower;
		public boolean alwaysFollowPrivately;
		public String background;
		public boolean blockPhotos;
		public String isEnabled;
		public boolean verified;
		public String username;
		public String bio;
		public boolean isFollowing;
		public String location;
		public String name;
		public int age;
		public boolean isProtected;
		public boolean hasRequested;
		public int backgroundRepeat;
		public String gender;
		public String ambassador;
		public String jsonFollowingUrl;
		public ArrayList<String> feedLangs;
		public Cover cover;
		public Photos photos;
		public String birthday;
		public String email;
		public String language;
		public boolean isPublic;
		
		public class Cover {
			public String full;
			public String small;
			public String large;
			public String medium;
			
		}
		
		public class Photos {
			public String full;  
			public String large; 
			public String medium;
		}
		
		
	}
}
