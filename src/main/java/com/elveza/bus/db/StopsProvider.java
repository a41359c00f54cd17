/*
 * Serves the stops table through a ContentProvider that shares TransitDatabaseHelper. Each call
 * opens the helper's database for the operation and applies the caller's selection to the whole
 * table, and writes then signal observers of the passed URI. Query registers that URI on its
 * cursor, so a later change notification reaches it.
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

public class StopsProvider extends ContentProvider {
	public String itemType = "vnd.gwr.cursor.item/bus.stops";
	public String dirType ="vnd.gwr.cursor.dir/bus.stops";
	/**
	 * Code 1 is the stops collection and code 2 is stops/ followed by a number; only getType reads
	 * the match.
	 */
	private static UriMatcher uriMatcher;
	private TransitDatabaseHelper dbHelper;
	
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("gwr.bus.StopsProvider", "stops", 1);
		uriMatcher.addURI("gwr.bus.StopsProvider", "stops/#", 2);
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int deletedRows= db.delete("stops", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return deletedRows;
	}

	@Override
	public String getType(Uri uri) {

		switch (uriMatcher.match(uri)) {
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
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = db.insert("stops", null, values);
		// Any row id above 0 counts as inserted; otherwise an SQLException names the URI. The new
		// row's URI is built on ImportTypes.contentUri.
		if (id > 0) {
			Uri insertUri = ContentUris.withAppendedId(ImportTypes.contentUri, id);
			getContext().getContentResolver().notifyChange(uri, null);
			return insertUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
	    // Startup fails only if the helper lookup yields null.
	    dbHelper = TransitDatabaseHelper.getInstance(getContext());
		return dbHelper == null ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("stops");
		// _id is a TEXT column, so this default sorts stop ids as text: "10" comes before "9".
		if (TextUtils.isEmpty(sortOrder)) {
			sortOrder = "_id";
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor result = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		result.setNotificationUri(getContext().getContentResolver(), uri);
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int updatedRows = db.update("stops", 
									values,
									selection,
									selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return updatedRows;
		
	}

}
