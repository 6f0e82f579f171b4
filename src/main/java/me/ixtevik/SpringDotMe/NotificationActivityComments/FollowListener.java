/*
 * Callback a list row uses to ask its host to follow a user.
 */
package me.ixtevik.SpringDotMe.NotificationActivityComments;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActivityAllParser;

public interface FollowListener {
	public void clickfollow(String mode, String UserName,NotActivityAllParser.Matches matches);
}
