/*
 * Creates a StopTimesLoader from TimesFragment's arguments and puts its cursor into the fragment's
 * adapter. When the load finishes it logs the time and closes the progress dialog; on reset it
 * clears the adapter's cursor.
 */
package com.elveza.bus.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager;
import android.util.Log;

import com.elveza.bus.loader.StopTimesLoader;

public class TimesLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final TimesFragment fragment;

    public TimesLoaderCallbacks(TimesFragment frag) {
        this.fragment = frag;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The args are the bundle from newInstance with route, service, direction and stop ids.
        return new StopTimesLoader(this.fragment.getActivity(), args);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        this.fragment.adapter.changeCursor(null);
    }

    public void handleLoadFinished(Loader loader, Cursor data) {
        this.fragment.adapter.changeCursor(data);
        // Paired with the timestamp logged in onActivityCreated to show how long loading took.
        Log.e("ONLOADFINISHED", "Called at " + System.currentTimeMillis());
        this.fragment.progressDialog.dismiss();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw interface delivers Object; the loader's result is cast to Cursor.
        this.handleLoadFinished(loader, (Cursor) data);
    }
}
