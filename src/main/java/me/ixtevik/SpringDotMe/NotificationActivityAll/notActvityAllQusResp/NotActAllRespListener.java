/*
 * Callback for a response tap, receiving an Intent and an entry of NotActivityAllParser from the
 * parent package.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

import android.content.Intent;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActivityAllParser;

public interface NotActAllRespListener {
    void responseClicked(Intent intent, NotActivityAllParser.Matches matches);
}
