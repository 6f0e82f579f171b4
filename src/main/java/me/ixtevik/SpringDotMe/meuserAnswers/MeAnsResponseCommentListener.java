package me.ixtevik.SpringDotMe.meuserAnswers;

import android.content.Intent;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.Response.CommentsOfResponseParser;

/**
 * Callback for a response's comments, with the row holder, the comment's position and the result
 * type.
 */
public interface MeAnsResponseCommentListener {

	public void responseCommentListener(MeuserAnswerArrayAdapter.ViewHolder holder, int position,ArrayList<CommentsOfResponseParser.Match> matches, Intent intent, String type);
	
}
