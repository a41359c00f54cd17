/*
 * Exercises LoadServiceV2, its static importJsonLines, and RoutesLoader. The tests build zip
 * archives in the cache directory and register them under the "init.zip" key of the
 * "configuration" preferences. The stops action and the routes loader read JSON-array lines from
 * named entries in that zip. Any other action loads the bundled schedule into transit.db and
 * reports progress through UPDATE broadcasts. Host.awaitThreads and Host.settle run the started
 * services and wait for their worker threads or the COMPLETE broadcast before counts are read.
 */
package com.elveza.bus.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elveza.bus.loader.RoutesLoader;
import com.norsarel.saskbus.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LoadServiceV2Test {

    @After
    public void tearDown() throws Exception {
        Host.endProcess();
    }

    /**
     * Returns the row count of the named table and closes its cursor; the name is spliced into the
     * SQL, and the tests pass only literal table names.
     */
    private static int count(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void stopsLoadImportsTheStoredZipsStopsAndWithoutOneDoesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TransitDatabaseHelper helper = TransitDatabaseHelper.getInstance(app);
        // The same intent is started twice: first with no zip registered, where stops must stay
        // empty, then after the zip exists. awaitThreads joins the thread named "Load Stops", so
        // each count is read only after that run has finished.
        Intent stopsLoad = new Intent(app, LoadServiceV2.class).setAction("com.elveza.loadservice.stopsload");
        app.startService(stopsLoad);
        Host.awaitThreads("Load Stops");
        assertEquals(0, count(helper.getReadableDatabase(), "stops"));

        File zip = new File(app.getCacheDir(), "init.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("stops.json"));
            out.write(("[\"1\",\"5001\",\"North\",\"\",\"52.1\",\"-106.6\",\"\",\"\",\"0\",\"\"]\n"
                    + "[\"2\",\"5002\",\"South\",\"\",\"52.2\",\"-106.7\",\"\",\"\",\"0\",\"\"]\n").getBytes(StandardCharsets.UTF_8));
        }
        // commit writes the path synchronously, so the service started next already sees it.
        app.getSharedPreferences("configuration", Context.MODE_PRIVATE).edit().putString("init.zip", zip.getPath()).commit();
        app.startService(stopsLoad);
        Host.awaitThreads("Load Stops");
        assertEquals(2, count(helper.getReadableDatabase(), "stops"));
    }

    @Test
    public void theRoutesLoadImportsTheZipPastAnEmptyTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File zip = new File(app.getCacheDir(), "init.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The calendar entry is opened and left empty ahead of routes.json, so the loader has
            // to get past an empty entry to reach the one route line.
            out.putNextEntry(new ZipEntry("calendar.json"));
            out.putNextEntry(new ZipEntry("routes.json"));
            out.write("[\"7\",\"AG\",\"7\",\"Ring\",\"\",\"3\",\"\",\"\",\"\"]\n".getBytes(StandardCharsets.UTF_8));
        }
        app.getSharedPreferences("configuration", Context.MODE_PRIVATE).edit().putString("init.zip", zip.getPath()).commit();
        Cursor routes = new RoutesLoader(app).loadInBackground();
        assertEquals(1, routes.getCount());
        routes.close();
    }

    @Test
    public void anyOtherActionLoadsTheBundledScheduleIntoTheCreatedTransitDb() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DatabaseFileLocator.getDatabaseFile(app, "transit.db"), null);
        new DatabaseInitializer().createSchema(db);
        db.close();
        // The schema is created first so the load has tables to fill, and the action "reload" is
        // neither of the ones the other tests use. Only these two UPDATE messages are expected, in
        // this order, by the time settle sees COMPLETE.
        app.startService(new Intent(app, LoadServiceV2.class).setAction("reload").putExtra("ACTION", "Update"));
        Host.settle(() -> Host.broadcast("com.example.saskbus.COMPLETE"));
        assertEquals(Arrays.asList("1/3 Update please wait...", "2/3 Please Wait..."),
                shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.example.saskbus.UPDATE".equals(i.getAction()))
                        .map(i -> i.getStringExtra("data")).collect(Collectors.toList()));
        db = SQLiteDatabase.openDatabase(DatabaseFileLocator.getDatabaseFile(app, "transit.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(2, count(db, "routes"));
        assertEquals(44, count(db, "stop_times"));
        db.close();
    }

    @Test
    public void importJsonLinesReadsTheNamedColumnsAtTheirTablePositionsAndSkipsBadLines() throws Exception {
        // Three lines: a full nine-field route, a two-field line and a line that is not JSON, and
        // only the first is counted. Named columns are read at their positions in the routes
        // table, not in the order passed. route_type is the sixth table column, so it takes index
        // 5, "3". agency_id and route_desc are not named, so they stay NULL although the line has
        // values there.
        String lines = "[\"7\",\"AG\",\"7\",\"Ring\",\"desc\",\"3\",\"url\",\"FF0000\",\"FFFFFF\"]\n"
                + "[\"8\",\"AG\"]\n"
                + "not json\n";
        TransitDatabaseHelper helper = TransitDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        int added = LoadServiceV2.importJsonLines(helper, "routes",
                new String[] {"_id", "route_short_name", "route_long_name", "route_type"},
                new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8)), 64);
        assertEquals(1, added);
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT _id, agency_id, route_short_name, route_long_name, route_desc, route_type FROM routes", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("7", c.getString(0));
        assertNull(c.getString(1));
        assertEquals("7", c.getString(2));
        assertEquals("Ring", c.getString(3));
        assertNull(c.getString(4));
        assertEquals(3, c.getInt(5));
        c.close();
    }
}
