/*
 * Callback interface that receives an Intent and the ResponsesIndexParser Match it concerns.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notificationPush;

import android.content.Intent;

public interface NotiCommentListenerTemp {
	public abstract void CommentClicked(Intent intent,
			ResponsesIndexParser.Match matches);
}
