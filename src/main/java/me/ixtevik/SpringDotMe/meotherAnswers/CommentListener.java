/*
 * Callback interface taking an Intent and the answer match it concerns.
 */
package me.ixtevik.SpringDotMe.meotherAnswers;

import android.content.Intent;

public interface CommentListener
{
	void CommentClicked(Intent intent, MeOtherAnswerParser.Matches item);
}
