package com.norsarel.saskbus.adapter;

import android.database.Cursor;

class PlanTimeFormatter extends LabelFormatter
{
	@Override
	public String format(Cursor cursor)
	{
		String time = cursor.getString(1);
		// drop the last ":"-separated part (seconds)
		time = time.substring(0, time.lastIndexOf(":"));
		return time;
	}
}
