package com.elveza.bus.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.a.c;
import android.support.v4.app.y;
import android.util.Log;

import com.elveza.bus.loader.StopTimesLoader;

public class TimesLoaderCallbacks implements y {
    final TimesFragment fragment;

    public TimesLoaderCallbacks(TimesFragment frag) {
        this.fragment = frag;
    }

    @Override
    public c a(int id, Bundle args) {
        // The arguments Bundle from TimesFragment reaches StopTimesLoader unchanged.
        return new StopTimesLoader(this.fragment.d(), args);
    }

    @Override
    public void a(c loader) {
        this.fragment.adapter.changeCursor(null);
    }

    public void handleLoadFinished(c loader, Cursor data) {
        // Expects the adapter that TimesFragment set before starting the loader.
        this.fragment.adapter.changeCursor(data);
        Log.e("ONLOADFINISHED", "Called at " + System.currentTimeMillis());
        // Closes the dialog TimesFragment showed.
        this.fragment.progressDialog.dismiss();
    }

    @Override
    public void a(c loader, Object data) {
        this.handleLoadFinished((c) loader, (Cursor) data);
    }
}
