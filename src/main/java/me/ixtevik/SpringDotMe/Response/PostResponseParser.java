/*
 * Holds the stat, status and error strings of a post reply, all shown by toString.
 */
package me.ixtevik.SpringDotMe.Response;

public class PostResponseParser {
	public String error;
	String stat;
	String status;
	@Override
	public String toString() {
		return "PostResponseParser [stat=" + stat + ", status=" + status
				+ ", error=" + error + "]";
	}

	
}
