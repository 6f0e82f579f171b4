package me.ixtevik.SpringDotMe.utils;

import java.util.ArrayList;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.Toast;

import me.ixtevik.SpringDotMe.NotificationActivityAll.notificationPush.PushResponseViewAdapter;
import me.ixtevik.SpringDotMe.feedanswer.IndexBean;
import me.ixtevik.SpringDotMe.loginandregister.SigninActivity;
import me.ixtevik.SpringDotMe.meuserAnswers.MeuserAnswerArrayAdapter;

public class StringUtils {

	/**
	 * Puts the on/off text on the side away from the knob: left when checked, right when not.
	 */
	public static void AlignToggle(CompoundButton toggle) {
		toggle.setGravity(Gravity.CENTER_VERTICAL
				| (toggle.isChecked() ? Gravity.LEFT : Gravity.RIGHT));
	}

	public static void setDim(Dialog dialog) {
		SigninActivity.setDim(dialog);
	}

	public static void showCustomToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static ArrayList<String> getURLFromString(String text) {
		return PushResponseViewAdapter.getURLFromString(text);
	}

	public static ArrayList<IndexBean> findindexes(String text, ArrayList<String> subs) {
		return MeuserAnswerArrayAdapter.findindexes(text, subs);
	}

	/**
	 * End offset (exclusive) of the first case-insensitive occurrence of sub, or 0.
	 */
	public static int findlastIndexof(String text, String sub) {
		return PushResponseViewAdapter.findlastIndexof(text, sub);
	}

	/**
	 * Non-overlapping occurrences of sub; 0 for an empty sub.
	 */
	public static int countMatches(String text, String sub) {
		if (sub.length() == 0) {
			return 0;
		}
		int count = 0;
		for (int i = text.indexOf(sub); i != -1; i = text.indexOf(sub, i + sub.length())) {
			count++;
		}
		return count;
	}

	/**
	 * Replaces the n-th (1-based, counted as countMatches does) occurrence of target. Any other n
	 * leaves the text as it is.
	 */
	public static String replaceNthOcurrence(String text, String target, String replacement, int n) {
		if (n < 1 || target.length() == 0) {
			return text;
		}
		int index = text.indexOf(target);
		for (int i = 1; i < n && index != -1; i++) {
			index = text.indexOf(target, index + target.length());
		}
		if (index == -1) {
			return text;
		}
		return text.substring(0, index) + replacement + text.substring(index + target.length());
	}
}
