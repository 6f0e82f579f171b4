package me.ixtevik.SpringDotMe.feedquestion;

import android.content.Intent;

/**
 * Listener
 * Call back method for Rating smile.
 */
public interface ContentRateListener {
    /**
     * Passes the match, its list position and an Intent together.
     */
    void contentListener(QuestionParser.Matches match, int position, Intent intent);

}
