/*
 * Callback that receives an Intent and the tapped NotActivityAllParser entry as separate
 * arguments.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll;

import android.content.Intent;

public interface NotiActiAllCommentListener {

    void CommentClicked(Intent intent, NotActivityAllParser.Matches matches);
}
