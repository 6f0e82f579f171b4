/*
 * Callback that takes a follower match and a boolean flag.
 */
package me.ixtevik.SpringDotMe.meuserFollowers;

public interface AddMeListener {

    public void setAddMeListener(MeuserFollowersParser.Matches matches, boolean b);

}
