/*
 * An IntentService that fills transit.db from CSV files bundled as assets under gtfs/.
 * onHandleIntent opens the database file directly and loads routes, calendar, trips, stops and
 * stop_times in that order, each in its own transaction through loadTable. It sends text progress
 * broadcasts between steps and a completion broadcast with the elapsed time. The ACTION extra
 * supplies the word shown in those messages. No tables are created here, so the schema must
 * already exist.
 */
package com.elveza.bus.db;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import com.norsarel.saskbus.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LoadService extends IntentService {

	public LoadService() {
		super("LoadService");

	}
	
	/**
	 * Whole seconds only: 2,500 ms elapsed gives 2.
	 */
	private long elapsedSeconds (long startTime) {
		return (System.currentTimeMillis()-startTime) / 1000;
		
	}
	
	private void loadTable ( SQLiteDatabase db, AssetManager assetManager, String tableName ) {
		loadTable (db, assetManager, tableName, 1);
	}
	
	/**
	 * lastColumnIndex is the table column that CSV field 0 binds to, and InsertHelper columns
	 * count from 1. With the default of 1, field i goes to column i+1; stop_times passes 2 so its
	 * first field skips the generated _id. A row whose insert fails makes execute return -1 and is
	 * only left out of the count; it does not abort the transaction.
	 */
	private void loadTable ( SQLiteDatabase db, AssetManager assetManager, String tableName, int lastColumnIndex ) {
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db,tableName);
		int counter=0;
		InputStream gtfsStream = null;
		CSVReader csvRdr = null;
		// Begun before the asset opens, so the finally block always has a transaction to end.
		db.beginTransaction();
		try {
			gtfsStream = assetManager.open("gtfs/"+tableName+".txt");
			InputStreamReader streamReader = new InputStreamReader (gtfsStream);
			csvRdr = new CSVReader (streamReader);

			// Skip column names
			csvRdr.readNext();
			while ( true ) {
				String[] line = csvRdr.readNext();
				if ( line == null ) break;
				ih.prepareForInsert();
				
			    for (int i = 0; i < line.length; i++) {
			    	ih.bind(i + lastColumnIndex, line[i] );
				}
			    long l = ih.execute();
			    if (l != -1 ) counter++;
			}
			Log.i("LoadService", "Inserted: " + counter + " rows");
			// Committed only when the whole file is read; a read error keeps none of its rows.
			db.setTransactionSuccessful();
		} catch ( IOException e) {
			Log.e( "UPGARDE", "Problem loading", e);
		} finally {
			ih.close();
			db.endTransaction();
			try {
				if (csvRdr != null) csvRdr.close();
				if (gtfsStream!= null) gtfsStream.close();
			} catch ( IOException e ) {
				e.printStackTrace();
				Log.e("LoadService", "Total Crash",e);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		Bundle extras = intent.getExtras();
		String actionName = extras.getString("ACTION");
		
		Context context = this.getApplicationContext();
		
		// The path comes from DatabaseFileLocator, so this is a connection of its own, separate
		// from any TransitDatabaseHelper.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				DatabaseFileLocator.getDatabaseFile(context, "transit.db"), null);
		
		Log.i("LoadService", db.getPath());
		
		try {
			db.setLockingEnabled(false);
			AssetManager am =  context.getAssets();
	
			long t =System.currentTimeMillis();
			loadTable(db, am, "routes");
			loadTable(db, am, "calendar");
			
			// Messages travel in the data extra. Receivers tell progress from completion by the
			// UPDATE and COMPLETE actions.
			myBroadcast("1/3 "+actionName + " please wait...", "com.example.saskbus.UPDATE");
	
			loadTable(db, am, "trips");
			loadTable(db, am, "stops");
	
			myBroadcast("2/3 Please Wait...", "com.example.saskbus.UPDATE");
			loadTable(db, am, "stop_times", 2);
			
		    long finishDelay = elapsedSeconds(t); 
		    myBroadcast("3/3 "+ actionName +  " completed in "+finishDelay + "seconds!", "com.example.saskbus.COMPLETE");
		    
		    // Google Analytics code
			com.google.android.apps.analytics.GoogleAnalyticsTracker tracker =com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
			// Reports the load time in seconds as the event label before the tracker is stopped.
			tracker.start( getString(R.string.ga_api_key),  context);
		    tracker.trackEvent("LoadService", "Initial", Long.toString(finishDelay), 1);
			
			tracker.dispatch();
			tracker.stop();
			 
		} finally {
			db.setLockingEnabled(true);
		}
		db.close();
		stopSelf();

		
	}
	
	private void myBroadcast (String pMessage, String pAction) {
		Intent broadcastIntent = new Intent (pAction);
		broadcastIntent.putExtra("data", pMessage);
		this.sendBroadcast(broadcastIntent);
	}
}
