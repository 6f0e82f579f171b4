/*
 * Callback through which a notification row reports a tap on its follow-back label.
 */
package me.ixtevik.SpringDotMe.NotificationActivityResponse;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActivityAllParser;

public interface FollowListener {
    public void clickfollow(String actiontype , String followuser , NotActivityAllParser.Matches respondbean);
}
