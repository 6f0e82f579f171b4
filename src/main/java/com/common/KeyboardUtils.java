/*
 * Shows or hides the soft keyboard for a given view through the system InputMethodManager. Each
 * call catches and ignores any exception, such as one from a null view or context, so it never
 * throws.
 */
package com.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

	public void showSoftKeyboard(Context context, View paramView) {
		try {
			InputMethodManager manager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.showSoftInput(paramView, InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {

		}
	}

	public void hideSoftKeyboard(Context context, View paramView) {
		try {
			InputMethodManager manager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
		} catch (Exception e) {

		}
	}
}
