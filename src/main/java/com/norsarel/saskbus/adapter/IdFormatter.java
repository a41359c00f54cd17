/*
 * Uses the string in column 0 of the current cursor row as the label.
 */
package com.norsarel.saskbus.adapter;

import android.database.Cursor;

class IdFormatter extends LabelFormatter {

	@Override
	public String format(Cursor cursor) 
	{
		return cursor.getString(0);
	}

}
