/*
 * Opens the generation-1 home screen, waits for the bundled schedule load, and checks its route
 * list and progress toasts. It also checks a tapped route's trips screen and the change-log dialog
 * on both base screens. home is the shared set-up: it checks the started load intent, then lets
 * Host.settle run it until the list shows two rows.
 */
package com.norsarel.saskbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.bus.activities.RoutesV2Activity;
import com.elveza.bus.db.LoadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The generation-1 home screen, its trips screen and the change-log menu item. */
@RunWith(RobolectricTestRunner.class)
public class BusScheduleMainActivityTest {

    @After
    public void tearDown() throws Exception {
        Host.endProcess();
    }

    static ListView list(Activity activity) {
        return activity.findViewById(android.R.id.list);
    }

    /** Opens the home screen and waits until the bundled schedule is loaded and listed. */
    static BusScheduleMainActivity home() throws Exception {
        // peekNextStartedService leaves the intent queued, so Host.settle still starts the
        // LoadService it names.
        BusScheduleMainActivity home = Robolectric.buildActivity(BusScheduleMainActivity.class).setup().get();
        Intent load = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(LoadService.class.getName(), load.getComponent().getClassName());
        assertEquals("Initialization", load.getStringExtra("ACTION"));
        Host.settle(() -> Host.rows(list(home)).size() == 2);
        return home;
    }

    @Test
    public void theHomeScreenLoadsTheBundledScheduleWithToastsAndListsTheRoutes() throws Exception {
        BusScheduleMainActivity home = home();
        assertEquals(Arrays.asList("10 - Riverside - Hillcrest", "2 - Market Square - College"), Host.rows(list(home)));
        // The three toasts count the load's steps. The last one includes the elapsed seconds,
        // matched as digits with no space before "seconds".
        assertTrue(ShadowToast.showedToast("1/3 Initialization please wait..."));
        assertTrue(ShadowToast.showedToast("2/3 Please Wait..."));
        assertTrue(ShadowToast.getTextOfLatestToast().matches("3/3 Initialization completed in \\d+seconds!"));
    }

    @Test
    public void aRouteOpensItsWeekdayTripsOfDirectionZero() throws Exception {
        BusScheduleMainActivity home = home();
        // open taps row 0 and builds the TripsActivity from the intent that tap started. Its title
        // repeats the route's row text, and its rows are 1001 and 1002.
        ActivityController<TripsActivity> controller = Host.open(home, list(home), 0, TripsActivity.class);
        TripsActivity trips = controller.get();
        assertEquals("10 - Riverside - Hillcrest", ((TextView) trips.findViewById(R.id.listTitle)).getText().toString());
        assertEquals(Arrays.asList("1001", "1002"), Host.rows(list(trips)));
        // Left and shown again: onCreate does not run again, and the list still reads its rows.
        controller.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("1001", "1002"), Host.rows(list(trips)));
    }

    @Test
    public void theChangeLogMenuItemShowsTheWholeChangeLogOnEitherBaseScreen() throws Exception {
        // Both screens must offer the menu item. The message is matched with (?s) so .+ spans
        // lines, and the Version 2 block must come before Version 1, separated by a blank line.
        for (Class<? extends Activity> screen : Arrays.asList(BusScheduleMainActivity.class, RoutesV2Activity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue(shadowOf(activity).clickMenuItem(R.id.mnu_itm_changelog));
            ShadowAlertDialog log = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
            assertEquals("Change log", log.getTitle());
            assertTrue(log.getMessage().toString().matches("(?s)Version 2\n.+\n\nVersion 1\n.+"));
        }
    }
}
