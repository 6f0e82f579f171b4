package me.ixtevik.SpringDotMe.utils;

import com.common.DateConversion;
import com.common.PrintLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentTime() {

		Date date = new Date();

		DateFormat gmtFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
		TimeZone gmtTime = TimeZone.getTimeZone("GMT");
		gmtFormat.setTimeZone(gmtTime);

		return gmtFormat.format(date);
	}

	public static String converToTime(final String startDate) {

		String time = "";

		Date date = new Date();

		// get System GMT time
		DateFormat gmtFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
		TimeZone gmtTime = TimeZone.getTimeZone("GMT");
		gmtFormat.setTimeZone(gmtTime);

		// convert post date to millsec's
		long postDate = DateConversion.getTimeFromString(startDate,
				DATE_TIME_FORMAT);

		// get System GMT time
		String currentDate = gmtFormat.format(date);

		// convert System time to millsec's
		long currentDateTime = DateConversion.getTimeFromString(currentDate,
				DATE_TIME_FORMAT);

		// find difference b/w post and current date
		long dateDiff = currentDateTime - postDate;

		// convert mill sec's to seconds
		long seconds = dateDiff / 1000;

		// convert seconds to minutes
		long minutes = seconds / 60;

		if (minutes < 60 && minutes > 0) {
			time = minutes + " m";
			return time;
		} else if (minutes > 0) { // convert minutes to hours
			int hours = (int) (minutes / 60);

			if (hours >= 24) { // convert hours to days

				int days = hours / 24;

				if (days > 7) { // convert days to weeks

					int weeks = days / 7;

					if (weeks > 52) { // convert weeks to years

						int years = weeks / 52;
						time = years + " y";
						return time;
					}

					time = weeks + " w";
					return time;

				}

				time = days + " d";
				return time;
			}

			if (hours == 1) {
				time = hours + " hr";
				return time;
			}

			time = hours + " hrs";
			return time;

		} else {
			time = seconds + " sec";
			PrintLog.debug("TimeUtils", "sec: " + time);

			if (seconds < 0)
				return "";
			else if (seconds < 5)
				return "Just now";
			else
				return time;
		}

	}

	/**
	 * This method returns the time string as per the cases Case1 : if it less
	 * than 24 hours return "9:08AM" format Case2 : if it lies between 24 to
	 * 48 hours old then show "Yesterday" Case3 : else return "Sep 14" format
	 */
	public static String getTimeStringForActivity(long currentTime,
			long activityTime) {
		/**
		 * time between 2 dates in hours; currentTime and activityTime are in
		 * millisec, activityTime is before currentTime
		 */
		long timeDeltaInHours = (currentTime - activityTime) / (60 * 60 * 1000);

		String strTimeDelta = "";
		if (timeDeltaInHours < 24) {
			strTimeDelta = DateConversion.getTimeFromLong(activityTime,
					"h:mmaa");
		} else if (24 <= timeDeltaInHours && timeDeltaInHours < 48) {
			strTimeDelta = "Yesterday";
		} else {
			strTimeDelta = DateConversion.getTimeFromLong(activityTime,
					"MMM dd");
		}

		return strTimeDelta;

	}
}
