/*
 * Callback that receives an Intent and the question match whose rating was clicked.
 */
package me.ixtevik.SpringDotMe.NotificationQuestions;

import android.content.Intent;

public interface ContentRatingListener {

    void ratingClicked(Intent intent, NotificationQuestionParser.Matches postItem);
}
