/*
 * Base activity that puts SQLite databases on a file from DatabaseFileLocator when external
 * storage is mounted, and in the normal app location otherwise. It also reports create, start,
 * stop and retain events to the shared EasyTracker instance. Its options menu has a changelog item
 * that opens the full changelog dialog. The tracker gets its context in onCreate, which Android
 * calls before onStart, so the context is set before start and stop are tracked.
 */
package com.elveza.bus.activities;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.apps.analytics.tracker.EasyTracker;
import com.norsarel.saskbus.R;
import com.elveza.bus.db.DatabaseFileLocator;

import java.io.File;

import lib.changelog.ui.ChangeLogHelper;

public class DatabaseActivity extends android.support.v4.app.FragmentActivity {

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
    	
    	// Reports the retain to the tracker, then returns the activity itself as the object that
    	// getLastCustomNonConfigurationInstance yields after a configuration change.
    	EasyTracker.getInstance().trackActivityRetainNonConfigurationInstance();
    	return this;
    }

    
    @Override
    public File getDatabasePath(String name) {
        // Only logs the resolved path; the location comes unchanged from the superclass.
        File p = super.getDatabasePath(name);
        
        Log.e("DATABASE PATH",p.getAbsolutePath());
        
        
        return p;
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

       EasyTracker.getInstance().setContext(this);
    }
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result = false;
        // Only the changelog item is handled here and returns true; any other id gets the
        // superclass's answer.
        switch (item.getItemId()) {
            case R.id.mnu_itm_changelog:
                ChangeLogHelper ad = new ChangeLogHelper(this);
                ad.getFullLogDialog().show();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    @Override
    protected void onStart() {
    	super.onStart();
    	EasyTracker.getInstance().trackActivityStart(this);
    }

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().trackActivityStop(this);
	}
	
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        SQLiteDatabase db = null;
        //if the sdcard is available then
        boolean externalStorageAvailable = false;
        String state = Environment.getExternalStorageState();
        // Only a fully mounted state counts, so a read-only mount or a missing card falls through
        // to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            externalStorageAvailable = true;
        }

        if (externalStorageAvailable) {
            // On this branch the mode argument is not used; the file from DatabaseFileLocator is
            // opened or created directly.
            File dbFile = DatabaseFileLocator.getDatabaseFile(this, name);
            db = SQLiteDatabase.openOrCreateDatabase(dbFile, factory);
        } else {
            db = super.openOrCreateDatabase(name, mode, factory);
        }
        Log.e("DATABASE",db.getPath());
        return db;
    }
}
