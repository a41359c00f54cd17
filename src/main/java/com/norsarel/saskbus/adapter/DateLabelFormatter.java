/*
 * Renders column 1 of the current cursor row, read as epoch milliseconds, as a time string through
 * DateFormatter.
 */
package com.norsarel.saskbus.adapter;

import android.database.Cursor;

import com.norsarel.timeformat.DateFormatter;

import java.util.Date;

class DateLabelFormatter extends LabelFormatter
{

	private Date date = new Date();
	
	@Override
	public String format(Cursor cursor)
	{
		long time = cursor.getLong(1);
		date.setTime(time);
		return DateFormatter.formatTime(date);
	}
}
