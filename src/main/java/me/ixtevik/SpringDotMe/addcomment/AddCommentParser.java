/*
 * Gson target for the reply to adding a comment: a total-matches count, thread status flags, and
 * matches that each pair a type with an item holding the comment, its author and photo URLs. The
 * activity uses a plain Gson instance, so fields map whether or not they carry @Expose.
 */
package me.ixtevik.SpringDotMe.addcomment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddCommentParser {
	@Expose
	@SerializedName("total-matches")
	public Integer total_matches;
	public Thread_status thread_status;
	
	public ArrayList<Matches> matches=new ArrayList<Matches>();
	
	public class Thread_status{
		@Expose 
		public Boolean canClose;
		@Expose 
		public Boolean canComment;
		@Expose
		public String commentReason;
		@Expose 
		public Boolean closed;
		@Expose
		public Boolean isOwner;
		@Expose
		public Boolean subscribed;
	}
	
	public class Matches{
		@Expose
		public String type;
		@Expose
		public Item item;
	
	}
	
	public class Item{
		@Expose
		public Boolean canFlag;
		@Expose
		public Boolean canRemove;
		@Expose
		public String created;
		@Expose
		public String comment;
		@Expose 
		public String id;
		@Expose
		public Boolean hasSmiled;
		@Expose
		public Integer smileCount;
		@Expose
		public User user;
		@Expose
		public String vote;
	}
	
	public class User{
		public Photos photos;
		public String username;
	}
	
	public class Photos{
		@Expose
		public String full;
		@Expose
		public String large;
		@Expose
		public String medium;
		
	}
}
