/*
 * Row callback carrying the action type, username and position to the fragment.
 */
package me.ixtevik.SpringDotMe.NotificationRequests;

public interface RequestAcceptListener {
   void clickrequest(String type,String username,int position);
}
