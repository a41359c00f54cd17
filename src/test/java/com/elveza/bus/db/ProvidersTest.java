/*
 * Drives the routes, stops and directions providers only through the application's
 * ContentResolver. It checks query order, insert, update and delete, MIME types, and that a
 * failing insert throws. The value helpers build one row per table, column reads a single column
 * in the provider's default order, and crud runs the shared sequence on one provider at a time.
 * Host.endProcess after each test clears the database helper's singleton so the next test's
 * providers get a new one.
 */
package com.elveza.bus.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.norsarel.saskbus.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The three providers, used through the content resolver as another part of the app would. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void tearDown() throws Exception {
        Host.endProcess();
    }

    private static ContentValues route(String id) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("route_short_name", id);
        v.put("route_long_name", "Route " + id);
        v.put("route_type", 3);
        return v;
    }

    private static ContentValues stop(String id) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("stop_name", "Stop " + id);
        v.put("stop_lat", "52.1");
        v.put("stop_lon", "-106.6");
        return v;
    }

    private static ContentValues direction(String id, String routeId) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("route_id", routeId);
        v.put("service_id", "1");
        v.put("direction", 0);
        v.put("stop_sequence", 0);
        v.put("stop_id", "101");
        return v;
    }

    /**
     * Queries with a null sort order, so rows come back in whatever order the provider applies by
     * default.
     */
    private List<String> column(Uri uri, String column) {
        Cursor c = resolver.query(uri, new String[] {column}, null, null, null);
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) {
            values.add(c.getString(0));
        }
        c.close();
        return values;
    }

    /** Inserts two rows (b then a), then updates and deletes by selection. */
    private void crud(Uri uri, ContentValues b, ContentValues a, String orderColumn, String changedColumn) {
        // The returned URIs end in the row numbers 1 and 2, not in the _id values passed in. The
        // next check wants a before b, the reverse of insertion: for routes "10" before "7", as
        // text sorts; for stops "a" before "b"; for directions route 10 before route 20. Then b's
        // row is changed and a's deleted, leaving only "changed" in that column.
        assertEquals(Uri.withAppendedPath(uri, "1"), resolver.insert(uri, b));
        assertEquals(Uri.withAppendedPath(uri, "2"), resolver.insert(uri, a));
        assertEquals(List.of(a.getAsString(orderColumn), b.getAsString(orderColumn)), column(uri, orderColumn));
        ContentValues change = new ContentValues();
        change.put(changedColumn, "changed");
        assertEquals(1, resolver.update(uri, change, "_id = ?", new String[] {b.getAsString("_id")}));
        assertEquals(1, resolver.delete(uri, "_id = ?", new String[] {a.getAsString("_id")}));
        assertEquals(List.of("changed"), column(uri, changedColumn));
    }

    @Test
    public void eachProviderQueriesInItsDefaultOrderInsertsUpdatesAndDeletes() {
        crud(RoutesContract.contentUri, route("7"), route("10"), "route_short_name", "route_long_name");
        crud(ImportTypes.contentUri, stop("b"), stop("a"), "_id", "stop_name");
        crud(DirectionsContract.contentUri, direction("x", "20"), direction("y", "10"), "route_id", "stop_id");
    }

    @Test
    public void typesNameTheCollectionAndTheItem() {
        // Collections and single items get distinct types; for directions the item type is
        // bus.direction, while the other two repeat their collection's name. A path the routes
        // provider's authority does not serve yields null.
        assertEquals("vnd.gwr.cursor.dir/bus.routes", resolver.getType(RoutesContract.contentUri));
        assertEquals("vnd.gwr.cursor.item/bus.routes", resolver.getType(Uri.withAppendedPath(RoutesContract.contentUri, "3")));
        assertEquals("vnd.gwr.cursor.dir/bus.stops", resolver.getType(ImportTypes.contentUri));
        assertEquals("vnd.gwr.cursor.item/bus.stops", resolver.getType(Uri.withAppendedPath(ImportTypes.contentUri, "3")));
        assertEquals("vnd.gwr.cursor.dir/bus.directions", resolver.getType(DirectionsContract.contentUri));
        assertEquals("vnd.gwr.cursor.item/bus.direction", resolver.getType(Uri.withAppendedPath(DirectionsContract.contentUri, "3")));
        assertNull(resolver.getType(Uri.parse("content://gwr.bus.RoutesProvider/stops")));
    }

    @Test
    public void anInsertThatFailsThrows() {
        // Each provider gets a row holding only _id; fail names the URI of any provider whose
        // insert returned instead of throwing.
        for (Uri uri : List.of(RoutesContract.contentUri, ImportTypes.contentUri, DirectionsContract.contentUri)) {
            ContentValues incomplete = new ContentValues();
            incomplete.put("_id", "1");
            try {
                resolver.insert(uri, incomplete);
                fail(uri.toString());
            } catch (SQLException expected) {
                // a NOT NULL column is missing
            }
        }
    }
}
