/*
 * Loads the stop lists of one route's directions as a cursor, downloading and storing them first
 * when the local tables lack them. buildCursor queries the directions table and, when that is
 * empty or no trips exist for the route, broadcasts a progress action, imports directions and then
 * trips, and queries again. The directions download is one JSON object keyed by service id, then
 * by direction id, each holding an array of stop ids. The trips download is one JSON array per
 * line. Each import runs in its own transaction on the database of the shared
 * TransitDatabaseHelper instance.
 */
package com.elveza.bus.loader;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.elveza.bus.db.TransitDatabaseHelper;
import com.elveza.bus.net.DownloadUtils;
import com.elveza.bus.net.UrlUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsLoader extends AbstractCursorLoader {

	private final String tag = "DirectionsLoader";
	/**
	 * Used as the query argument, as the URL parameter for both downloads and as the first part of
	 * every directions row id.
	 */
	private String routeId;

	public DirectionsLoader(Context context, String routeId) {
		super(context);
		this.routeId = routeId;
	}

	@Override
	protected Cursor buildCursor() {
		TransitDatabaseHelper helper = TransitDatabaseHelper.getInstance(getContext());
		Cursor cursor = queryDirections(helper);

		// IMPORT DATA
		if (cursor.getCount() == 0 || DatabaseUtils.queryNumEntries(helper.getReadableDatabase(),
				"trips", "route_id = ?", new String[] { routeId }) == 0) {
			// No directions, or no trips, means this route was never imported whole. The broadcast
			// goes out before the download, which blocks until both imports end.
			sendProgressBroadcast();
			downloadDirections();
			// The old cursor counted zero rows from before the import, so it is closed and
			// replaced by a fresh query.
			cursor.deactivate();
			cursor.close();
			cursor = queryDirections(helper);

		}

		return cursor;
	}

	private Cursor queryDirections(TransitDatabaseHelper helper) {
		String cols[] = { "_id", "service_id", "direction" };
		String[] routeArgs = { routeId };

		SQLiteDatabase db = helper.getReadableDatabase();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		builder.setTables("directions");
		// Grouping by service_id and direction yields one row per service and direction pair
		// rather than one per stop, and _id comes from one of the group's rows.
		Cursor cursor = builder.query(db, cols, "route_id = ?", routeArgs,
				"service_id, direction", null, "service_id, direction");

		// moveToFirst runs the query and places the cursor on its first row; on an empty result it
		// returns false, which buildCursor never checks because it reads getCount instead.
		cursor.moveToFirst();
		return cursor;
	}

	private void sendProgressBroadcast() {
		Intent progressIntent = new Intent();
		progressIntent
				.setAction("com.elveza.bus.bcast.directionsv2.download.showprogress");
		// The intent carries only the action and no extras, so a receiver learns that a download
		// started but not which route.
		getContext().sendBroadcast(progressIntent);
	}

	/**
	 * Directions are imported before trips, and a JSONException thrown by importDirections skips
	 * importTrips entirely, so the trips check in buildCursor stays true and the next load tries
	 * both again.
	 */
	private void downloadDirections() {
		try {

			importDirections();
			importTrips();

		} catch (NullPointerException e) {
			Log.e(tag, e.getMessage(), e);
		} catch (JSONException e) {
			Log.e(tag, e.getMessage(), e);
		}
	}

	/**
	 * Errors are logged, not thrown, so buildCursor always goes on to query again, even after a
	 * failed download.
	 */
	private void importTrips() {
		try {
			String urlString = UrlUtils.getTripsUrl(getContext(), routeId);
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();

			TransitDatabaseHelper helper = TransitDatabaseHelper
					.getInstance(getContext());
			SQLiteDatabase db = helper.getWritableDatabase();
			// Locking stays off only for the bulk insert; the finally block turns it back on even
			// when reading or parsing fails.
			db.setLockingEnabled(false);
			db.beginTransaction();
			try {
				LineNumberReader reader = new LineNumberReader(
						new InputStreamReader(connection.getInputStream(),
								"UTF-8"));
				DatabaseUtils.InsertHelper tripsInserter = new DatabaseUtils.InsertHelper(
						db, "trips");
				// The array index of each value picks its column, so json[2] becomes the trip _id;
				// a line with fewer than eight values throws JSONException and ends the whole
				// import.
				String[] fields = { "route_id", "service_id", "_id",
						"trip_headsign", "trip_short_name", "direction_id",
						"block_id", "shape_id" };
				String line;
				// Each line is a JSON array holding one trip's values in field order
				while ((line = reader.readLine()) != null) {
					JSONArray json = new JSONArray(line);

					tripsInserter.prepareForInsert();
					for (int i = 0; i < fields.length; i++) {
						String fieldName = fields[i];
						tripsInserter.bind(
								tripsInserter.getColumnIndex(fieldName),
								json.getString(i));
					}

					try {
						// A duplicate trip _id violates a constraint and is logged and skipped, so
						// a single repeated trip does not stop the rest.
						tripsInserter.execute();
					} catch (SQLiteConstraintException e) {
						Log.e("Times", e.getMessage());
					}
				}
				tripsInserter.close();
				reader.close();
				// Committed only once every line is read, so a parse or I/O error keeps none of
				// the trips and the next load downloads them again.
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

	/**
	 * Any JSONException from parsing the whole download is thrown before the transaction begins,
	 * so nothing is written in that case.
	 */
	public void importDirections() throws JSONException {
		String json = DownloadUtils.download(UrlUtils.getDirectionsUrl(getContext(),
				routeId));
		JSONObject jsonObject = new JSONObject(json);

		TransitDatabaseHelper helper = TransitDatabaseHelper
				.getInstance(getContext());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.setLockingEnabled(false);
		db.beginTransaction();
		try {
			DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(
					db, "directions");
			Iterator<String> serviceIdIter = jsonObject.keys();
			while (serviceIdIter.hasNext()) {
				String serviceId = serviceIdIter.next();
				JSONObject serviceIdJson;
				// A malformed entry skips the rest of this service
				try {
					serviceIdJson = jsonObject.getJSONObject(serviceId);

					Iterator<String> dirIdIter = serviceIdJson.keys();
					while (dirIdIter.hasNext()) {
						String directionId = dirIdIter.next();
						JSONArray dirJson = serviceIdJson
								.getJSONArray(directionId);
						for (int stopSeq = 0; stopSeq < dirJson
								.length(); stopSeq++) {
							String stopId = dirJson.getString(stopSeq);
							inserter.prepareForInsert();
							// The id joins route, service, direction and position: for route 10,
							// service WK, direction 0 and the third stop it is 10-WK-0-2.
							inserter.bind(inserter
									.getColumnIndex("_id"),
									routeId + "-" + serviceId + "-"
											+ directionId + "-"
											+ stopSeq);
							inserter.bind(inserter
									.getColumnIndex("route_id"),
									routeId);
							inserter.bind(inserter
									.getColumnIndex("service_id"),
									serviceId);
							inserter.bind(inserter
									.getColumnIndex("direction"),
									directionId);
							// The array position becomes the stop sequence that StopsLoader orders
							// stops by.
							inserter.bind(
									inserter.getColumnIndex("stop_sequence"),
									stopSeq);
							inserter.bind(
									inserter.getColumnIndex("stop_id"),
									stopId);

							try {
								// A stop that is already stored hits the id constraint and is
								// logged and skipped, so importing the same route again adds only
								// new rows.
								inserter.execute();
							} catch (SQLiteConstraintException e) {
								Log.e(tag, e.getMessage());
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			inserter.close();
		} finally {
			// A failure part way through still commits the rows inserted so far. The database
			// stays open: the helper's one connection is shared with the other loaders.
			db.setTransactionSuccessful();
			db.endTransaction();
			db.setLockingEnabled(true);
		}
	}
}
