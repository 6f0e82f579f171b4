/*
 * Callback reporting a chosen email address and an emptiness flag.
 */
package me.ixtevik.SpringDotMe.invitefriends;

public interface OnEmailSelectedListener {
	
	public void onEmailSelected(String email, boolean isEmpty);
}
