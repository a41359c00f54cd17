/*
 * Builds the transit schema of five tables (routes, service calendar, stops, trips and stop times)
 * in one transaction, so a failure leaves none of them. createSchema is the entry point; it turns
 * locking off around createTables and turns it back on afterwards. The loaders bind each CSV field
 * by position, so each table lists its columns in the order of its GTFS file.
 */
package com.elveza.bus.db;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseInitializer {
	
	public int routeCounter = 0;
	public int calendarCounter=0;
	public int stopCounter=0;
	
	/**
	 * Any execSQL failure throws before setTransactionSuccessful, so endTransaction rolls every
	 * table back. Running this on a database that already has these tables fails that way, since
	 * the statements have no IF NOT EXISTS.
	 */
	private void createTables (SQLiteDatabase db) {
		db.beginTransaction();
		try {
			{

			final String s = "CREATE TABLE routes (" +
							"_id TEXT PRIMARY KEY NOT NULL UNIQUE," +
							"agency_id TEXT," +
							"route_short_name TEXT NOT NULL," +
							"route_long_name TEXT NOT NULL," +
							"route_desc TEXT," +
							"route_type INTEGER NOT NULL," +
							"route_url TEXT," +
							"route_color TEXT," +
							"route_text_color TEXT);";
			db.execSQL(s);
			}
			{

			final String s = "CREATE TABLE calendar (" + 
							"_id  TEXT PRIMARY KEY NOT NULL UNIQUE," +
							"monday INTEGER NOT NULL," + 
							"tuesday INTEGER NOT NULL," + 
							"wednesday INTEGER NOT NULL," +  
							"thursday INTEGER NOT NULL," + 
							"friday INTEGER NOT NULL," + 
							"saturday INTEGER NOT NULL," + 
							"sunday INTEGER NOT NULL," + 
							"start_date TEXT NOT NULL," +
							"end_date TEXT NOT NULL);";
			db.execSQL(s);
			}
			{
			final String s = "CREATE TABLE stops (" +
							"_id TEXT PRIMARY KEY NOT NULL UNIQUE," +
							"stop_code TEXT," +
							"stop_name TEXT NOT NULL," +
							"stop_desc TEXT," +


							"stop_lat TEXT NOT NULL," +
							"stop_lon TEXT NOT NULL," +
							"zone_id TEXT," +


							"stop_url TEXT," +
							"location_type TEXT," +
							"parent_station TEXT);";
			db.execSQL(s);
			}

			{

			// trip_id is stored as _id in third place, matching its position in trips.txt, so
			// positional binding lands each field in the right column.
			final String s = "CREATE TABLE trips (" +
							"route_id TEXT NOT NULL," +
							"service_id TEXT NOT NULL," +
							"_id TEXT PRIMARY KEY NOT NULL UNIQUE," +
							"trip_headsign TEXT," +
							"direction_id TEXT," +
							"block_id TEXT," +
							"shape_id TEXT);";
			db.execSQL(s);
			}

			{

			// Unlike the other tables, _id here is a generated integer in column 1, which is why
			// the stop_times load starts binding at column 2.
			final String s = "CREATE TABLE stop_times (" +
						"_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
						"trip_id TEXT NOT NULL," +
						"arrival_time TEXT NOT NULL," +

						"departure_time TEXT NOT NULL," +
						"stop_id TEXT NOT NULL," +
						"stop_sequence INTEGER NOT NULL," +

						"stop_headsign TEXT," +
						"pickup_type TEXT," + 
						"drop_off_type TEXT," +

						"shape_dist_traveled TEXT);";

			db.execSQL(s);
			}
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}
	}
	public void createSchema (SQLiteDatabase db ) {
		try {
			db.setLockingEnabled(false);
			createTables(db);
		} finally {
			db.setLockingEnabled(true);
		}
	}
}
