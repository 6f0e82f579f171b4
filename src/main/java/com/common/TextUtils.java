/*
 * Null-or-empty test; unlike ValidUtils.isEmpty, text of only spaces counts as content.
 */
package com.common;

public class TextUtils
{
	public static boolean isNullOrEmpty(String value)
	{
		return value == null || value.length() == 0;
	}
}
