/*
 * Single shared SQLite helper for the transit database "transitv2.db". It creates the six
 * timetable tables in one transaction, and its schema version follows the app's version code. It
 * reads the directions, stops and calendar tables to build two kinds of text: a route summary of
 * up to five stop names spread over the route, and labels for each service's operating days. The
 * day labels are cached in a map after the first query.
 */
package com.elveza.bus.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norsarel.saskbus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TransitDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Lazily created by getInstance and then reused for every later call.
	 */
	private static TransitDatabaseHelper instance = null;
	private String appName;
	private Context context;

	// bit flags for the service days
	int mondayBit = 0x40;
	int tuesdayBit = 0x20;
	int wednesdayBit = 0x10;
	int thursdayBit = 0x8;
	int fridayBit = 0x4;
	int saturdayBit = 0x2;
	int sundayBit = 0x1;
	/**
	 * Map from calendar _id to a day label such as "Mon-Fri"; null until getServiceDays first
	 * fills it.
	 */
	HashMap dayLabels;

	public static TransitDatabaseHelper getInstance(Context context) {
		// The application context, so the one helper keeps no activity alive.
		if (null == instance)
			instance = new TransitDatabaseHelper(context.getApplicationContext());
		return instance;
	}

	private TransitDatabaseHelper(Context context) {
		// Using the package versionCode as the schema version means every app version change makes
		// SQLiteOpenHelper call onUpgrade with the old code.
		super(context, "transitv2.db", null, getVersionCode(context));
		appName = context.getString(R.string.app_name);
		this.context = context;
	}

	/**
	 * Builds five stop_sequence values at 0, 25, 50, 75 and 100 percent, truncated. For example,
	 * max 10 gives "0,2,5,7,10" (2.5 becomes 2 and 7.5 becomes 7).
	 */
	private String buildTimeLabels(int max_sequence) {
		ArrayList<String> labels = new ArrayList<String>(5);
		labels.add(Integer.toString(0));
		labels.add(Integer.toString((int) ((max_sequence * .25))));
		labels.add(Integer.toString((int) ((max_sequence * .5))));
		labels.add(Integer.toString((int) ((max_sequence * .75))));
		labels.add(Integer.toString(max_sequence));
		return joinValues(",", labels);
	}

	/**
	 * Takes the highest stop_sequence for one route, service and direction and turns it into the
	 * five-value list; returns "" if the cursor yields no row.
	 */
	private String queryStopSequenceLabels(String route_id, String service_id,
			String direction, SQLiteDatabase db) {
		// stopSequenceLabels = Array (0, max_sequence * .25, max_sequence *
		// .50, max_sequence * .75, max_sequence)
		String r_join = "";
		Cursor cursor = db
				.rawQuery(
						"SELECT max(stop_sequence) from directions where route_id =?"
								+ " and service_id=? and direction=?",
						new String[] { route_id, service_id, direction });

		if (cursor.moveToNext()) {
			int max_sequence = cursor.getInt(0);
			r_join = buildTimeLabels(max_sequence);
		}
		cursor.close();
		return r_join;
	}

	/**
	 * Joins with delim between items, so ["a","b","c"] with "," gives "a,b,c"; an empty list gives
	 * "".
	 */
	private String joinValues(String delim, ArrayList<String> list) {
		int max = list.size();
		if (max != 0) {
			String[] values = list.toArray(new String[max]);
			StringBuilder sb = new StringBuilder();
			sb.append(values[0]);
			for (int i = 1; i < values.length; i++) {
				sb.append(delim + values[i]);
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * Returns the names of stops whose sequence number is in the label list, in sequence order.
	 * Duplicate values such as "0,0,1,2,3" match once each, and sequence numbers with no row are
	 * skipped, so there can be fewer than five names.
	 */
	private ArrayList queryStopNames(String route_id, String service_id,
			String direction, SQLiteDatabase db, String stopSequenceLabels) {
		// stopSequenceLabels is built from integers only
		String stopname_sql = "SELECT stops.stop_name from directions , stops where directions.route_id=?"
				+ " and directions.service_id=?"
				+ " and directions.direction=?"
				+ " and "
				+ "directions.stop_sequence in ("
				+ stopSequenceLabels
				+ ") and directions.stop_id=stops._id ORDER BY directions.stop_sequence";

		Log.e("in TDH", stopname_sql);
		Cursor cursor = db.rawQuery(stopname_sql,
				new String[] { route_id, service_id, direction });
		ArrayList<String> field = new ArrayList<String>(5);

		while (cursor.moveToNext()) {
			field.add(cursor.getString(0));
		}
		Log.e("IN TDH", field.toString());

		cursor.close();
		return field;

	}

	/**
	 * Falls back to version 1 when the package cannot be found.
	 */
	private static int getVersionCode(Context context) {
		PackageInfo pInfo = null;
		int versionCode = 1;

		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Joins the sampled stop names with an arrow, giving text like "A → B → C".
	 */
	public String getRouteStopsText(String route_id, String service_id,
			String direction) {

		SQLiteDatabase db = getReadableDatabase();
		String range = queryStopSequenceLabels(route_id, service_id, direction,
				db);
		ArrayList field = queryStopNames(route_id, service_id, direction, db,
				range);
		return joinValues(" \u2192 ", field);
	}

	public HashMap getServiceDays() {
		// The lock makes concurrent first calls build the map only once; later calls return the
		// cached map without querying, so calendar rows added afterwards are not reflected.
		synchronized (this) {
			if (null == dayLabels) {
				SQLiteDatabase db = getReadableDatabase();
				// A null projection returns columns in table order: _id first, then monday through
				// sunday at indexes 1 to 7.
				Cursor cursor = db.query("calendar", null, null, null, null,
						null, null);
				boolean hasRows = cursor.moveToFirst();
				dayLabels = new HashMap(cursor.getCount());
				if (hasRows) {
				do {
					String code = cursor.getString(0);
					int retMask = this.readDayMask(cursor);
					String label = null;
					// Monday to Friday is 0x40|0x20|0x10|0x8|0x4 = 0x7C. Only exact matches get
					// the short labels.
					if (retMask == (mondayBit | tuesdayBit | wednesdayBit
							| thursdayBit | fridayBit))
						label = "Mon-Fri";
					else if (retMask == saturdayBit)
						label = "Sat";
					else if (retMask == sundayBit)
						label = "Sun";
					else {
						// deal with possibility of different pattern
						ArrayList<String> labelArray = new ArrayList<String>();
						// Other patterns list each day whose column is 1; for example, saturday
						// and sunday both set gives "Sat,Sun".
						String[] daysArray = { "Mon", "Tue", "Wed", "Thu",
								"Fri", "Sat", "Sun" };
						for (int i = 1; i <= 7; i++)
							if (cursor.getInt(i) == 1)
								labelArray.add(daysArray[i - 1]);
						label = joinValues(",", labelArray);
					}
					dayLabels.put(code, label);

				} while (cursor.moveToNext());
				}

				cursor.close();
			}

		}
		return dayLabels;
	}

	/**
	 * Sums each day column times its bit, with Monday as the high bit. For example, monday=1 and
	 * friday=1 gives 0x40 + 0x4 = 0x44.
	 */
	private int readDayMask(Cursor c) {
		// reduce to bit masks
		int ret_value = 0;
		int[] bitMasks = { mondayBit, tuesdayBit, wednesdayBit, thursdayBit,
				fridayBit, saturdayBit, sundayBit };

		for (int i = 1; i <= 7; i++)
			ret_value += c.getInt(i) * bitMasks[i - 1];
		return ret_value;
	}

	/**
	 * All six tables are created in one transaction, so a failure leaves none of them committed.
	 * Locking is turned back on in the outer finally block even if the transaction throws.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		long startTime = System.currentTimeMillis();
		try {
			db.setLockingEnabled(false);
			db.beginTransaction();
			try {
				String createRoutes = "CREATE TABLE routes (_id TEXT PRIMARY KEY NOT NULL UNIQUE,"
					+ "agency_id TEXT,"
					+ "route_short_name TEXT NOT NULL,"
					+ "route_long_name TEXT NOT NULL,"
					+ "route_desc TEXT,"
					+ "route_type INTEGER NOT NULL,"
					+ "route_url TEXT,"
					+ "route_color TEXT,"
					+ "route_text_color TEXT" + ");";
				db.execSQL(createRoutes);

				// The directions table has no uniqueness on route, service, direction and
				// sequence; the queries above read it by those columns.
				String createDirections = "CREATE TABLE directions (_id TEXT PRIMARY KEY NOT NULL,"
					+ "route_id TEXT NOT NULL , "
					+ "service_id TEXT NOT NULL , "
					+ "direction INTEGER NOT NULL , "
					+ "stop_sequence INTEGER NOT NULL ,"
					+ "stop_id TEXT NOT NULL);";

				db.execSQL(createDirections);
				String createCalendar = "CREATE TABLE calendar ("
						+ "_id  TEXT PRIMARY KEY NOT NULL UNIQUE,"
						+ "monday INTEGER NOT NULL,"
						+ "tuesday INTEGER NOT NULL,"
						+ "wednesday INTEGER NOT NULL,"
						+ "thursday INTEGER NOT NULL,"
						+ "friday INTEGER NOT NULL,"
						+ "saturday INTEGER NOT NULL," + "sunday INTEGER NOT NULL,"
						+ "start_date TEXT NOT NULL," + "end_date TEXT NOT NULL"
						+ ");";
				db.execSQL(createCalendar);
				String createStops = "CREATE TABLE stops (_id TEXT PRIMARY KEY NOT NULL UNIQUE,"
						+ "stop_code TEXT,"
						+ "stop_name TEXT NOT NULL,"
						+ "stop_desc TEXT,"
						+ "stop_lat TEXT NOT NULL,"
						+ "stop_lon TEXT NOT NULL,"
						+ "zone_id TEXT,"
						+ "stop_url TEXT,"
						+ "location_type TEXT,"
						+ "parent_station TEXT"
						+ ");";
				db.execSQL(createStops);
			    String createTrips="CREATE TABLE trips (route_id TEXT NOT NULL,"+
			     "service_id TEXT NOT NULL,"+
			    "_id TEXT PRIMARY KEY NOT NULL UNIQUE,"+
			    "trip_headsign TEXT,"+
			    "trip_short_name TEXT,"+
			    "direction_id TEXT,"+
			    "block_id TEXT,"+
			    "shape_id TEXT"+
			    	");";
				db.execSQL(createTrips);
				// stop_times is the only table with an integer auto-increment key; the others use
				// text _id values.
				String createStopTimes = "CREATE TABLE stop_times (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,"+
						"trip_id TEXT NOT NULL,"+
						"arrival_time TEXT NOT NULL,"+
						"departure_time TEXT NOT NULL,"+
						"stop_id TEXT NOT NULL,"+
						"stop_sequence INTEGER NOT NULL,"+
						"stop_headsign TEXT,"+
						"pickup_type TEXT,"+
						"drop_off_type TEXT,"+
						"shape_dist_traveled TEXT"+
						");";
				db.execSQL(createStopTimes);
				// Without this call, endTransaction rolls back every CREATE TABLE above.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		} finally {
			db.setLockingEnabled(true);
		}
		long finishTime = System.currentTimeMillis();
		Log.e("TransHelper", "on Create took"
				+ ((finishTime - startTime)) + "ms");
	}

	/**
	 * Only an old version of 1 is handled: the listed tables are dropped in one transaction and
	 * onCreate rebuilds the schema. Any other old version leaves the database unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (oldVersion) {
		case 1:
			if (newVersion >= 2) {
				db.beginTransaction();
				try {
					db.execSQL("DROP TABLE IF EXISTS routes");
					db.execSQL("DROP TABLE IF EXISTS directions");
					db.execSQL("DROP TABLE IF EXISTS plans");
					db.execSQL("DROP TABLE IF EXISTS halts");
					db.execSQL("DROP TABLE IF EXISTS schedule");
					db.execSQL("DROP TABLE IF EXISTS stops");
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				onCreate(db);
			}
			break;
		default:
			break;
		}
	}
}
