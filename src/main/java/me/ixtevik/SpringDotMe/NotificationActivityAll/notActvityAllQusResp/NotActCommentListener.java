package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

import android.content.Intent;

public interface NotActCommentListener {
    /**
     * Receives the position, an Intent, the clicked match and a type string.
     */
    public void CommentClicked(int position, Intent intent, NotActAllQuesRespParser.Match matches, String type);
}
