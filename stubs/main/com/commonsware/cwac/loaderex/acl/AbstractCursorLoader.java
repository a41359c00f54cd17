/*
 * Stand-in for the cursor-loader base class of CWAC LoaderEx, which no registry here serves: an
 * AsyncTaskLoader of Cursor. It starts loading when started, builds its cursor with buildCursor()
 * in the background, delivers it and closes the cursor it replaces.
 */
package com.commonsware.cwac.loaderex.acl;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

public abstract class AbstractCursorLoader extends AsyncTaskLoader<Cursor> {

    private Cursor cursor;

    public AbstractCursorLoader(Context context) {
        super(context);
    }

    /** Builds the cursor; runs on the loader's background thread. */
    protected abstract Cursor buildCursor();

    @Override
    public Cursor loadInBackground() {
        Cursor result = buildCursor();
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
