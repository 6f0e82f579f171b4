/*
 * Plain holder for a link preview result (title, description, image, favicon, domain, short link
 * and a success flag), printable on one line through toString.
 */
package me.ixtevik.SpringDotMe.postquestion;

public class GetURLParser {
	
	public String title;
	public String description;
	public String image;
	public String favicon;
	public String domain;
	public String bitly;
	public boolean success;
	@Override
	public String toString() {
		return "GetURLParser [title=" + title + ", description="
				+ description + ", image=" + image + ", favicon=" + favicon
				+ ", domain=" + domain + ", bitly=" + bitly + ", success="
				+ success + "]";
	} 
	
	

}
