package me.ixtevik.SpringDotMe.meotherQuestions;

import android.content.Intent;

/**
 * Receives the intent, the question match and a showImage flag chosen by the caller.
 */
public interface ResponseListener {
	public void ResponseClicked(Intent intent,MeOtherQuestionParser.Matches match,boolean showImage);
}
