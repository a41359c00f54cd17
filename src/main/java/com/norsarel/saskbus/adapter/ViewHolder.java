/*
 * Keeps the row's text1 TextView so binding a row only sets text from the formatter instead of
 * searching the view again.
 */
package com.norsarel.saskbus.adapter;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.norsarel.saskbus.R;

public class ViewHolder
{
	private TextView label = null;

	ViewHolder(View view)
	{
		label = (TextView) view.findViewById(R.id.text1);
	}

	void bind(Cursor cursor, LabelFormatter formatter)
	{
		label.setText(formatter.format(cursor));
	}

}
