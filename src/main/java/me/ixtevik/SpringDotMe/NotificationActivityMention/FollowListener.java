/*
 * Declares the callback an adapter uses to report a follow tap, carrying the action type, the user
 * name and the tapped match.
 */
package me.ixtevik.SpringDotMe.NotificationActivityMention;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActivityAllParser;

public interface FollowListener {

	public void clickfollow(String type, String fname, NotActivityAllParser.Matches data);

}
