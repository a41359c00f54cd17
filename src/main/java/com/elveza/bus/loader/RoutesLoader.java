/*
 * Returns every route through the content resolver, first importing calendar, routes and stops
 * from bundled JSON through LoadServiceV2 when the routes query comes back empty, then querying
 * again.
 */
package com.elveza.bus.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.elveza.bus.db.ImportTypes;
import com.elveza.bus.db.LoadServiceV2;
import com.elveza.bus.db.RoutesContract;

public class RoutesLoader extends AbstractCursorLoader {

	public RoutesLoader(Context context) {
		super(context);

	}

	/**
	 * Column list given to the routes import; the query itself uses a null projection and so
	 * returns all columns.
	 */
	private static final String[] routeColumns = { "_id", "agency_id",
			"route_short_name", "route_long_name", "route_desc",
			"route_type", "route_url", "route_color", "route_text_color", };

	/**
	 * Queries all routes through the routes content URI.
	 */
	private Cursor queryRoutes(ContentResolver resolver) {
		// Null projection, selection and sort order return every column of every route in the
		// provider's default order.
		return resolver.query(RoutesContract.contentUri, null, null, null, null);
	}

	private String getTag() {
		return "RoutesLoader";
	}

	@Override
	protected Cursor buildCursor() {
		ContentResolver resolver = getContext().getContentResolver();
		Cursor cursor = queryRoutes(resolver);

		Log.w(getTag(), "Getting cursor");

		// IMPORT DATA
		if (cursor.getCount() == 0) {
			Log.i(getTag(), "Table is empty downloading data");
			Log.e(getTag(), "LOADING ROUTES NOW run start");

			String[] calendarColumns = { "_id", "monday", "tuesday",
					"wednesday", "thursday", "friday", "saturday", "sunday",
					"start_date", "end_date" };

			LoadServiceV2
					.importFromZip(getContext(), "calendar.json",
							"calendar", calendarColumns);
			LoadServiceV2.importFromZip(getContext(), "routes.json",
					"routes", routeColumns);
			LoadServiceV2.importFromZip(getContext(), "stops.json",
					"stops", ImportTypes.stopColumns);

			cursor.deactivate();
			cursor.close();
			cursor = queryRoutes(resolver);
		}

		Log.i(getTag(), "New Cursor Size:" + cursor.getCount());

		return cursor;
	}

}
