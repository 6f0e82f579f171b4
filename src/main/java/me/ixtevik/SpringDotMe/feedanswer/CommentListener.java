/*
 * Callback taking an Intent and the AnswerParser entry it concerns.
 */
package me.ixtevik.SpringDotMe.feedanswer;

import android.content.Intent;

public interface CommentListener {
	
	public abstract void CommentClicked(Intent intent, AnswerParser.Matches matches);

}
