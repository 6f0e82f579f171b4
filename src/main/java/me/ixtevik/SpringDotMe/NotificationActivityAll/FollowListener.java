package me.ixtevik.SpringDotMe.NotificationActivityAll;

/*
 * Follow button listener
 *
 * Parameters
 * 1.type of follow action
 * 2.username of user which is tapped
 * 3.tapped item
 */
public interface FollowListener {

	/**
	 * Called when a row's follow button is tapped; matchesData is the row whose follow state is
	 * updated.
	 */
	public void clickfollow(String type, String userName,NotActivityAllParser.Matches matchesData);
}
