package me.ixtevik.SpringDotMe.meuserAnswers;

import android.content.Intent;

/**
 * Callback for a rating tap, passing the object type (question or response) and target answer.
 */
public interface ContentRatingListener {

	public void ratingClicked(String objectType,Intent intent,MeuserAnswerParser.Matches matchobj);
}
