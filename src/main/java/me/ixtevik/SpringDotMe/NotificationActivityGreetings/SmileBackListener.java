/*
 * Callback for a smile-back tap, passing the row position and its match to the host.
 */
package me.ixtevik.SpringDotMe.NotificationActivityGreetings;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActivityAllParser;

public interface SmileBackListener 
{
	public void clicksmileback(String type, String userName, int position,NotActivityAllParser.Matches matches);
}
