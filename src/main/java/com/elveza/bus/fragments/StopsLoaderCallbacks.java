/*
 * Creates a StopsLoader from the fragment's arguments bundle and moves the loaded cursor into
 * StopsFragment's adapter. When the load finishes it also closes the fragment's progress dialog;
 * on reset it only clears the cursor.
 */
package com.elveza.bus.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager;

import com.elveza.bus.loader.StopsLoader;

public class StopsLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final StopsFragment fragment;

    public StopsLoaderCallbacks(StopsFragment frag) {
        this.fragment = frag;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The args given here are the bundle StopsFragment passed to initLoader, so they hold its
        // route, service and direction ids.
        return new StopsLoader(this.fragment.getActivity(), args);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        this.fragment.adapter.changeCursor(null);
    }

    public void handleLoadFinished(Loader loader, Cursor data) {
        this.fragment.adapter.changeCursor(data);
        // The dialog exists because onActivityCreated shows it before calling initLoader.
        this.fragment.progressDialog.dismiss();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        this.handleLoadFinished(loader, (Cursor) data);
    }
}
