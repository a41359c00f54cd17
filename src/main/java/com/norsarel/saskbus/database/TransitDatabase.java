/*
 * Opens the transit.db SQLite database, versioned by the app's version code, and offers read
 * queries for routes, stops, halts with stop names, plans and trips. Creating the database builds
 * the schema and then starts LoadService with "Initialization". An upgrade from version 1 starts
 * it with "Update", first clearing the tables and reseeding schedules when the target is 2.
 * getHaltLabel closes its own cursor, and the other queries return open cursors for the caller.
 */
package com.norsarel.saskbus.database;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

import com.norsarel.saskbus.R;
import com.norsarel.saskbus.database.seed.ScheduleSeeder;
import com.elveza.bus.db.DatabaseInitializer;

public class TransitDatabase extends SQLiteOpenHelper {

	private String appName;
	/**
	 * Kept so the helper can start LoadService later.
	 */
	private Context context;

	public TransitDatabase(final Context context) {
		
		// Because the version is the app's versionCode, installing a release with a higher code
		// makes the helper call onUpgrade on next open.
		super(context, "transit.db", null, appVersionCode(context));
		appName = context.getString(R.string.app_name);
		this.context = context;
	}

	private static int appVersionCode(final Context context)
	{
		// Falls back to 1 when the package lookup fails.
		int versionCode =1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	private void clearTables(SQLiteDatabase db) 
	{
		// The deletes and the reseed run in one transaction, so a failure partway leaves the
		// tables unchanged.
		db.beginTransaction();
		try 
		{
			db.execSQL("DELETE FROM plans");
			db.execSQL("DELETE FROM halts");
			db.execSQL("DELETE FROM schedule");
			db.execSQL("DELETE FROM stops");
			db.execSQL("DELETE FROM routes");
			ScheduleSeeder.insertSchedules(db);
			db.setTransactionSuccessful();
		} 
		finally 
		{
			db.endTransaction();
		}
	}
	
	private void startLoadService(String action )
	{
		Intent intent = new Intent(context,com.elveza.bus.db.LoadService.class);
		// The action travels as the "ACTION" extra for LoadService to read.
		intent.putExtra("ACTION", action);
		context.startService(intent);
	}

	public Cursor getRoutes()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur =
		db.query("routes", null, null, null, null, null, "route_short_name ASC");
		return cur;
	}
	
	public Cursor getHalts(long routeId)
	{
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		// Each row pairs a halt with its stop's name, and the inner join drops halts whose stop_id
		// has no matching stop.
		builder.setTables("halts INNER JOIN stops ON (halts.stop_id = stops._id)");
		
		final String[] projection = { "halts." + BaseColumns._ID, "halts.stop_id", "stops.name", "halts.number" };
				
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = null;
		try
		{
			 // An SQLiteException is swallowed and null is returned, so callers must handle a null
			 // cursor.
			 cur = builder.query(db, projection, "halts.route_id = ?",	new String[] { Long.toString(routeId) }, null, null, "halts.number ASC");
		}
		catch(SQLiteException e)
		{
		}
		
		return cur;
	}

	public Cursor getStops()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cur = db.query("stops",null,null,null,null,null,"_id"+" ASC");
		
		return cur;
	}


	public Cursor getPlaceholder(long stopId)
	{
		return null;
	}

	public String getHaltLabel(long haltId)
	{
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("halts INNER JOIN stops ON (halts.stop_id = stops._id)");
		
		final String[] projection = { "stops." + BaseColumns._ID, "stops.name" };
				
		SQLiteDatabase db = this.getReadableDatabase();
		final Cursor cur = builder.query(db, projection, "halts._id = ?",	new String[] { Long.toString(haltId) }, null, null, "halts.number ASC");
		// The halt must exist, because the row is read without checking moveToFirst's result. A
		// match gives a label like "42 Main St".
		cur.moveToFirst();
		final StringBuilder label = new StringBuilder()
		.append(cur.getString(0)).append(" ")
		.append(cur.getString(1));
		
		cur.close();
		
		return label.toString();
	}
	
	public Cursor getPlans(final long haltId) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("plans");
		final SQLiteDatabase db = this.getReadableDatabase();
		// The one projection string names both columns, giving _id in column 0 and time in column
		// 1.
		final Cursor cur = builder.query(db, new String[]{"plans._id, plans.time" }, "plans.halt_id = ?",	
				new String[] { Long.toString(haltId) }, null, null, "plans.time ASC");
		return cur;
	}
	

	public Cursor getTrips(long routeId) {
		// Find trips that match this routeId
		final SQLiteDatabase db = this.getReadableDatabase();
        // Only trips of the route with service_id 1 and direction_id 0 are selected.
        final Cursor cursor = db.query("trips", new String[] {"_id", "trip_headsign"}, "route_id = ? and service_id = 1" +
                                                                                        " and direction_id = 0",
                new String[] { Long.toString(routeId) }, null, null, null);
        Log.d(appName,"The cursor has: "+cursor.getCount()+ " entries");
        cursor.moveToFirst();
        
        final String[] projection= {"stop_id"};
        // The loop only logs each trip's stop count. It runs while the cursor is not on the last
        // row, so a non-empty cursor is returned positioned on its last row.
        while(cursor.getCount() > 0 && !cursor.isLast())
        {
        	final String tripId = cursor.getString(0);
        	Log.d(appName,"Trip: " + tripId);
        	Cursor stops = db.query("stop_times",projection,"trip_id=?",new String[]{tripId},null,null,"stop_sequence ASC");
        	Log.d(appName," Has " + stops.getCount() + "Stops");
        	stops.close();
        	cursor.moveToNext();
        }
        
		
		return cursor;
	}

	
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DatabaseInitializer databaseInitializer = new DatabaseInitializer();
		databaseInitializer.createSchema(db);
		// Starts the load only after the schema exists.
		startLoadService("Initialization");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an old version of 1 is handled, and other old versions do nothing. From 1 to 2 the
		// tables are cleared and reseeded, while from 1 to 3 they are kept but the "Update" load
		// still starts.
		switch(oldVersion)
		{
			case 1:
				if(newVersion == 2)
					clearTables(db);
		
				startLoadService("Update");
				break;
			default:
				break;
		}
	}
	
	
}
