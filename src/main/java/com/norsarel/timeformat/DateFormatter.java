/*
 * Formats a Date as a 24-hour hours:minutes string in GMT through one shared static formatter.
 */
package com.norsarel.timeformat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats a given time as an HH:mm String in GMT.
 * 
 */
public class DateFormatter {
	/* Constants */
	private static final TimeZone gmtZone = TimeZone.getTimeZone("GMT");
	private static final SimpleDateFormat ampmFormat = new SimpleDateFormat(
			"h:mma");
	private static final DateFormat hourMinuteFormat= new SimpleDateFormat("HH:mm" , Locale.CANADA);
	
	public static String formatTime(Date date) {
		// The zone is set before every format call; a Date at epoch 0 gives "00:00", and 13:05 GMT
		// gives "13:05".
		hourMinuteFormat.setTimeZone(gmtZone);
		return hourMinuteFormat.format(date);
	}
}
