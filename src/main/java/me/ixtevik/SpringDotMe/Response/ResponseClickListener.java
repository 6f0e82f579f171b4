/*
 * Callback receiving an intent and a QuestionParser.Matches entry from the feedquestion package.
 */
package me.ixtevik.SpringDotMe.Response;

import android.content.Intent;

import me.ixtevik.SpringDotMe.feedquestion.QuestionParser;

public interface ResponseClickListener {

	void responseClicked(Intent intent,QuestionParser.Matches match);

}
