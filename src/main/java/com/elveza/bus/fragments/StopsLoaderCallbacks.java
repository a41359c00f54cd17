package com.elveza.bus.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.a.c;
import android.support.v4.app.y;

import com.elveza.bus.loader.StopsLoader;

public class StopsLoaderCallbacks implements y {
    final StopsFragment fragment;

    public StopsLoaderCallbacks(StopsFragment frag) {
        this.fragment = frag;
    }

    @Override
    public c a(int id, Bundle args) {
        // The arguments from StopsFragment go to StopsLoader unchanged.
        return new StopsLoader(this.fragment.d(), args);
    }

    @Override
    public void a(c loader) {
        // Drops the adapter's cursor so the list stops reading it.
        this.fragment.adapter.changeCursor(null);
    }

    public void handleLoadFinished(c loader, Cursor data) {
        this.fragment.adapter.changeCursor(data);
        // Closes the dialog StopsFragment showed.
        this.fragment.progressDialog.dismiss();
    }

    @Override
    public void a(c loader, Object data) {
        this.handleLoadFinished((c) loader, (Cursor) data);
    }
}
