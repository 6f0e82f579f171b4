/*
 * Callback passing a people match, its add-me state and its list position.
 */
package me.ixtevik.SpringDotMe.feedpeople;

public interface AddMeListener {

    void setAddMeListener(PeopleParser.Matches match, boolean isAddMe, int position);
}
