/*
 * Callback that hands a single follower string to its implementer.
 */
package me.ixtevik.SpringDotMe.meotherFollowers;

public interface DataPassListener
{

	public void onDataPass(String follower);
	
}
