/*
 * Loader callbacks for StopTimesV2Activity. onCreateLoader builds a StopTimesLoader from the
 * activity's extras bundle. When loading finishes, the activity's pager is rebuilt and the
 * progress dialog shown in onStart is dismissed.
 */
package com.elveza.bus.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import com.elveza.bus.loader.StopTimesLoader;

public class StopTimesLoaderCallbacks implements LoaderManager.LoaderCallbacks {
	final StopTimesV2Activity activity;

	public StopTimesLoaderCallbacks(StopTimesV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new StopTimesLoader(activity.asContext(), args);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// do nothing
	}

	/**
	 * Loader callbacks run on the UI thread, so the pager and the dialog can be changed directly
	 * here.
	 */
	public void onLoadFinished(Loader loader, Cursor cursor) {

		activity.showTimes();
		Log.e("ONLOADFINISHED", "Called at " + System.currentTimeMillis());
		activity.progressDialog.dismiss();
	}

	/**
	 * Passes the loaded Cursor on to onLoadFinished()
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onLoadFinished(loader, (Cursor) data);
	}
}
