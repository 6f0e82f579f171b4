/*
 * Callback through which SecondFragment hands its icebreaker id list to the host activity.
 */
package me.ixtevik.SpringDotMe.suggest;

import java.util.ArrayList;

public interface IcebreakerListListener {

	void passIceBreakerListToActivity(ArrayList<String> iceBreakerList);

}
