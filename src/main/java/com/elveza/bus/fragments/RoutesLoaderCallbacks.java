/*
 * Links the LoaderManager to RoutesFragment. It creates a RoutesLoader for the fragment's
 * activity, puts the finished cursor into the fragment's adapter and closes its progress dialog.
 * On reset it clears the adapter's cursor.
 */
package com.elveza.bus.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager;
import android.util.Log;

import com.elveza.bus.loader.RoutesLoader;

class RoutesLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final RoutesFragment fragment;

    RoutesLoaderCallbacks(RoutesFragment frag) {
        this.fragment = frag;
    }

    private String getLogTag() {
        return this.getClass().getSimpleName();
    }

    private void logMessage(String msg) {
        Log.i(this.getLogTag(), msg);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        this.logMessage("On create Loader");
        return new RoutesLoader(this.fragment.getActivity());
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the cursor so the list no longer holds data from a loader that is being reset.
        this.fragment.adapter.changeCursor(null);
    }

    public void handleLoadFinished(Loader loader, Cursor data) {
        this.logMessage("On Load Finished");
        this.fragment.adapter.changeCursor(data);
        // The dialog was created and shown in onActivityCreated before initLoader, so it is set by
        // the time any load finishes.
        this.fragment.progressDialog.dismiss();
        this.logMessage("On Load Finished method completed");


    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw LoaderCallbacks interface passes Object; RoutesLoader's result is cast to Cursor
        // here.
        this.handleLoadFinished(loader, (Cursor) data);
    }
}
