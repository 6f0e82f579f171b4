/*
 * Shows and hides the on-screen keyboard for a view. popupKeypad and hideKeypad create a new
 * KeyboardUtils on each call and hand the work to it. The two autopopup overloads focus an
 * SSEditText or CustomEdit and ask the InputMethodManager directly to show the keyboard for it.
 */
package me.ixtevik.SpringDotMe.views;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.common.KeyboardUtils;

import me.ixtevik.SpringDotMe.postquestion.CustomEdit;

public class KeyBoardPopUp {

    public static void popupKeypad(Context context, View view) {
        KeyboardUtils keyboardUtils = new KeyboardUtils();
        keyboardUtils.showSoftKeyboard(context, view);
    }

    public static void autopopup(Context c, SSEditText edtType) {
        edtType.requestFocus();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system may
        // show or dismiss the keyboard less firmly than for an explicit request.
        imm.showSoftInput(edtType, InputMethodManager.SHOW_IMPLICIT);
        edtType.setCursorVisible(true);
        edtType.setFocusable(true);
        edtType.setEnabled(true);
    }

    /**
     * Same steps as the SSEditText overload; change both together so the two field types keep
     * behaving alike.
     */
    public static void autopopup(Context c, CustomEdit edtType) {
        edtType.requestFocus();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtType, InputMethodManager.SHOW_IMPLICIT);
        edtType.setCursorVisible(true);
        edtType.setFocusable(true);
        edtType.setEnabled(true);
    }

    public static void hideKeypad(Context context, View view) {
        KeyboardUtils keyboardUtils = new KeyboardUtils();
        keyboardUtils.hideSoftKeyboard(context, view);
    }
}
