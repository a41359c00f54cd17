/*
 * Labels a row as the integer in column 1, a space, then the string in column 2.
 */
package com.norsarel.saskbus.adapter;

import android.database.Cursor;

class StopSequenceFormatter extends LabelFormatter
{
	@Override
	public String format(Cursor cursor)
	{
		final StringBuilder b = new StringBuilder();
		b.append(cursor.getInt(1)).append(" ").append(cursor.getString(2));
		return b.toString();
	}
}
