/*
 * Response model: a status string and a nested user with feed languages, photo size URLs,
 * username, gender and a protected flag.
 */
package me.ixtevik.SpringDotMe.settings;

public class SaveFeedsResponseParser {

	public String status;
	public User user;
	
	public class User{
		
		public String[] feedLangs;
		public Photos photos;
		public String username, gender;
		public boolean isProtected;
		
		public class Photos{
			
			public String medium, large, full;
						
		}
	}
	
}
