/*
 * A CirclePageIndicator with nothing added. Its two constructors only forward the context and XML
 * attributes, so the suggest screen's layout can name this class.
 */
package me.ixtevik.SpringDotMe.suggest;

import android.content.Context;
import android.util.AttributeSet;

import me.ixtevik.SpringDotMe.loginandregister.circlepage.CirclePageIndicator;

/**
 * The page dots of the suggest screen.
 */
public class CirclePageIndicatorSuggest extends CirclePageIndicator {

	public CirclePageIndicatorSuggest(Context context) {
		super(context);
	}

	public CirclePageIndicatorSuggest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
