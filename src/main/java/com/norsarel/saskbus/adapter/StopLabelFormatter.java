/*
 * Labels a stop row as its stop_id and name joined by " - ", looking both columns up by name.
 */
package com.norsarel.saskbus.adapter;

import android.database.Cursor;

class StopLabelFormatter extends LabelFormatter
{

	@Override
	public String format(Cursor cursor)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(cursor.getString(cursor.getColumnIndex("stop_id"))).append(" - ");
		builder.append(cursor.getString(cursor.getColumnIndex("name")));
		return builder.toString();
	}

}
