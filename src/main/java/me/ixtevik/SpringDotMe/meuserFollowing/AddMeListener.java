/*
 * Callback that takes a following match and a boolean flag.
 */
package me.ixtevik.SpringDotMe.meuserFollowing;

public interface AddMeListener {

    public void setAddMeListener(MeuserFollowingParser.Matches matches, boolean b);

}
