/*
 * Holds a list of matches, each a username and a profile string; toString prints the nested list
 * through Match.toString.
 */
package me.ixtevik.SpringDotMe.postquestion;

import java.util.List;

public class UserListParser {
	
	public  List<Match> matches;

	@Override
	public String toString() {
		return "UserListParser [matches=" + matches + "]";
	}
	
	public class Match{
		
		public String username;
		public String profile;
		
		@Override
		public String toString() {
			return "Match [username=" + username + ", profile=" + profile + "]";
		}
	}

}
