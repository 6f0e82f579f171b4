/*
 * Callback taking an object type string, an Intent and an answer match.
 */
package me.ixtevik.SpringDotMe.meotherAnswers;

import android.content.Intent;

public interface ContentRatingListener
{
	void ratingClicked(String objectType,Intent i,MeOtherAnswerParser.Matches match);
}
