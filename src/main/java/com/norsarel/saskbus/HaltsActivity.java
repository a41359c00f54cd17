/*
 * Lists the stops of one route, chosen by the ROUTE_ID and ROUTE_NAME extras, under a title
 * showing the route name. Tapping a stop tracks a selection event and opens PlanActivity with the
 * stop id plus the same route id and name.
 */
package com.norsarel.saskbus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.tracker.EasyTracker;
import com.norsarel.saskbus.adapter.FormattedCursorAdapter;
import com.norsarel.saskbus.adapter.LabelFormatter;
import com.norsarel.saskbus.database.TransitDatabase;

public class HaltsActivity extends BaseActivity {

	/* Class Wide Variables */
	// Debugging Tag
	private String appName;
	private TransitDatabase database;

	private long routeId = -1;
	private String routeName = null;


	FormattedCursorAdapter adapter;

	/* Activity Overrides */
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appName = getString(R.string.app_name);
		Log.e(appName,"HALTS ACTIVITY STARTED");
		setContentView(R.layout.routes);
		
		Bundle extras = getIntent().getExtras();
		// With no extras, routeId stays -1 and that value is still passed to getHalts; the title
		// then falls back to a prompt text.
		if(extras!=null) {
			routeId = extras.getLong("ROUTE_ID");
			routeName = extras.getString("ROUTE_NAME");
		} 
		
		if(routeName==null) {
			routeName = "Please select a route first";
		} 
		TextView tv =  (TextView) findViewById(R.id.listTitle);
		tv.setText(routeName);
		database = new TransitDatabase(this);

		adapter = new FormattedCursorAdapter(this, database.getHalts(routeId) ,LabelFormatter.stopLabelFormatter() );
			setListAdapter(adapter);
			Log.e(appName,"LIST ADAPTER SET");
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the stops cursor, if the query gave one.
		adapter.changeCursor(null);
		database.close();
		EasyTracker.getInstance().dispatch();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent nextActivity = new Intent(this, PlanActivity.class);
		nextActivity.putExtra("HALT_ID", id);
		nextActivity.putExtra("ROUTE_ID", routeId);
		nextActivity.putExtra("ROUTE_NAME", routeName);
		// The long row id is sent both as its decimal label and, cast to int, as the event value:
		// id 42 gives label "42" and value 42, while ids beyond the int range keep only their low
		// 32 bits.
		EasyTracker.getInstance().trackEvent("selected", "stop", Long.toString(id), (int)id);
		startActivity(nextActivity);
	}

}
