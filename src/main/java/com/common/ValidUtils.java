/*
 * Input checks that trim first, so blank text counts as empty and an email with outer spaces can
 * still match.
 */
package com.common;

import android.util.Patterns;

public class ValidUtils
{
	public static boolean isEmpty(String value)
	{
		return value == null || value.trim().length() == 0;
	}

	public static boolean isValidEmail(String email)
	{
		// A null email is rejected; otherwise the trimmed text must match Android's email address
		// pattern in full.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}
}
