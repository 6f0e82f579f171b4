package me.ixtevik.SpringDotMe.feedpeople;

/**
 * Callback with the number of people picked so far.
 */
public interface AddPeopleListener {
    /* to set the delegate*/
    void addPeople(int peopleCount);
}
