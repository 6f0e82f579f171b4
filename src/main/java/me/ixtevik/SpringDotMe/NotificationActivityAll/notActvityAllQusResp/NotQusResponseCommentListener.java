package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

import android.content.Intent;

import java.util.ArrayList;

public interface NotQusResponseCommentListener {
    /**
     * Receives the row's ViewHolder and position, the full comment list, an Intent and a type.
     */
    public void responseCommentListener(NotActAllQusRespAdapter.ViewHolder holder, int position, ArrayList<NotActCmntResponseParser.Match> matches, Intent inents, String type);

}
