/*
 * Callback that receives an Intent and a tapped NotActAllQuesRespParser.Match, whose parameter is
 * named itemModel.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

import android.content.Intent;

public interface NotiActAllCommentListener2 {
    void CommentClicked(Intent intent, NotActAllQuesRespParser.Match itemModel);
}
