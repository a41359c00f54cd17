package com.norsarel.saskbus;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.norsarel.saskbus.adapter.FormattedCursorAdapter;
import com.norsarel.saskbus.adapter.LabelFormatter;
import com.norsarel.saskbus.database.TransitDatabase;

/**
 * Lists the trips of the route chosen on the main screen.
 */
public class TripsActivity extends BaseActivity {

	/* Class Wide Variables */
	// Debugging Tag
	private String appName;
	private TransitDatabase database;
	
	Cursor cursor; 

	private long routeId = -1;
	private String routeName = null;
	


	FormattedCursorAdapter adapter;

	/* Activity Overrides */
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appName = getString(R.string.app_name);
		Log.e(appName,"TRIPS ACTIVITY STARTED");
		setContentView(R.layout.routes);
		
		Bundle extras = getIntent().getExtras();
		if(extras!=null) {
			// These keys match those put by BusScheduleMainActivity.openRoute.
			this.routeId = extras.getLong("ROUTE_ID");
			this.routeName = extras.getString("ROUTE_NAME");
		} 
		Log.d(appName,"Route to be Shown: " + routeId);
		// String.valueOf logs "null" when no name was passed, without failing.
		Log.d(appName,String.valueOf(routeName));
		if(this.routeName==null) {
			routeName = "Please select a route first";
		} 
		TextView tv =  (TextView) findViewById(R.id.listTitle);
		tv.setText(routeName);
		database = new TransitDatabase(this);
		this.cursor = database.getTrips(routeId);
		adapter = new FormattedCursorAdapter(this,cursor,LabelFormatter.idFormatter());
			setListAdapter(adapter);
			
			Log.e(appName,"LIST ADAPTER SET");
		
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor and database opened in onCreate are released when the screen is destroyed,
		// since a stopped screen that is shown again does not run onCreate.
		cursor.close();
		database.close();
	}
	
}
