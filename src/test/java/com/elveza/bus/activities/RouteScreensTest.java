/*
 * Follows a route from the routes list to its directions, stops and departure times. Each helper
 * builds on the one before: directions() runs a first start and taps a route, stops() taps a
 * direction on a chosen service tab, and times() taps a stop. Each returns only once the target
 * page is ready, and the first two also wait until no progress dialog shows. Other tests call the
 * loaders directly against a server whose answers break off after one line. They check that
 * nothing partial stays in trips or stop_times, and that a later load from the transit server
 * still downloads. Stored rows persist within a test, so a reopened screen can show them without a
 * server.
 */
package com.elveza.bus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.bus.db.TransitDatabaseHelper;
import com.elveza.bus.loader.DirectionsLoader;
import com.elveza.bus.loader.StopTimesLoader;
import com.norsarel.saskbus.Host;
import com.sun.net.httpserver.HttpServer;
import com.norsarel.saskbus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import transitserver.TransitServer;

/** The generation-2 screens after the routes list: directions, stops and departure times. */
@RunWith(RobolectricTestRunner.class)
public class RouteScreensTest {
    private TransitServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Host.endProcess();
    }

    static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.listTitle)).getText().toString();
    }

    static int selectedTab(android.app.Activity activity) {
        return ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
    }

    /** Taps route row of the routes list after a first run and waits for the directions. */
    static DirectionsV2Activity directions(int route) throws Exception {
        // RoutesV2ActivityTest.firstRun leaves the routes list showing; route indexes rows in list
        // order, so 0 is "10 - Riverside - Hillcrest".
        RoutesV2Activity routes = RoutesV2ActivityTest.firstRun().get();
        DirectionsV2Activity directions = Host.tap(routes, (ListView) routes.findViewById(android.R.id.list), route,
                DirectionsV2Activity.class);
        // Only page 0 is waited on; other service pages may still be filling when this returns.
        Host.settle(() -> Host.rows(Host.page(directions, 0)).size() > 0 && Host.noProgressShowing());
        return directions;
    }

    /** Taps direction row on tab service of route 10's directions and waits for the stops of that tab. */
    static StopsV2Activity stops(int service, int direction) throws Exception {
        DirectionsV2Activity directions = directions(0);
        ((ViewPager) directions.findViewById(R.id.pager)).setCurrentItem(service);
        Host.settle(() -> Host.rows(Host.page(directions, service)).size() > 0);
        StopsV2Activity stops = Host.tap(directions, Host.page(directions, service), direction, StopsV2Activity.class);
        // The stops screen is waited on at the same page index as the service tapped, since it
        // opens on that tab.
        Host.settle(() -> Host.rows(Host.page(stops, service)).size() > 0 && Host.noProgressShowing());
        return stops;
    }

    static StopTimesV2Activity times(StopsV2Activity stops, int service, int stop) throws Exception {
        StopTimesV2Activity times = Host.tap(stops, Host.page(stops, service), stop, StopTimesV2Activity.class);
        // Waits only until the page exists and no progress shows, not for rows, because a service
        // can have no departures at a stop.
        Host.settle(() -> Host.page(times, service) != null && Host.noProgressShowing());
        return times;
    }

    @Test
    public void aRouteShowsItsDirectionsOneTabPerServiceAfterDownloadingThem() throws Exception {
        DirectionsV2Activity directions = directions(0);
        assertEquals("10 - Riverside - Hillcrest", title(directions));
        // The showprogress broadcast for the directions download must have gone out, so the rows
        // below came from a download.
        assertTrue(Host.broadcast("com.elveza.bus.bcast.directionsv2.download.showprogress"));
        assertEquals(Arrays.asList("Mon-Fri", "Sat", "Sun"), Host.tabs(directions));
        // Each row joins the direction's stop names with arrows; the second direction runs the
        // first one in reverse.
        assertEquals(Arrays.asList(
                "Riverside Loop \u2192 Mill Street \u2192 Market Square \u2192 Library \u2192 Hillcrest Mall",
                "Hillcrest Mall \u2192 Library \u2192 Market Square \u2192 Mill Street \u2192 Riverside Loop"),
                Host.rows(Host.page(directions, 0)));
    }

    @Test
    public void aRouteWithoutDirectionsKeepsTheEmptyScreen() throws Exception {
        // Opens route 99 straight from intent extras, bypassing the routes list; no directions
        // exist for it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DirectionsV2Activity.class)
                .putExtra("ROUTE_ID", "99").putExtra("ROUTE_NAME", "99 - Nowhere");
        DirectionsV2Activity directions = Robolectric.buildActivity(DirectionsV2Activity.class, open).setup().get();
        // No rows will ever appear, so the end of loading is taken from the loader callbacks' "On
        // Load Finished method completed" log message.
        Host.settle(() -> ShadowLog.getLogsForTag("DirectionsLoaderCallbacks").stream()
                .anyMatch(l -> l.msg.equals("On Load Finished method completed")));
        assertEquals(Collections.emptyList(), Host.tabs(directions));
        assertTrue(Host.noProgressShowing());
    }

    /** A server whose answers break off after one good line, in the transit server's place until the next. */
    private HttpServer brokenServer() throws Exception {
        // The transit server is stopped first, and the returned server answers until a test starts
        // the transit server again and stores it in the field that tearDown stops.
        server.stop();
        // Keys are request paths; each body has one parsable first line followed by a "not json"
        // line, so parsing fails part way.
        return Host.serve(Map.of(
                "/directions/10", "{\"1\":{\"0\":[\"101\"]}}",
                "/trips/10", "[\"10\",\"1\",\"1001\",\"Hillcrest\",\"\",\"0\",\"\",\"\"]\nnot json\n",
                "/stop_times/101", "[\"1001\",\"7:05:00\",\"7:05:00\",\"101\",\"1\",\"\",\"0\",\"0\",\"\"]\nnot json\n"));
    }

    private static long rows(String table, String column, String value) {
        // Counts rows through the shared database helper, which is also what the loaders write to.
        SQLiteDatabase db = TransitDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, table, column + " = ?", new String[] {value});
    }

    @Test
    public void aBrokenTripsDownloadKeepsNoTripsAndTheNextLoadDownloadsThemAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer broken = brokenServer();
        // loadInBackground runs on the test thread, so download and storage are finished when it
        // returns; the cursor is closed at once because only the table counts matter.
        new DirectionsLoader(app, "10").loadInBackground().close();
        broken.stop(0);
        // The trips line that did parse must not be kept once a later line fails, leaving 0 rows
        // for route 10.
        assertEquals(0, rows("trips", "route_id", "10"));

        // Reassigned so tearDown stops this server, not the one stopped earlier.
        server = Host.startServer();
        new DirectionsLoader(app, "10").loadInBackground().close();
        // The transit server's 7 trips for route 10 arrive, so the failed load did not keep the
        // next one from downloading.
        assertEquals(7, rows("trips", "route_id", "10"));
    }

    @Test
    public void aBrokenStopTimesDownloadKeepsNoTimesAndTheNextLoadDownloadsThemAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds two trips of route 10, service 1, direction 0, the same route, service and
        // direction the arguments below select.
        TransitDatabaseHelper.getInstance(app).getWritableDatabase().execSQL("INSERT INTO trips (route_id, service_id,"
                + " _id, direction_id) VALUES ('10', '1', '1001', '0'), ('10', '1', '1002', '0')");
        Bundle args = new Bundle();
        args.putString("ROUTE_ID", "10");
        args.putString("SERVICE_ID", "1");
        args.putString("DIRECTION_ID", "0");
        args.putString("STOP_ID", "101");
        HttpServer broken = brokenServer();
        new StopTimesLoader(app, args).loadInBackground().close();
        broken.stop(0);
        // No partial departure times for stop 101 may be kept after the broken download.
        assertEquals(0, rows("stop_times", "stop_id", "101"));

        server = Host.startServer();
        Cursor times = new StopTimesLoader(app, args).loadInBackground();
        // Once the transit server answers, the loader returns 2 rows for stop 101.
        assertEquals(2, times.getCount());
        times.close();
    }

    @Test
    public void aDirectionShowsItsStopsOnTheTabOfTheServiceTapped() throws Exception {
        // Service 1 is the "Sat" tab and direction 1 is the second row, Hillcrest Mall towards
        // Riverside Loop.
        StopsV2Activity stops = stops(1, 1);
        assertEquals("10 - Riverside - Hillcrest", title(stops));
        assertEquals(Arrays.asList("Mon-Fri", "Sat", "Sun"), Host.tabs(stops));
        // The stops screen opens on the tab of the service that was tapped.
        assertEquals(1, selectedTab(stops));
        // Rows show the stop code and name in travel order, the reverse of direction 0.
        assertEquals(Arrays.asList("5105 Hillcrest Mall", "5104 Library", "5103 Market Square", "5102 Mill Street",
                "5101 Riverside Loop"), Host.rows(Host.page(stops, 1)));
    }

    @Test
    public void aStopShowsItsDepartureTimesInOrderAndAgainFromWhatIsStored() throws Exception {
        StopsV2Activity stops = stops(0, 0);
        // The first stop of direction 0 on the Mon-Fri tab is 5101 Riverside Loop.
        StopTimesV2Activity times = times(stops, 0, 0);
        assertEquals("10 > 5101 Riverside Loop", title(times));
        assertEquals(Arrays.asList("Mon-Fri", "Sat", "Sun"), Host.tabs(times));
        assertEquals(0, selectedTab(times));
        // Departures are shown as hours and minutes in time order.
        assertEquals(Arrays.asList("07:05", "10:00"), Host.rows(Host.page(times, 0)));
        // Page 1 is waited on separately because it may fill after page 0.
        Host.settle(() -> Host.rows(Host.page(times, 1)).size() > 0);
        assertEquals(Arrays.asList("09:15"), Host.rows(Host.page(times, 1)));

        // With the server stopped, reopening the same stop must give the same times, so they come
        // from what the first visit stored.
        server.stop();
        StopTimesV2Activity again = times(stops, 0, 0);
        assertEquals(Arrays.asList("07:05", "10:00"), Host.rows(Host.page(again, 0)));
    }

    @Test
    public void aServiceWithoutDeparturesAtTheStopShowsAnEmptyTab() throws Exception {
        StopsV2Activity stops = stops(0, 1);
        StopTimesV2Activity times = times(stops, 0, 0);
        ((ViewPager) times.findViewById(R.id.pager)).setCurrentItem(2);
        Host.settle(() -> Host.page(times, 2) != null && Host.noProgressShowing());
        // Sunday has no departures at this stop, so the tab holds an empty list rather than
        // staying unfilled.
        assertEquals(Collections.emptyList(), Host.rows(Host.page(times, 2)));
        StopTimesV2Activity again = times(stops, 0, 0);
        // Reopening the stop still lists its Mon-Fri departures, so the empty Sunday result did
        // not affect the other services.
        assertEquals(Arrays.asList("08:00", "16:30"), Host.rows(Host.page(again, 0)));
    }
}
