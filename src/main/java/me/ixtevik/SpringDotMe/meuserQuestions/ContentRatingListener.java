package me.ixtevik.SpringDotMe.meuserQuestions;

import android.content.Intent;

public interface ContentRatingListener {
    /**
     * The int is passed through as given; this interface attaches no meaning to it beyond the
     * call.
     */
    public void ratingClicked(Intent intent, MeuserQuestionsParser.Matches item, int i);
}
