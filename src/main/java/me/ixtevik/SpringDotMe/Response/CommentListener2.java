/*
 * Callback carrying a position, an intent and a QuestionResponseParser match, tagged by
 * commentOrRate.
 */
package me.ixtevik.SpringDotMe.Response;

import android.content.Intent;

public interface CommentListener2 {

	void CommentClicked(int position, Intent intent,
			QuestionResponseParser.Match match, String commentOrRate);

	
}
