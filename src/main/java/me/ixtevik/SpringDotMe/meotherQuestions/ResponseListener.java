package me.ixtevik.SpringDotMe.meotherQuestions;

import android.content.Intent;

/**
 * Receives the intent, the question match and a respond flag chosen by the caller.
 */
public interface ResponseListener {
	public void ResponseClicked(Intent intent,MeOtherQuestionParser.Matches match,boolean respond);
}
