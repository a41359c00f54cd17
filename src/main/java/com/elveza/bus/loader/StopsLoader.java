/*
 * Returns the stops of one route's direction for a given service, in stop sequence order, by
 * joining directions with stops. It only reads and imports nothing, so rows appear once directions
 * for the route and the stops table have been stored.
 */
package com.elveza.bus.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.elveza.bus.db.TransitDatabaseHelper;

public class StopsLoader extends AbstractCursorLoader {
	private String routeId;
	private String serviceId;
	private String directionId;

	public StopsLoader(Context context, Bundle args) {
		super(context);
		if (args != null) {
			routeId = args.getString("ROUTE_ID");
			serviceId = args.getString("SERVICE_ID");
			directionId = args.getString("DIRECTION_ID");
		}
	}

	@Override
	protected Cursor buildCursor() {
		Cursor cursor = null;
			TransitDatabaseHelper helper = TransitDatabaseHelper.getInstance(getContext());
			SQLiteDatabase db = helper.getReadableDatabase();
			StringBuilder query = new StringBuilder(
					"SELECT stops._id, stops.stop_code, stops.stop_name");
			query.append(" from stops, directions");
			query.append(" where directions.route_id = ?");
			query.append(" and directions.service_id = ?");
			query.append(" and directions.direction = ?");
			query.append(" and directions.stop_id = stops._id");
			query.append(" order by directions.stop_sequence");

			// A null bundle or a missing key leaves a field null, which String.valueOf passes as
			// the text "null", and that matches no stored direction.
			String[] queryArgs = { String.valueOf(routeId),
					String.valueOf(serviceId), String.valueOf(directionId) };
			cursor = db.rawQuery(query.toString(), queryArgs);
		return cursor;
	}

}
