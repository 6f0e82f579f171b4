/*
 * Turns times into text: the current moment in GMT, how long ago a timestamp was as a short age
 * label, and a list-style label for an elapsed interval.
 */
package com.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils
{

	public static final String DATE_TIME_FORMAT = "EEE, d MMM yyyy HH:mm:ss Z";

	public static String getCurrentTime()
	{
		Date date = new Date();
		DateFormat df = new SimpleDateFormat(DATE_TIME_FORMAT);
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		return df.format(date);
	}

	public static String converToTime(String strStartDate)
	{
		String timestamp = strStartDate;
		PrintLog.debug("TimeUtils", "StartDate:" + timestamp);

		Date date = new Date();
		DateFormat df = new SimpleDateFormat(DATE_TIME_FORMAT);
		df.setTimeZone(TimeZone.getTimeZone("GMT"));

		// A result of 0 is taken as a failed parse, so the ISO form is tried next, with 'T' turned
		// into a space and 'Z' dropped.
		long startDate = DateConversion.getTimeFromString(timestamp, DATE_TIME_FORMAT);
		if (startDate == 0) // search results give an ISO time in UTC
			startDate = DateConversion.getTimeFromString(timestamp.replace("T", " ").replace("Z", ""), "yyyy-MM-dd HH:mm:ss");
		long endDate = DateConversion.getTimeFromString(df.format(date),
				TimeUtils.DATE_TIME_FORMAT);

		long seconds = (endDate - startDate) / 1000;
		long minutes = seconds / 60;
		long hours;
		long days;
		long weeks;
		long years;

		String finalTime = null;
		// Integer division picks the largest unit: 90 minutes gives "1 h", 10 days gives "1 w" but
		// exactly 7 gives "7 d", and 53 weeks gives "1 y". Under a minute shows seconds, "Just
		// now" below 5, and an empty string when the start lies in the future.
		if (minutes < 60 && minutes > 0)
		{
			if (minutes == 1)
				finalTime = minutes + " min";
			else
				finalTime = minutes + " mins";
		}
		else if (minutes > 0)
		{
			hours = minutes / 60;
			if (hours >= 24)
			{
				days = hours / 24;
				if (days > 7)
				{
					weeks = days / 7;
					if (weeks > 52)
					{
						years = weeks / 52;
						finalTime = years + " y";
					}
					else
					{
						finalTime = weeks + " w";
					}
				}
				else
				{
					finalTime = days + " d";
				}
			}
			else
			{
				finalTime = hours + " h";
			}
		}
		else
		{
			finalTime = seconds + " s";
			if (seconds < 0)
			{
				finalTime = "";
			}
			else if (seconds < 5)
			{
				finalTime = "Just now";
			}
		}
		return finalTime;
	}

	/**
	 * Uses elapsed hours, not calendar days: under 24 shows the clock time of time_interval, 24 to
	 * 47 (for example 30) shows "Yesterday", and more shows the month and day.
	 */
	public static String getTimeStringForActivity(long time_now, long time_interval)
	{
		String time = "";
		long millis = time_now - time_interval;
		long hours = millis / (1000 * 60 * 60);
		if (hours < 24)
		{
			time = DateConversion.getTimeFromLong(time_interval, "h:mmaa");
		}
		else if (hours < 48)
		{
			time = "Yesterday";
		}
		else
		{
			time = DateConversion.getTimeFromLong(time_interval, "MMM dd");
		}

		return time;
	}

}
