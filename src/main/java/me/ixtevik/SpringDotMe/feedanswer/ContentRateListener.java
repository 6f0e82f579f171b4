package me.ixtevik.SpringDotMe.feedanswer;

import android.content.Intent;

public interface ContentRateListener {
	
	/**
	 * Passes the object type (question or response), the affected feed entry and an Intent.
	 */
	public abstract void contentListener(String objectType, AnswerParser.Matches matches, Intent intent);

}
