/*
 * Stand-in for the app's cursor-loader base class, whose library is served nowhere: an
 * AsyncTaskLoader of Cursor. It starts loading when started, builds its cursor with r() in the
 * background, delivers it and closes the cursor it replaces.
 */
package com.a.a.a.a;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

public abstract class a_2 extends AsyncTaskLoader<Cursor> {

    private Cursor cursor;

    public a_2(Context context) {
        super(context);
    }

    /** Builds the cursor; runs on the loader's background thread. */
    protected abstract Cursor r();

    @Override
    public Cursor loadInBackground() {
        Cursor result = r();
        if (result != null) {
            // Fills the cursor's window here rather than on the main thread.
            result.getCount();
        }
        return result;
    }

    @Override
    public void deliverResult(Cursor data) {
        if (isReset()) {
            close(data);
            return;
        }
        Cursor old = cursor;
        cursor = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != data) {
            close(old);
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor data) {
        close(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        close(cursor);
        cursor = null;
    }

    private static void close(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }
}
