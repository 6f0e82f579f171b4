/*
 * Writes debug and error logs under the fixed tag "rvg", with the caller's tag as a prefix.
 * Messages over 4000 characters are logged in chunks by recursion, so 9000 characters give 4000,
 * 4000 and 1000; message must be non-null.
 */
package com.common;

import android.util.Log;

public class PrintLog
{

	public static void debug(final String TAG, final String message)
	{
		int MAX_TEXT_LENGTH = 4000;
		if (message.length() > MAX_TEXT_LENGTH)
		{
			Log.d("rvg", TAG + "  ---> " + message.substring(0, MAX_TEXT_LENGTH));
			debug(TAG, message.substring(MAX_TEXT_LENGTH));
		}
		else
		{
			Log.d("rvg", TAG + " ---->" + message);
		}
	}

	public static void error(final String TAG, final String message)
	{
		int MAX_TEXT_LENGTH = 4000;
		if (message.length() > MAX_TEXT_LENGTH)
		{
			Log.e("rvg", TAG + "  ---> " + message.substring(0, MAX_TEXT_LENGTH));
			error(TAG, message.substring(MAX_TEXT_LENGTH));
		}
		else
		{
			Log.e("rvg", TAG + " ---->" + message);
		}
	}
}
