package com.elveza.bus.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import com.elveza.bus.loader.DirectionsLoader;

/**
 * Handles the Loader for the DirectionActivity
 */
class DirectionsLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    /** The Activity with which this LoaderCallbacks is associated */
    final DirectionsV2Activity activity;

    /**
     * Instantiates a new DirectionsLoaderCallbacks with the given Activity
     * @param activity the Activity to associate
     */
    DirectionsLoaderCallbacks(DirectionsV2Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the name of this class. Intended for use with Log
     * @return the name of this class
     */
    private String getLogTag() { return getClass().getSimpleName(); }

    /**
     * Builds the loader from ROUTE_ID in args. The loader id is not checked, so every id
     * registered with these callbacks gets a DirectionsLoader.
     */
    @Override
    public Loader onCreateLoader(int loader, Bundle args) {
        Log.i(getLogTag(), "On create Loader");
        return new DirectionsLoader(activity.getBaseContext(), args.getString("ROUTE_ID"));
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // do nothing
    }

    /**
     * Displays the directions with showDirections() and dismisses the progress dialog
     * @param directions the loaded directions
     */
    public void onLoadFinished(Loader loader, Cursor directions) {
        // Directions are shown before the dialog is dismissed. onStart created the dialog, so it
        // is non-null even if it was never shown.
        Log.i(getLogTag(), "On Load Finished");
        activity.showDirections(directions);
        activity.progressDialog.dismiss();
        Log.i(getLogTag(), "On Load Finished method completed");
    }

    /**
     * Passes the loaded Cursor on to onLoadFinished()
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loaded data is cast to Cursor, so the loader must deliver a Cursor.
        onLoadFinished(loader, (Cursor) data);
    }
}
