/*
 * Lists every stop from TransitDatabase with the stop-sequence formatter, under a title taken from
 * a string resource. Any tapped row opens TimesActivity, and the stops cursor and database are
 * released in onDestroy.
 */
package com.norsarel.saskbus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.tracker.TrackedListActivity;
import com.norsarel.saskbus.adapter.FormattedCursorAdapter;
import com.norsarel.saskbus.adapter.LabelFormatter;
import com.norsarel.saskbus.database.TransitDatabase;

/**
 * Lists all stops; extends TrackedListActivity directly, so it gets tracking but not the
 * BaseActivity menu or database location.
 */
public class StopsActivity extends TrackedListActivity {
	
	/* Class Wide Variables */
	// Debugging Tag
	private String appName;
	private TransitDatabase database;
	
	
	
	
	/* Activity Overrides */
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        appName = getString(R.string.app_name);
        
        Bundle extras = getIntent().getExtras();
        setContentView(R.layout.routes);
        
        TextView tv =  (TextView) findViewById(R.id.listTitle);
        tv.setText(R.string.stopss);
        database = new TransitDatabase(this);
        
    	// The adapter holds the only reference to the stops cursor, so onDestroy reaches the
    	// cursor through getListAdapter.
    	FormattedCursorAdapter adapter= new FormattedCursorAdapter(this,database.getStops(),LabelFormatter.stopSequenceFormatter());
		setListAdapter(adapter);
    	
    	
    }
    
    @Override
   	protected void onListItemClick(ListView l, View v, int position, long id) {
   		super.onListItemClick(l, v, position, id);
   	
   		
   		// Every row leads to the same screen: neither the position nor the id is put in the
   		// intent.
   		startActivity(new Intent(this,TimesActivity.class));
   	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((FormattedCursorAdapter) getListAdapter()).changeCursor(null);
        database.close();
    }

}
