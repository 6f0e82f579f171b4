/*
 * Lets a fragment send its host activity one boolean value.
 */
package me.ixtevik.SpringDotMe.main;

public interface ActivityCommunicator {
	
	public void passDataToActivity(boolean data);

}
