/*
 * Callback passing an Intent and the tapped answer's match object.
 */
package me.ixtevik.SpringDotMe.meuserAnswers;

import android.content.Intent;

public interface CommentListener {

	 public void CommentClicked(Intent intent,MeuserAnswerParser.Matches matchobj);

}
