package com.elveza.bus.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.a.c;
import android.support.v4.app.y;
import android.util.Log;

import com.elveza.bus.loader.RoutesLoader;

/**
 * Writes the fragment's adapter and progressDialog fields directly, so both must be set before the
 * loader starts.
 */
class RoutesLoaderCallbacks implements y {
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
    public c a(int id, Bundle args) {
        this.logMessage("On create Loader");
        return new RoutesLoader(this.fragment.d());
    }

    @Override
    public void a(c loader) {
        // Drops the adapter's cursor so the list stops reading it.
        this.fragment.adapter.changeCursor(null);
    }

    public void handleLoadFinished(c loader, Cursor data) {
        this.logMessage("On Load Finished");
        this.fragment.adapter.changeCursor(data);
        // Closes the dialog opened by RoutesFragment.
        this.fragment.progressDialog.dismiss();
        this.logMessage("On Load Finished method completed");


    }

    @Override
    public void a(c loader, Object data) {
        // The loaded data must be a Cursor or this cast throws.
        this.handleLoadFinished((c) loader, (Cursor) data);
    }
}
