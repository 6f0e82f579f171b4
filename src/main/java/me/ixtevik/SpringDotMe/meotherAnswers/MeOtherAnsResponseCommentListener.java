/*
 * Callback taking an adapter row holder and its position, that row's response comments, an Intent
 * and an action type string.
 */
package me.ixtevik.SpringDotMe.meotherAnswers;

import android.content.Intent;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.Response.CommentsOfResponseParser;

public interface MeOtherAnsResponseCommentListener
{
	void responseCommentListener(MeOtherAnswerArrayAdapter.ViewHolder holder, int position, ArrayList<CommentsOfResponseParser.Match> list, Intent intent, String actionType);
}
