package me.ixtevik.SpringDotMe.meuserAnswers;

import android.content.Intent;

/**
 * Callback for a rating tap, passing the rating name and target answer.
 */
public interface ContentRatingListener {

	public void ratingClicked(String ratingName,Intent intent,MeuserAnswerParser.Matches matchobj);
}
