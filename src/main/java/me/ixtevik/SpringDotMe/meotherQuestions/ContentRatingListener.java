package me.ixtevik.SpringDotMe.meotherQuestions;

import android.content.Intent;

/**
 * Shares its name with the gallery listener but takes a question match and its list position, so
 * imports must name the right package.
 */
public interface ContentRatingListener {
	public void ratingClicked(Intent intent,MeOtherQuestionParser.Matches match,int position);
}
