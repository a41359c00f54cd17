/*
 * Base type that turns the cursor's current row into a list label, plus shared instances of each
 * concrete formatter. Each factory method builds its formatter on first call and returns that same
 * object afterwards. The app name is cached from the first Context given to loadAppName.
 */
package com.norsarel.saskbus.adapter;

import android.content.Context;
import android.database.Cursor;

import com.norsarel.saskbus.R;

public abstract class LabelFormatter {
	
	
	private static LabelFormatter stopSequenceFormatter = null;
	private static LabelFormatter stopLabelFormatter = null;
	private static LabelFormatter routeLabelFormatter = null;
	private static LabelFormatter dateFormatter = null;
	private static LabelFormatter idFormatter = null;
	private static LabelFormatter planTimeFormatter = null;
	
	/**
	 * Filled by the first loadAppName call, and later calls keep that first value.
	 */
	private static String appName = null;
	
	/**
	 * Called with the cursor already positioned on the row to label.
	 */
	public abstract String format(Cursor cursor);

	/**
	 * Lazily creates one instance, and the other factories below follow the same pattern.
	 */
	public static LabelFormatter stopLabelFormatter() 
	{
		if(stopLabelFormatter == null)
			stopLabelFormatter = new StopLabelFormatter();
		return stopLabelFormatter;
	}
	
	public static void loadAppName(Context context )
	{
		if(appName == null)
			appName = context.getString(R.string.app_name);
		
	}
	

	public static LabelFormatter routeLabelFormatter() 
	{
		if(routeLabelFormatter == null)
			routeLabelFormatter = new RouteLabelFormatter();
		return routeLabelFormatter;
	}

	public static LabelFormatter stopSequenceFormatter() 
	{
		if(stopSequenceFormatter == null)
			stopSequenceFormatter = new StopSequenceFormatter();
		return stopSequenceFormatter;
	}

	public static LabelFormatter planTimeFormatter()
	{
		if(planTimeFormatter == null)
			planTimeFormatter = new PlanTimeFormatter();
		return planTimeFormatter;
	}

	public static LabelFormatter dateFormatter() 
	{
		
		if(dateFormatter==null)
		{
			dateFormatter = new DateLabelFormatter(); 
		}
		return dateFormatter;
	}

	public static LabelFormatter idFormatter() 
	{
		if(idFormatter==null)
		{
			idFormatter = new IdFormatter(); 
		}
		return idFormatter;
	}

}
