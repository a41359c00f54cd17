/*
 * Shows the plan times for one stop, read from the HALT_ID extra, using the date formatter, under
 * a title of the form "route name > stop label". Clicking a row only tracks a "selected"/"time"
 * event with the row id.
 */
package com.norsarel.saskbus;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.tracker.EasyTracker;
import com.norsarel.saskbus.adapter.FormattedCursorAdapter;
import com.norsarel.saskbus.adapter.LabelFormatter;
import com.norsarel.saskbus.database.TransitDatabase;

public class PlanActivity extends BaseActivity {
	private String appName;
	private TransitDatabase database;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.routes);
		
		appName = getString(R.string.app_name);
		
		Bundle extras = getIntent().getExtras();
		
		long haltId = extras.getLong("HALT_ID");

		database = new TransitDatabase(this);
		TextView tv =  (TextView) findViewById(R.id.listTitle);
		// For ROUTE_NAME "R1" and a stop labelled "S5" the title reads "R1 > S5"; a missing
		// ROUTE_NAME is concatenated as "null".
		tv.setText(extras.getString("ROUTE_NAME")+" > "+database.getHaltLabel(haltId));
		FormattedCursorAdapter adapter = new FormattedCursorAdapter(this, database.getPlans(haltId) ,LabelFormatter.dateFormatter() );
		setListAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((FormattedCursorAdapter) getListAdapter()).changeCursor(null);
		database.close();
		EasyTracker.getInstance().dispatch();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	
		super.onListItemClick(l, v, position, id);
		EasyTracker.getInstance().trackEvent("selected", "time", Long.toString(id), (int)id);
	}

}
