package me.ixtevik.SpringDotMe.NotificationActivityFollow;

public interface FollowListener {
    /**
     * Called on a follow tap; the third argument is the row's Matches.
     */
    void clickfollow(String action, String username, NotificationFollowParser.Matches matches);
}
