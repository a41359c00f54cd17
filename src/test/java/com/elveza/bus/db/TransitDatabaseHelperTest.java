/*
 * Checks TransitDatabaseHelper's text summaries of service days and route stops, its upgrade of an
 * old database, and StopTimesLoader.formatTime. Rows are written straight into the helper's
 * writable database. Host.endProcess after each test clears the helper singleton so the next
 * getInstance builds a new one.
 */
package com.elveza.bus.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.elveza.bus.loader.StopTimesLoader;
import com.norsarel.saskbus.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TransitDatabaseHelperTest {
    private final TransitDatabaseHelper helper = TransitDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() throws Exception {
        Host.endProcess();
    }

    @Test
    public void serviceDaysNameWeekdaysSaturdaySundayAndListOtherPatterns() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Each calendar row takes seven day flags in Monday-to-Sunday order, as the expected map
        // shows. Five weekdays read Mon-Fri, 1,0,1,0,1,0,0 is spelled out as Mon,Wed,Fri, and six
        // days are listed one by one.
        String[][] services = {{"1", "1,1,1,1,1,0,0"}, {"2", "0,0,0,0,0,1,0"}, {"3", "0,0,0,0,0,0,1"},
            {"4", "1,0,1,0,1,0,0"}, {"5", "1,1,1,1,1,1,0"}};
        for (String[] s : services) {
            db.execSQL("INSERT INTO calendar VALUES (?," + s[1] + ",'20260101','20271231')", new Object[] {s[0]});
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("1", "Mon-Fri");
        expected.put("2", "Sat");
        expected.put("3", "Sun");
        expected.put("4", "Mon,Wed,Fri");
        expected.put("5", "Mon,Tue,Wed,Thu,Fri,Sat");
        assertEquals(expected, helper.getServiceDays());
    }

    @Test
    public void routeStopsTextNamesTheStopsAtEachQuarterOfTheSequence() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Nine stops with sequences 0 to 8 on route 10, service 1, direction 0. The text names the
        // stops at sequences 0, 2, 4, 6 and 8, each a quarter of the way along, joined by arrows.
        for (int seq = 0; seq <= 8; seq++) {
            db.execSQL("INSERT INTO stops (_id, stop_name, stop_lat, stop_lon) VALUES (?, ?, '0', '0')",
                    new Object[] {"s" + seq, "Stop " + seq});
            db.execSQL("INSERT INTO directions VALUES (?, '10', '1', 0, ?, ?)", new Object[] {"d" + seq, seq, "s" + seq});
        }
        assertEquals("Stop 0 \u2192 Stop 2 \u2192 Stop 4 \u2192 Stop 6 \u2192 Stop 8", helper.getRouteStopsText("10", "1", "0"));
    }

    @Test
    public void anUpgradeFromVersionOneToAnyNewerVersionRecreatesTheTables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The process is ended first so no helper holds the file. The old database has version 1
        // and a routes table without route_short_name. With the package versionCode set to 3, the
        // helper opens it at version 3, and the insert into the new columns succeeds only if
        // routes was recreated.
        Host.endProcess();
        app.deleteDatabase("transitv2.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("transitv2.db"), null);
        old.execSQL("CREATE TABLE routes (_id INTEGER PRIMARY KEY, name TEXT)");
        old.setVersion(1);
        old.close();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 3;
        SQLiteDatabase db = TransitDatabaseHelper.getInstance(app).getWritableDatabase();
        assertEquals(3, db.getVersion());
        db.execSQL("INSERT INTO routes (_id, route_short_name, route_long_name, route_type) VALUES ('7', '7', 'Ring', 3)");
    }

    @Test
    public void stopTimesArePaddedToTwoDigitsForEachPart() {
        StopTimesLoader loader = new StopTimesLoader(RuntimeEnvironment.getApplication(), null);
        // Each part is padded to two digits and a missing seconds part becomes 00; an empty string
        // yields 00:00:00.
        assertEquals("07:05:00", loader.formatTime("7:05:00"));
        assertEquals("07:05:00", loader.formatTime("7:5"));
        assertEquals("00:00:00", loader.formatTime(""));
    }
}
