/*
 * Gson target for one page of follow requests: the matches, the next page URL and counts. Every
 * class is Serializable so the matches list can be written to the file cache.
 */
package me.ixtevik.SpringDotMe.NotificationRequests;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationRequestParser implements Serializable{

	/**
	 * Gson replaces this default list with null when the JSON holds an explicit null, which is why
	 * callers check it.
	 */
	public ArrayList<Matches> matches = new ArrayList<Matches>();
	public int total_matches;
	/**
	 * The next page URL, which the fragment keeps as loadMoreUrl.
	 */
	public String next;
	public String countFollowers;
	public String countPrivateFollowers;
	public String countFollowing;
	public boolean isSelf;
	
	/**
	 * Matches is a non-static inner class, so serializing one also serializes its enclosing
	 * NotificationRequestParser.
	 */
	public class Matches implements Serializable{
		public String type;
		public Item item;
		
		public class Item implements Serializable{
			public String bio;
			public String email;
			public String username;
			public String name;
			public float age;
			public String gender;
			public String location;
			public Photos photos;
			public Cover cover;
			public String contentGroup;
			public boolean isPublic;
			public boolean isProtected;
			public boolean isFollower;
			public boolean isFollowing;
			public boolean hasRequested;
			public boolean isSelf;
			
			public class Photos implements Serializable{
				public String medium;
				public String large;
				public String full;
			}
			
			public class Cover implements Serializable{
				public String large;
				public String small;
				public String medium;
				public String full;
			}
			
			
		}
	}
}
