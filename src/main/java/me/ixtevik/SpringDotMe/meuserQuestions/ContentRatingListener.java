package me.ixtevik.SpringDotMe.meuserQuestions;

import android.content.Intent;

public interface ContentRatingListener {
    /**
     * Passes the intent, the tapped item and its list position.
     */
    public void ratingClicked(Intent intent, MeuserQuestionsParser.Matches item, int position);
}
