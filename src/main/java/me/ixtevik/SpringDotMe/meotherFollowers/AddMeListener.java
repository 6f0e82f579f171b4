/*
 * Callback receiving a follower match entry together with a boolean flag.
 */
package me.ixtevik.SpringDotMe.meotherFollowers;

//Follow Me Listener
public interface AddMeListener
{

	void setAddMeListener(MeOtherFollowersParser.Matches matches, boolean b);

}
