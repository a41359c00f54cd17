/*
 * Binds cursor rows to list items whose single label comes from a LabelFormatter chosen at
 * construction. newView inflates the row layout and attaches a ViewHolder as its tag. bindView
 * then reuses that holder to set each row's text.
 */
package com.norsarel.saskbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.norsarel.saskbus.R;

public class FormattedCursorAdapter extends CursorAdapter
{
	private LabelFormatter formatter;
	
	public FormattedCursorAdapter(Context context, Cursor cursor, LabelFormatter formatter )
	{
		// Passing false turns off automatic requery of the cursor.
		super(context,cursor, false);
		this.formatter = formatter;
		LabelFormatter.loadAppName(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{		
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.bind(cursor, formatter);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{		
		Log.e("Layout Inflater","coming in here");
		// The context must be an Activity, or this cast throws.
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.list_item_new,null);	
		Log.e("Layout Inflater", "View of list Item is now:"+view);
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);		
        return view;
	}
}
