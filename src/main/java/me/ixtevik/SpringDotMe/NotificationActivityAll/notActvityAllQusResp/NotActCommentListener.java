package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

import android.content.Intent;

public interface NotActCommentListener {
    /**
     * Receives the position i, an Intent, the clicked match and an id string.
     */
    public void CommentClicked(int i, Intent intent, NotActAllQuesRespParser.Match matches, String id);
}
