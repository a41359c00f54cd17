/*
 * Home screen that lists all routes from TransitDatabase through a FormattedCursorAdapter; tapping
 * a route opens TripsActivity with the route's id and name. While the screen is resumed it listens
 * for two broadcasts, and the completion broadcast makes CompleteReceiver call refreshCursor to
 * re-query the routes. The cursor and database opened in onCreate are closed in onDestroy. On
 * first run a recent-changes dialog is shown and an install event is tracked.
 */
package com.norsarel.saskbus;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.tracker.EasyTracker;
import com.norsarel.saskbus.adapter.FormattedCursorAdapter;
import com.norsarel.saskbus.adapter.LabelFormatter;
import com.norsarel.saskbus.database.TransitDatabase;

import lib.changelog.ui.ChangeLogHelper;

public class BusScheduleMainActivity extends BaseActivity {

	/* Class Wide Variables */
	// Debugging Tag
	private String appName;
	private TransitDatabase database;

	// The receivers
	private BroadcastReceiver updateReceiver = new UpdateReceiver(this),
			completeReceiver = new CompleteReceiver(this);

	Cursor cursor;
	FormattedCursorAdapter routeAdapter;

	final void refreshCursor() {

		// The field follows the new cursor, so onDestroy closes the one in use.
		routeAdapter.changeCursor(cursor = database.getRoutes());
	};

	private void openRoute(View view, long id) {
		String name;
		// The route name is taken from the row's first child TextView, which holds the label the
		// adapter shows; a row that is not a ViewGroup gets a fixed placeholder name instead.
		if (view instanceof ViewGroup) {
			TextView firstLabel = (TextView) ((ViewGroup) view).getChildAt(0);
			name = firstLabel.getText().toString();
		} else {
			name = "Could not get Name";
		}
		Intent i = new Intent(this, TripsActivity.class);
		// TripsActivity reads these two extras under the same keys, so renaming a key means
		// changing both sides.
		i.putExtra("ROUTE_ID", id);
		i.putExtra("ROUTE_NAME", name);

		startActivity(i);
	}

	/* Activity Overrides */
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appName = getString(R.string.app_name);
		
		setContentView(R.layout.routes);

		// Set up the background database
		database = new TransitDatabase(this);
		
			cursor = database.getRoutes();
			routeAdapter = new FormattedCursorAdapter(this,cursor,LabelFormatter.routeLabelFormatter());

			setListAdapter(routeAdapter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cursor.close();
		database.close();
		EasyTracker.getInstance().dispatch();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Log.i(appName, "Clicked Pos: " + position + " with ID: " + id);
		this.openRoute(v, id);

	}

	@Override
	protected void onPause() {
		
		unregisterReceiver(updateReceiver);
		unregisterReceiver(completeReceiver);
		super.onPause();

	}

	@Override
	protected void onResume() {
		registerReceiver(updateReceiver, new IntentFilter(
				"com.example.saskbus.UPDATE"));
		registerReceiver(completeReceiver, new IntentFilter(
				"com.example.saskbus.COMPLETE"));
		
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		ChangeLogHelper helper = new ChangeLogHelper(this);
		if (helper.isFirstRun()) {
			helper.getRecentChangesDialog().show();
			// The version stays "unknown" if the package lookup fails, so the event is still sent
			// with a label.
			String version = "unknown";
			try {
				version = this.getPackageManager().getPackageInfo(this.getPackageName(),0).versionName;
				
				
			} catch (PackageManager.NameNotFoundException e) {
				
				e.printStackTrace();
			}
			EasyTracker.getInstance().trackEvent("install", "showLog", version, 0);
		}
		
	}


}
