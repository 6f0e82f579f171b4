/*
 * Gson model for one page of comments. It holds a thread status with its participants and a list
 * of matches; each match wraps a comment item with its author, smile state and photos. Paging
 * fields next and hasMore sit alongside. The JSON key total-matches binds to total_matches through
 * SerializedName, because a hyphen is not legal in a Java name, and every other field is matched
 * by its exact name.
 */
package me.ixtevik.SpringDotMe.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentsOfResponseParser {
	public ThreadStatus thread_status;
	public String next;
	public ArrayList<Match> matches;
	@SerializedName("total-matches")
	public int total_matches;
	public boolean hasMore;
	
	
	
	public class ThreadStatus{
		public boolean closed;
		public boolean subscribed;
		public boolean canComment;
		public boolean canClose;
		public boolean isOwner;
		public String commentReason;
		public ArrayList<ThreadUser> threadUsers;
		
		public class ThreadUser{
			public String username;
			public String name;
			public String profile;
		}
	}
	
	public class Match{
		public String type;
		public Item item;
		
		public class Item{
			public String comment;
			public String id;
			public String created;
			public String timestamp_literal;
			public String timestamp;
			public User user;
			public String rating;
			public boolean canRemove;
			public boolean hasSmiled;
			public int smileCount;
            public boolean canFlag;
			
			/**
			 * smile_data keeps the JSON key's underscore spelling; its count is a separate field
			 * from smileCount above.
			 */
			public SmileData smile_data;
			
			public int getSmileCount() {
				return smileCount;
			}

			public void setSmileCount(int smileCount) {
				this.smileCount = smileCount;
			}

			public boolean isHasSmiled() {
				return hasSmiled;
			}

			public void setHasSmiled(boolean hasSmiled) {
				this.hasSmiled = hasSmiled;
			}

			public class SmileData{
				public int count;
				public boolean user_smiler_id;
				public boolean user_smile_id;
			}
			
			public class User{
				public String gender;
				public String username;
				public int age;
				public String birthday;

				
				public Photos photos;
				
				public class Photos{
					public String large;
					public String medium;
					public String full;
					
				}
			}
		}
	}

}
