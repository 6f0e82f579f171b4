/*
 * Holds three counts as plain strings: activity, direct inbox and public inbox.
 */
package me.ixtevik.SpringDotMe.NotificationBubbleParser;

public class NotificationBubbleParser {

    public String activity_count;
    public String direct_inbox_count;
    public String public_inbox_count;
}
