/*
 * Loads departure times at one stop for a given route, service and direction, downloading the
 * stop's times when the query finds none. buildCursor joins stop_times with trips, so rows match
 * only once DirectionsLoader has stored the route's trips. importStopTimes replaces the stop's
 * rows inside one transaction, and formatTime pads each arrival and departure time so that text
 * order matches time order in the sorted query.
 */
package com.elveza.bus.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.elveza.bus.db.TransitDatabaseHelper;
import com.elveza.bus.net.UrlUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class StopTimesLoader extends AbstractCursorLoader {

	private String routeId;
	private String serviceId;
	private String directionId;
	private String stopId;

	/**
	 * A null bundle or a missing key leaves that field null, which the query then passes as the
	 * text "null".
	 */
	public StopTimesLoader(Context context, Bundle args) {
		super(context);
		if (args != null) {
			routeId = args.getString("ROUTE_ID");
			serviceId = args.getString("SERVICE_ID");
			directionId = args.getString("DIRECTION_ID");
			stopId = args.getString("STOP_ID");
		}
	}

	@Override
	protected Cursor buildCursor() {
		TransitDatabaseHelper helper = TransitDatabaseHelper.getInstance(getContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		// The query depends on trips rows as well as stop times, so with no trips stored it stays
		// empty and a download runs on every load.
		Cursor cursor = queryStopTimes(db);

		// IMPORT DATA
		if (cursor.getCount() == 0) {
			// The download is keyed by stop only, so it stores times for every trip at the stop.
			// If stored times exist but none match these filters, each load downloads them again
			// and replaces them.
			importStopTimes();
			cursor.deactivate();
			cursor.close();
			cursor = queryStopTimes(TransitDatabaseHelper.getInstance(getContext())
					.getReadableDatabase());

		}
		return cursor;
	}

	private Cursor queryStopTimes(SQLiteDatabase db) {
		StringBuilder query = new StringBuilder(
				"SELECT stop_times._id, stop_times.departure_time");

		query.append(" from stop_times, trips");
		query.append(" where trips.route_id = ?");
		query.append(" and trips.service_id = ?");
		query.append(" and trips.direction_id = ?");
		query.append(" and stop_times.stop_id = ?");
		query.append(" and stop_times.trip_id = trips._id");
		query.append(" order by stop_times.departure_time asc");

		// String.valueOf turns a null field into the text "null", so a missing argument matches no
		// row instead of throwing.
		String[] queryArgs = { String.valueOf(routeId),
				String.valueOf(serviceId), String.valueOf(directionId),
				String.valueOf(stopId) };
		return db.rawQuery(query.toString(), queryArgs);
	}

	private void importStopTimes() {
		try {
			String urlString = UrlUtils.getStopTimesUrl(getContext(), stopId);
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			TransitDatabaseHelper helper = TransitDatabaseHelper
					.getInstance(getContext());
			SQLiteDatabase db = helper.getWritableDatabase();
			db.setLockingEnabled(false);
			db.beginTransaction();
			try {
				LineNumberReader reader = new LineNumberReader(
						new InputStreamReader(connection.getInputStream(),
								"UTF-8"));
				// The delete runs inside the transaction, so a rollback after a failed download
				// also restores the stop's old rows.
				db.delete("stop_times", "stop_id = ?", new String[] { stopId });
				DatabaseUtils.InsertHelper stopTimesInserter = new DatabaseUtils.InsertHelper(
						db, "stop_times");
				// The array index picks the column; a line with fewer than nine values throws
				// JSONException and ends the import.
				String[] fields = { "trip_id", "arrival_time",
						"departure_time", "stop_id", "stop_sequence",
						"stop_headsign", "pickup_type", "drop_off_type",
						"shape_dist_traveled" };
				String line;
				// Each line is a JSON array holding one stop time's values in field order
				while ((line = reader.readLine()) != null) {
					JSONArray json = new JSONArray(line);

					stopTimesInserter.prepareForInsert();
					for (int i = 0; i < fields.length; i++) {
						String value = json.getString(i);
						String fieldName = fields[i];
						if (fieldName.equals("arrival_time")
								|| fieldName
										.equals("departure_time")) {
							// Only the two time columns are padded, so "9:05:00" is stored as
							// "09:05:00" and sorts before "10:00:00" under the ascending order on
							// departure_time.
							value = formatTime(value);
						}
						stopTimesInserter.bind(
								stopTimesInserter.getColumnIndex(fieldName),
								value);
					}

					try {
						// A duplicate row is logged and skipped, so the rest of the download is
						// still stored.
						stopTimesInserter.execute();
					} catch (SQLiteConstraintException e) {
						Log.e("Times", e.getMessage());
					}
				}
				reader.close();
				// Committed only once every line is read. After an error the stop keeps the
				// times it had, and the next load downloads them again.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.setLockingEnabled(true);
				connection.disconnect();
			}

		} catch (NullPointerException e) {
			Log.e("Times", e.getMessage(), e);
		} catch (JSONException e) {
			Log.e("Times", e.getMessage(), e);
		} catch (MalformedURLException e) {
			Log.e("Times", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("Times", e.getMessage(), e);
		}
	}

	// Pads each part of an H:M:S time to two digits, filling missing parts with "00"
	public String formatTime(String timeString) {
		// Trailing empty parts are dropped by split: "7:" gives one part and becomes "07:00:00",
		// while "7:5" becomes "07:05:00" and an empty string becomes "00:00:00".
		String[] timeArray = timeString.split(":");

		for (int i = 0; i < timeArray.length; i++) {
			if (timeArray[i].length() == 1) {
				timeArray[i] = "0" + timeArray[i];
			}
		}
		// Parts longer than one character stay as they are, so "25:30:00" is returned unchanged;
		// an empty middle part, as in "7::5", gives "07::05".
		String hours = (timeArray.length) >= 1 && timeArray[0].length() != 0 ? timeArray[0]
				: "00";
		String minutes = (timeArray.length) >= 2 ? timeArray[1] : "00";
		String seconds = (timeArray.length) >= 3 ? timeArray[2] : "00";
		return String.format("%s:%s:%s", hours, minutes, seconds);
	}

}
