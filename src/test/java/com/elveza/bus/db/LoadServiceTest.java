/*
 * Runs the generation-1 LoadService with the "Update" action against a transit.db that already
 * holds a route with id 10. It then checks the logged insert count, that the stored route keeps
 * its old long name, and the fields of the first stop_times row by _id. Host.settle runs the
 * started service and the main looper until the app's COMPLETE broadcast appears. Host.endProcess
 * after each test clears the static singletons so the next test starts them anew.
 */
package com.elveza.bus.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norsarel.saskbus.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        Host.endProcess();
    }

    private SQLiteDatabase transitDb() {
        // Opens the file DatabaseFileLocator gives for transit.db, creating it when absent; each
        // call opens a new handle, which the caller closes.
        return SQLiteDatabase.openOrCreateDatabase(DatabaseFileLocator.getDatabaseFile(app, "transit.db"), null);
    }

    @Test
    public void stopTimesFieldsStartAtTheSecondColumnAndARepeatedIdIsSkippedUncounted() throws Exception {
        SQLiteDatabase db = transitDb();
        new DatabaseInitializer().createSchema(db);
        // The later assertion expects this row, with long name Old, to come through the update
        // unchanged.
        db.execSQL("INSERT INTO routes (_id, route_short_name, route_long_name, route_type) VALUES ('10', '10', 'Old', 3)");
        db.close();
        app.startService(new Intent(app, LoadService.class).putExtra("ACTION", "Update"));
        Host.settle(() -> Host.broadcast("com.example.saskbus.COMPLETE"));

        assertTrue(ShadowLog.getLogsForTag("LoadService").stream().anyMatch(l -> l.msg.equals("Inserted: 1 rows")));
        db = transitDb();
        Cursor route = db.rawQuery("SELECT route_long_name FROM routes WHERE _id = '10'", null);
        route.moveToFirst();
        assertEquals("Old", route.getString(0));
        Cursor time = db.rawQuery("SELECT _id, trip_id, arrival_time, stop_id, stop_sequence FROM stop_times"
                + " ORDER BY _id LIMIT 1", null);
        time.moveToFirst();
        assertEquals(1, time.getInt(0));
        assertEquals("1001", time.getString(1));
        assertEquals("7:05:00", time.getString(2));
        assertEquals("101", time.getString(3));
        assertEquals(1, time.getInt(4));
        db.close();
    }
}
