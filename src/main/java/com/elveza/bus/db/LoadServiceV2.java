/*
 * An IntentService that fills the transit database in one of three ways, chosen by the intent
 * action. The initdownload action downloads a zip from a URL given by UrlUtils and creates the
 * database, each on its own thread. The stopsload action imports stops on another thread, and any
 * other action loads every table from bundled CSV assets, as LoadService does. The downloadDone
 * and databaseReady flags and notifyIfComplete gate one completion broadcast that needs both.
 * importFromZip and importJsonLines are static helpers that read JSON-lines entries from the zip
 * named in preferences into a table.
 */
package com.elveza.bus.db;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import com.norsarel.saskbus.R;
import com.elveza.bus.net.UrlUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;

public class LoadServiceV2 extends IntentService {

    public LoadServiceV2() {
        super("LoadService");
    }

    private long elapsedSeconds(long startTime) {
        return (System.currentTimeMillis() - startTime) / 1000;

    }

    private void loadTable(SQLiteDatabase db, AssetManager assetManager, String tableName) {
        loadTable(db, assetManager, tableName, 1);
    }

    /**
     * Same positional binding as in LoadService: CSV field i goes to column i + lastColumnIndex,
     * counted from 1. Rows whose insert returns -1 are only left out of the count.
     */
    private void loadTable(SQLiteDatabase db, AssetManager assetManager, String tableName, int lastColumnIndex) {
        DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, tableName);
        int counter = 0;
        InputStream gtfsStream = null;
        CSVReader csvRdr = null;
        // Begun before the asset opens, so the finally block always has a transaction to end.
        db.beginTransaction();
        try {
            gtfsStream = assetManager.open("gtfs/" + tableName + ".txt");
            InputStreamReader streamReader = new InputStreamReader(gtfsStream);
            csvRdr = new CSVReader(streamReader);

            // Skip column names
            csvRdr.readNext();
            while (true) {
                String[] line = csvRdr.readNext();
                if (line == null) break;
                ih.prepareForInsert();

                for (int i = 0; i < line.length; i++) {
                    ih.bind(i + lastColumnIndex, line[i]);
                }
                long l = ih.execute();
                if (l != -1) counter++;
            }
            // Committed only when the whole file is read; a read error keeps none of its rows.
            db.setTransactionSuccessful();
        } catch (IOException e) {
            Log.e("UPGARDE", "Problem loading", e);
        } finally {
            ih.close();
            db.endTransaction();
            try {
                if (csvRdr != null) csvRdr.close();
                if (gtfsStream != null) gtfsStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("LoadService", "Total Crash", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the IntentService worker thread. The first two branches only start threads and
     * return at once, so that work goes on after this method ends.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        String action = intent.getAction();
        
        // The action must be non-null; an intent without one fails at this comparison.
        if (action.equals("com.elveza.bus.loadservice.initdownload")) {
        	String zipUrl = UrlUtils.getZipUrl(this.getBaseContext());
        	this.downloadInitFile(zipUrl);
        	this.createDatabase();
        	
        } else if (action.equals("com.elveza.loadservice.stopsload")) {
        	this.loadStops();
        	Log.i("LoadService", "Other actibvity call");
        	
        } else {
        	loadAllTables (extras);        
        }
    }
    
    /**
     * Both flags start false and are read under this object's lock in notifyIfComplete.
     */
    boolean downloadDone = false;
    boolean databaseReady = false;
    
    /**
     * Sends the completion broadcast only when both flags are true; a call made while only one is
     * set does nothing.
     */
    final synchronized void notifyIfComplete() {
    	if (this.downloadDone && this.databaseReady) {
    		this.broadcastCompleted();
    	}
    }
    
    private void downloadInitFile(String targetUrl) {
    	Runnable r = new DownloadRunnable(this, targetUrl);
    	Thread t = new Thread(r, "Download Init File");
    	t.start();
    }
    
    private void loadStops() {
    	Runnable r = new StopsImportRunnable(this);
    	Thread t = new Thread(r, "Load Stops");
    	t.start();
    }
    private void createDatabase() {
    	Runnable r = new DatabaseInitRunnable(this);
    	Thread t  = new Thread(r, "Create Database");
    	t.start();
    }
    
    protected void broadcastCompleted() {
    	Intent bcastIntent = new Intent();
    	bcastIntent.setAction("com.elveza.bus.bcast.initdownload.completed");
    	this.sendBroadcast(bcastIntent);
    }
    /**
     * Import JSON lines into a database table. Returns the number of rows added.
     */
    public static int importJsonLines(TransitDatabaseHelper dbHelper, String tableName, String[] columnNames, InputStream inStream, int countHint) throws IOException {
    	// countHint sets the reader's buffer size in chars, so it must be at least 1, because
    	// BufferedReader rejects 0 or less.
    	BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inStream), countHint);
    	String line;
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	// All rows go into one transaction with locking off. The finally block commits and restores
    	// locking. The database stays open: the helper's one connection is shared with the loaders.
    	db.setLockingEnabled(false);
    	db.beginTransaction();
    	try {
    		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, tableName);
    		int rowCounter = 0;
    		while ((line = bufferedReader.readLine()) != null) {
    			ih.prepareForInsert();
    			try {
					JSONArray ja = new JSONArray(line);
					for (String fieldName : columnNames) {
						// InsertHelper column indices start at 1 and follow the table's column
						// order, so the JSON array must list values in that same order: the column
						// at index 3 reads element 2. columnNames only chooses which columns get
						// bound; columns it does not name stay unbound for the row.
						int resultFldIdx = ih.getColumnIndex(fieldName);
						// Be aware that JSONArray is numbered 0...
	    				ih.bind(resultFldIdx, ja.getString(resultFldIdx-1));
	    			}
					long l =ih.execute();
	    			if (l != -1) {
	    				rowCounter++;
	    			}
				} catch (JSONException e) {
					e.printStackTrace();
				}
    			
    		}
    		ih.close();
    		return rowCounter;
    	} finally {
        	db.setTransactionSuccessful();
        	db.endTransaction();
        	db.setLockingEnabled(true);
    	}
    }
    
    void broadcastProgress(int countInserted) {
    	Intent bcastIntent = new Intent();
    	bcastIntent.setAction("com.elveza.bus.bcast.initdownload.progress");
    	bcastIntent.putExtra("init_download_progress", countInserted);
    	this.sendBroadcast(bcastIntent);
    }
    /**
     * Reads the zip path from the configuration preferences under init.zip, and does nothing when
     * that key is absent. The named entry is imported into tableName through the shared helper,
     * and the zip is closed either way. A missing entry leaves no rows loaded, and an I/O error is
     * logged.
     */
    public static void importFromZip(Context context, String targetEntry, String tableName, String[] columns) {
    	String zipName;
    	try {
	    	zipName = context.getSharedPreferences("configuration", Context.MODE_PRIVATE).getString("init.zip", null);
    		if (zipName != null) {
    			try {
					ZipFile zip = new ZipFile(zipName);
					try {
						ZipEntry entry = zip.getEntry(targetEntry);

						InputStream inStream = zip.getInputStream(entry);
						// The entry's uncompressed size is passed on as the read buffer size, kept
						// between 1 and 8192 chars (BufferedReader's default) for an empty, unknown or
						// large entry.
						int countHint = (int) Math.min(Math.max(entry.getSize(), 1), 8192);

						TransitDatabaseHelper dbHelper = TransitDatabaseHelper.getInstance(context);
						LoadServiceV2.importJsonLines(dbHelper,tableName, columns, inStream, countHint);
					} finally {
						zip.close();
					}
    			} catch (IOException e) {
					Log.e("LoadService", e.getMessage());
				}
    		}
    	} catch (NullPointerException npe) {
    		Log.e("LoadService", npe.getMessage());
    	}
    }
    /**
     * Follows the same sequence as LoadService.onHandleIntent: it opens the database file
     * directly, loads routes, calendar, trips and stops, then stop_times from column 2, broadcasts
     * between steps, and closes the database before stopping the service.
     */
    private void loadAllTables(Bundle extras) {
        String actionName = extras.getString("ACTION");

        Context context = this.getApplicationContext();

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                DatabaseFileLocator.getDatabaseFile(context, "transit.db"), null);

        try {
            db.setLockingEnabled(false);

            AssetManager am = context.getAssets();

            long t = System.currentTimeMillis();
            loadTable(db, am, "routes");
            loadTable(db, am, "calendar");

            myBroadcast("1/3 " + actionName + " please wait...", "com.example.saskbus.UPDATE");

            loadTable(db, am, "trips");
            loadTable(db, am, "stops");

            myBroadcast("2/3 Please Wait...", "com.example.saskbus.UPDATE");
            loadTable(db, am, "stop_times", 2);

            long finishDelay = elapsedSeconds(t);
            myBroadcast("3/3 " + actionName + " completed in " + finishDelay + "seconds!", "com.example.saskbus.COMPLETE");

            // Google Analytics code
            com.google.android.apps.analytics.GoogleAnalyticsTracker tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
            tracker.start(getString(R.string.ga_api_key), context);
            tracker.trackEvent("LoadService", "Initial", Long.toString(finishDelay), 1);

            tracker.dispatch();
            tracker.stop();

        } finally {
            db.setLockingEnabled(true);
        }
        db.close();
        stopSelf();
    }

    private void myBroadcast(String pMessage, String pAction) {
        Intent broadcastIntent = new Intent(pAction);
        broadcastIntent.putExtra("data", pMessage);
        this.sendBroadcast(broadcastIntent);
    }
}
