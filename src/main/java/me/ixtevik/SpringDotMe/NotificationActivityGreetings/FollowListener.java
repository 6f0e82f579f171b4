/*
 * Callback through which list rows hand a follow tap, with the row's match, to their host.
 */
package me.ixtevik.SpringDotMe.NotificationActivityGreetings;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActivityAllParser;

public interface FollowListener 
{
	public void clickfollow(String type, String userName, NotActivityAllParser.Matches matches);
}
