/*
 * Static helpers: the dp-to-pixel conversion is passed to QuestionFragment, and the screen width
 * is read from the current display metrics in pixels.
 */
package me.ixtevik.SpringDotMe.utils;

import android.content.Context;

import me.ixtevik.SpringDotMe.feedquestion.QuestionFragment;

public class DimensionUtils {

	public static int getPixelFromDp(Context context, int dp) {
		return QuestionFragment.getPixelFromDp(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
