/*
 * Tests how the routes screen starts. A first launch shows a "What's new" dialog and downloads the
 * feed with a progress dialog before listing the routes. A second launch of the same version
 * neither downloads nor shows the change log again. A failed or broken-off download still ends
 * with an empty list and records no init.zip key in the "configuration" preferences.
 * RouteScreensTest uses firstRun() as its way into later screens.
 */
package com.elveza.bus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.norsarel.saskbus.Host;
import com.norsarel.saskbus.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import transitserver.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class RoutesV2ActivityTest {
    /**
     * The expected route rows from the transit server's feed, in list order.
     */
    static final List<String> ROUTES = Arrays.asList("10 - Riverside - Hillcrest", "2 - Market Square - College");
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

    static List<String> routes(RoutesV2Activity activity) {
        return Host.rows((ListView) activity.findViewById(android.R.id.list));
    }

    /** A first run from the launcher, the change log closed at once; returns when the routes show. */
    public static ActivityController<RoutesV2Activity> firstRun() throws Exception {
        ActivityController<RoutesV2Activity> controller = Robolectric.buildActivity(RoutesV2Activity.class).setup();
        RoutesV2Activity activity = controller.get();
        // On a first launch the latest dialog must be the change log.
        AlertDialog changes = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("What's new", shadowOf(changes).getTitle());
        changes.dismiss();
        // Idling the main looper runs the work posted by the dismissal before the wait starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns once the routes list is visible and no progress dialog remains.
        Host.settle(() -> activity.findViewById(R.id.routes_list).getVisibility() == View.VISIBLE && Host.noProgressShowing());
        return controller;
    }

    @Test
    public void firstRunDownloadsTheFeedWithProgressThenListsTheRoutes() throws Exception {
        RoutesV2Activity activity = firstRun().get();
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.progressDialog));
        // The progress dialog must have been shown and must have reached 100.
        assertEquals(100, activity.progressDialog.getProgress());
        assertEquals(ROUTES, routes(activity));
    }

    @Test
    public void aSecondStartOfTheSameVersionListsTheRoutesWithoutDownloading() throws Exception {
        // The first activity goes through pause, stop and destroy so that the next build is a new
        // launch on the same stored state.
        firstRun().pause().stop().destroy();
        // Counts non-progress dialogs so far; an unchanged count afterwards means the change log
        // was not shown again.
        long changeLogs = ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).count();
        RoutesV2Activity again = Robolectric.buildActivity(RoutesV2Activity.class).setup().get();
        // No started service means the second launch requested no download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Host.settle(() -> routes(again).size() == 2);
        assertEquals(ROUTES, routes(again));
        assertEquals(changeLogs, ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).count());
    }

    @Test
    public void aFailedDownloadStillCompletesAndLeavesAnEmptyList() throws Exception {
        // With no server, the first run must still reach the visible list, just with no rows.
        server.stop();
        RoutesV2Activity activity = firstRun().get();
        assertEquals(Collections.emptyList(), routes(activity));
        assertFalse(activity.getSharedPreferences("configuration", Context.MODE_PRIVATE).contains("init.zip"));
    }

    @Test
    public void aDownloadBrokenOffPartWayRecordsNoZip() throws Exception {
        server.stop();
        // Requests ending in .zip get a short body that breaks off.
        HttpServer broken = Host.serve(Map.of(".zip", "PK|"));
        try {
            RoutesV2Activity activity = firstRun().get();
            assertEquals(Collections.emptyList(), routes(activity));
            assertFalse(activity.getSharedPreferences("configuration", Context.MODE_PRIVATE).contains("init.zip"));
        } finally {
            // Stopped in finally so the server is released even when an assertion fails.
            broken.stop(0);
        }
    }
}
