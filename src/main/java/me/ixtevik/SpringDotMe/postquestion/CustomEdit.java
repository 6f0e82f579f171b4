/*
 * An EditText with no behaviour of its own. The three constructors pass the context, attributes
 * and default style straight to EditText, so the box can be built from layouts or from code.
 */
package me.ixtevik.SpringDotMe.postquestion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The question and comment text box.
 */
public class CustomEdit extends EditText {

	public CustomEdit(Context context) {
		super(context);
	}

	public CustomEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
