/*
 * Callback through which a list row hands back its match and add-me flag.
 */
package me.ixtevik.SpringDotMe.meotherFollowings;

public interface AddMeListener {
    public void setAddMeListener(MeOtherFollowingsParser.Matches matches, boolean isAddMe);
}
