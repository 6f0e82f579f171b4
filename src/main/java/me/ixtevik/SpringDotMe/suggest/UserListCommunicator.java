/*
 * Callback that hands a list of usernames to the activity.
 */
package me.ixtevik.SpringDotMe.suggest;

import java.util.ArrayList;

public interface UserListCommunicator {

	void passUserListToActivity(ArrayList<String> list);

}
