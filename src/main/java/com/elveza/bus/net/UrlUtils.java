/*
 * Builds absolute http URL strings on the host named by the gtfshost string resource, either for
 * the location's zip file or by filling placeholders in a path resource. Each builder logs and
 * returns null if the URL cannot be built.
 */
package com.elveza.bus.net;

import android.content.Context;
import android.util.Log;

import com.norsarel.saskbus.R;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class UrlUtils {
	public static String getZipUrl(final Context context) {
		URL url = null;
		try {
			// With a location resource of "city", the file part becomes "/city.zip".
			url = new URL("http", context.getString(R.string.gtfshost), '/'
					+ context.getString(R.string.location) + ".zip");
		} catch (MalformedURLException e) {
			Log.e("UrlUtils", e.getMessage());
		}
		return url == null ? null : url.toExternalForm();
	}

	public static String buildUrl(final Context context, final int pathRes,
			final String replaceText, final String replaceWith) {
		URL url = null;
		try {
			// The ":location" token is replaced first, then every occurrence of replaceText. The
			// path is passed as is, so any leading "/" must come from the resource.
			String path = context
					.getString(pathRes)
					.replace(":location",
							context.getString(R.string.location)).replace(
							replaceText, replaceWith);
			url = new URL("http", context.getString(R.string.gtfshost), path);
		} catch (MalformedURLException e) {
			Log.e("UrlUtils", e.getMessage());
		}
		return url == null ? null : url.toExternalForm();
	}

	public static String getDirectionsUrl(final Context context,
			final String routeId) {
		return UrlUtils.buildUrl(context, R.string.directions_path, ":routeId",
				routeId);
	}

	public static String getTripsUrl(final Context context, final String routeId) {
		return UrlUtils.buildUrl(context, R.string.trips_path, ":routeId",
				routeId);
	}

	/**
	 * Fills ":stopId" instead of ":routeId".
	 */
	public static String getStopTimesUrl(final Context context,
			final String stopId) {
		return UrlUtils.buildUrl(context, R.string.stop_times_path, ":stopId",
				stopId);
	}
}
