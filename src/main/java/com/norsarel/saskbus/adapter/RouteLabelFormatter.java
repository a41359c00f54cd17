/*
 * Labels a route row as its short name, " - ", then its long name, with both columns found by
 * name, e.g. "8 - City Centre".
 */
package com.norsarel.saskbus.adapter;

import android.database.Cursor;

class RouteLabelFormatter extends LabelFormatter
{

	@Override
	public String format(Cursor cursor)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(cursor.getString(cursor.getColumnIndex("route_short_name")));
		builder.append(" - ");
		builder.append(cursor.getString(cursor.getColumnIndex("route_long_name")));
		return builder.toString();
	}

}
