/*
 * Callback through which the suggestion list adapter hands over the users to follow.
 */
package me.ixtevik.SpringDotMe.suggest;

import java.util.ArrayList;

public interface FollowListListener {

	void followClicked(ArrayList<String> userList);

}
