/*
 * Serves a directions table through a ContentProvider backed by the shared TransitDatabaseHelper.
 * Each operation opens the helper's database, runs the table-level call with the caller's
 * selection, and notifies observers of the given URI. Query registers that URI on the cursor so
 * those notifications reach open cursors. The URI only picks a MIME type in getType; query, update
 * and delete act on the whole table whether or not it names an item.
 */
package com.elveza.bus.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class DirectionsProvider extends ContentProvider {
	public String itemType = "vnd.gwr.cursor.item/bus.direction";
	public String dirType ="vnd.gwr.cursor.dir/bus.directions";
	/**
	 * Code 1 matches the collection path and code 2 a path ending in a numeric id, such as
	 * directions/7; anything else gives NO_MATCH.
	 */
	private static UriMatcher uriMatcher;
	private TransitDatabaseHelper dbHelper;

	static {
		uriMatcher =new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("gwr.bus.DirectionsProvider",
							"directions",
							1);
		uriMatcher.addURI("gwr.bus.DirectionsProvider",
		"directions/#",
		2); 
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int deletedRows = db.delete("directions",
									selection,
									selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return deletedRows;
	}

	@Override
	public String getType(Uri uri) {
		switch(uriMatcher.match(uri)) {
		case 1:
			return dirType;
		case 2:
			return itemType;
		default: 
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db =dbHelper.getWritableDatabase();
		long id = db.insert("directions",
							null, 
							values);
		// SQLiteDatabase.insert returns the new row id, or -1 on error. Row ids start at 1, so 0
		// or less is treated as failure and reported by throwing.
		if (id > 0) {
			Uri insertuUri=ContentUris.withAppendedId(DirectionsContract.contentUri, id);
			getContext().getContentResolver().notifyChange(uri, null);
			return insertuUri; 
		}
		throw new SQLException("Failed to insert row into "+uri);
	}

	@Override
	public boolean onCreate() {
	    dbHelper = TransitDatabaseHelper.getInstance(getContext());
		// Reports a failed start only when the helper lookup yields null.
		return dbHelper == null ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOder) {
		SQLiteQueryBuilder directionQueryBuilder = new SQLiteQueryBuilder();
		directionQueryBuilder.setTables("directions");
		if (TextUtils.isEmpty(sortOder)) {
			sortOder = "route_id";
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor reultCursor = directionQueryBuilder.query(db,
														projection,
														selection,
														selectionArgs,
														null,
														null,
														sortOder);
		reultCursor.setNotificationUri(getContext().getContentResolver(), uri);
		return reultCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int updatedRows = db.update("directions",
									values, 
									selection, 
									selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return updatedRows;
	}

}
