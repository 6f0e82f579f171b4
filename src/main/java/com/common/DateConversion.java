package com.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates are read and written in GMT, as TimeUtils formats them.
 */
public class DateConversion
{
	/**
	 * Milliseconds for a date in the given pattern, or 0 when it cannot be read. Server dates are
	 * in English; a date formatted here in the default locale is read too.
	 */
	public static long getTimeFromString(String date, String pattern)
	{
		for (Locale locale : new Locale[] { Locale.US, Locale.getDefault() })
		{
			SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			try
			{
				return format.parse(date).getTime();
			}
			catch (ParseException e)
			{
			}
		}
		return 0;
	}

	public static String getTimeFromLong(long time, String pattern)
	{
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(time);
	}
}
