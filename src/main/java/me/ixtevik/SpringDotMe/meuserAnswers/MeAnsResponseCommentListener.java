package me.ixtevik.SpringDotMe.meuserAnswers;

import android.content.Intent;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.Response.CommentsOfResponseParser;

/**
 * Callback for a response's comments, with the row holder, its position and the response id.
 */
public interface MeAnsResponseCommentListener {

	public void responseCommentListener(MeuserAnswerArrayAdapter.ViewHolder holder, int position,ArrayList<CommentsOfResponseParser.Match> matches, Intent intent, String response_id);
	
}
