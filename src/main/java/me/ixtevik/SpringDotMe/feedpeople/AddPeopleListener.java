package me.ixtevik.SpringDotMe.feedpeople;

/**
 * Callback asking to add the person at the given list position.
 */
public interface AddPeopleListener {
    /* to set the delegate*/
    void addPeople(int position);
}
