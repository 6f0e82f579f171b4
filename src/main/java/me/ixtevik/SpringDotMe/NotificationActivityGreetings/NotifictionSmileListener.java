/*
 * Callback for a smile tap, passing a smile type and user name.
 */
package me.ixtevik.SpringDotMe.NotificationActivityGreetings;

public interface NotifictionSmileListener
{
	public void clicksmile(String type, String userName);
}
