package me.ixtevik.SpringDotMe.feedanswer;

import android.content.Intent;

public interface ContentRateListener {
	
	/**
	 * Passes a touch event string, the affected feed entry and an Intent.
	 */
	public abstract void contentListener(String touchEvent, AnswerParser.Matches matches, Intent intent);

}
