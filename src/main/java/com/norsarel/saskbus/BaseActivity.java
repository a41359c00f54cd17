/*
 * Shared base for the app's list screens: it adds an options menu with a changelog entry, and it
 * opens databases on external storage whenever that storage is mounted. It also logs each resolved
 * database path. Subclasses inherit tracking through TrackedListActivity.
 */
package com.norsarel.saskbus;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.apps.analytics.tracker.TrackedListActivity;
import com.elveza.bus.db.DatabaseFileLocator;

import java.io.File;

import lib.changelog.ui.ChangeLogHelper;

/**
 * Base Activity takes care of things such as Analytics,
 * Database Location and Output, etc.
 */
public class BaseActivity extends TrackedListActivity {
	/**
	 * Returns the platform's usual path unchanged; the override only logs it at error level.
	 */
	@Override
    public File getDatabasePath(String name) {
         File file = super.getDatabasePath(name);
         Log.e("DATABASE PATH", file.getAbsolutePath());
         return file;
        }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean success;
		// Only the changelog item is handled here; any other item falls through to the superclass
		// result.
		switch (item.getItemId()) {
			case R.id.mnu_itm_changelog:
					ChangeLogHelper helper = new ChangeLogHelper(this);
					helper.getFullLogDialog().show();
					success=true;
					break;
			default:
				success=super.onOptionsItemSelected(item);
				break;
		}
		return success;
	}
	
	/**
	 * When external storage is mounted, the file comes from DatabaseFileLocator and mode is not
	 * used; otherwise the default private-storage open with mode applies.
	 */
	@Override
	public  SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		SQLiteDatabase dbRef;
		boolean sdPresent = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if(sdPresent) {
			File dbFile = DatabaseFileLocator.getDatabaseFile(this, name);
			dbRef = SQLiteDatabase.openOrCreateDatabase(dbFile, factory);	
		} else {
			dbRef = super.openOrCreateDatabase(name, mode, factory);
		}
		
		Log.e("DATABASE", dbRef.getPath());
		return dbRef;
		
	}
}
