package me.ixtevik.SpringDotMe.NotificationActivityFollow;

public interface FollowListener {
    /**
     * Called on a follow tap; the third argument is the row's Matches, not an index.
     */
    void clickfollow(String action, String username, NotificationFollowParser.Matches position);
}
