package me.ixtevik.SpringDotMe.NotificationQuestions;

import android.content.Intent;

/**
 * The list position and isResponse flag are passed through unchanged alongside the clicked match.
 */
public interface NotificationResponseClickListener {
    void responseClicked(Intent intent, NotificationQuestionParser.Matches groupItem, int position, boolean isResponse);
}
