/*
 * Robolectric tests for two screens that show data loaded beforehand. The route list is checked
 * after RoutesV2ActivityTest.firstRun() ran against the local transit server. The stops list is
 * checked after BusScheduleMainActivityTest.home().
 */
package com.norsarel.saskbus;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import com.elveza.bus.activities.RoutesV2ActivityTest;

import transitserver.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {

    /**
     * Ending the process after each test clears singletons such as the database helper and
     * EasyTracker, so the next test's app starts them anew.
     */
    @After
    public void tearDown() throws Exception {
        Host.endProcess();
    }

    @Test
    public void routeListShowsTheRoutesThroughItsLayoutsFragment() throws Exception {
        TransitServer server = Host.startServer();
        try {
            // The server runs only during firstRun(); the route list opens after it has stopped.
            RoutesV2ActivityTest.firstRun();
        } finally {
            server.stop();
        }
        RouteListActivity screen = Robolectric.buildActivity(RouteListActivity.class).setup().get();
        // Waits, by running started services and the main looper, until the list holds two rows,
        // since they arrive after setup() returns.
        Host.settle(() -> Host.rows((ListView) screen.findViewById(android.R.id.list)).size() == 2);
        assertEquals(Arrays.asList("10 - Riverside - Hillcrest", "2 - Market Square - College"),
                Host.rows((ListView) screen.findViewById(android.R.id.list)));
    }

    @Test
    public void stopsListsEveryStopOfTheLoadedSchedule() throws Exception {
        BusScheduleMainActivityTest.home();
        StopsActivity screen = Robolectric.buildActivity(StopsActivity.class).setup().get();
        assertEquals("Stops", ((TextView) screen.findViewById(R.id.listTitle)).getText().toString());
        assertEquals(Arrays.asList("5101 Riverside Loop", "5102 Mill Street", "5103 Market Square", "5104 Library",
                "5105 Hillcrest Mall", "5201 College Gate", "5202 Park Avenue"),
                Host.rows((ListView) screen.findViewById(android.R.id.list)));
    }
}
