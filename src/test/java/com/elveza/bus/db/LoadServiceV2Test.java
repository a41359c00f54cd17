package com.elveza.bus.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.norsarel.saskbus.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LoadServiceV2Test {

    @After
    public void tearDown() throws Exception {
        Host.endProcess();
    }

    @Test
    public void importJsonLinesReadsTheNamedColumnsAtTheirTablePositionsAndSkipsBadLines() throws Exception {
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
