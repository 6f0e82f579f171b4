/*
 * Gson model for a question list whose matches hold a question plus a response typed as a list of
 * strings, alongside thread users and total-matches. Unlike QuestionResponseParser it has no next
 * cursor, and it is not Serializable, so its objects cannot be passed as Serializable extras.
 */
package me.ixtevik.SpringDotMe.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QnRespEmptyParser
{
	public ArrayList<ThreadUser> threadUsers;
	public ArrayList<Match> matches;
	@SerializedName("total-matches")
	public int total_matches;
	
	public class ThreadUser
	{
		public String username;
		public String name;
		public String profile;
	}
	public class Match
	{
		public String type;
		public Item item;
		
		public class Item
		{
			/**
			 * This is a list of strings here, where QuestionResponseParser holds a Response
			 * object, so Gson needs a JSON array at this key.
			 */
			public ArrayList<String> response;
			
			public Question question;
			
			public class Question
			{
				public String socratesId;
				public String slug;
				public String text;
				public String created;
				public String rating;
				public boolean hasResponded;
				public boolean isPhotoQuestion;
				public int responseCount;
				public int smileCount;
                public boolean isDirect;
                public boolean hasSmiled;
                public boolean hidden;
                public boolean isPublic;
				public User user;
				
				public class User
				{
					public boolean isFollowing;
					public boolean hasRequested;

					public int age;
					public String gender;
					public String username;
					public Photos photos;
					
					public class Photos
					{
						public String full;
						public String medium;
						public String large;
					}
				}
				
			}
			
			
		}
	}
}
