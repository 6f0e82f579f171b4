package me.ixtevik.SpringDotMe.feedquestion;

import android.content.Intent;

/**
 * Listener
 * Call back method for Response
 */
public interface ResponseListener {
    /**
     * Reports a tapped response together with its Intent and the match it belongs to.
     */
    void ResponseClicked(Intent intent,QuestionParser.Matches match);

}
