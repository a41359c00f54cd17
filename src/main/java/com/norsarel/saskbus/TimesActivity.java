/*
 * Shows time rows for one stop, given by the HALT_ID extra, from the database's getPlaceholder
 * query with the date formatter. The title combines the route name and the stop label. Clicks do
 * nothing beyond the superclass handling.
 */
package com.norsarel.saskbus;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.tracker.TrackedListActivity;
import com.norsarel.saskbus.adapter.FormattedCursorAdapter;
import com.norsarel.saskbus.adapter.LabelFormatter;
import com.norsarel.saskbus.database.TransitDatabase;

public class TimesActivity extends TrackedListActivity {
	private String appName;
	private TransitDatabase database;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.routes);
		appName = getString(R.string.app_name);

		Bundle extras = getIntent().getExtras();
		
		// Bundle.getLong returns 0 when HALT_ID is absent, so 0 is then used for both the label
		// and the query.
		long haltId = extras.getLong("HALT_ID");
		
		database = new TransitDatabase(this);
		TextView tv =  (TextView) findViewById(R.id.listTitle);
		tv.setText(extras.getString("ROUTE_NAME")+" > "+database.getHaltLabel(haltId));
		FormattedCursorAdapter adapter = new FormattedCursorAdapter(this, database.getPlaceholder(haltId),LabelFormatter.dateFormatter());
		setListAdapter(adapter);
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
	}
	
}
