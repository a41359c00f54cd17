/*
 * Checks the order of analytics calls made through the app's tracker wrapper, and the
 * configuration defaults read from resources. Calls are read back from the GoogleAnalyticsTracker
 * log tag, where each message ends in the name of the thread that made it. Screens are driven with
 * Robolectric activity controllers, and await lets Host.settle run services and the main looper
 * until enough calls are logged.
 */
package com.google.android.apps.analytics.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.norsarel.saskbus.BusScheduleMainActivity;
import com.norsarel.saskbus.Host;
import com.norsarel.saskbus.TripsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The app's tracker wrapper and the calls that reach the analytics library through it. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @After
    public void tearDown() throws Exception {
        Host.endProcess();
    }

    /** The library calls made on the given thread, configuration setters left out. */
    private static List<String> calls(String thread) {
        // Keeps messages ending in " on " plus the thread name, drops setters, and cuts that
        // suffix. thread.length() + 4 covers the four characters of " on ", so "dispatch() on
        // TrackerThread" becomes "dispatch()".
        return ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().map(l -> l.msg)
                .filter(m -> m.endsWith(" on " + thread) && !m.startsWith("set"))
                .map(m -> m.substring(0, m.length() - thread.length() - 4)).collect(Collectors.toList());
    }

    private static void await(String thread, int count) throws InterruptedException {
        Host.settle(() -> calls(thread).size() >= count);
    }

    @Test
    public void aScreensLifeAndTheScheduleLoadReachTheLibraryInOrder() throws Exception {
        ActivityController<BusScheduleMainActivity> home = Robolectric.buildActivity(BusScheduleMainActivity.class).setup();
        // Waits for four calls on the load's service thread before tearing the screen down, then
        // for five on TrackerThread. The load event's third value varies, so it is matched only as
        // digits.
        await("IntentService[LoadService]", 4);
        home.pause().stop().destroy();
        await("TrackerThread", 5);
        assertEquals(Arrays.asList("start(UA-00000000-1, 20)", "trackEvent(, , , 0)", "trackEvent(install, showLog, 2.0, 0)",
                "trackEvent(, , , 0)", "dispatch()"), calls("TrackerThread"));
        List<String> load = calls("IntentService[LoadService]");
        assertEquals("start(UA-00000000-1)", load.get(0));
        assertEquals(true, load.get(1).matches("trackEvent\\(LoadService, Initial, \\d+, 1\\)"));
        assertEquals(Arrays.asList("dispatch()", "stop()"), load.subList(2, 4));
    }

    @Test
    public void onlyTheFirstScreenStartsTheLibraryAndOnlyTheLastStopSendsTheEndEvent() throws Exception {
        ActivityController<TripsActivity> first = Robolectric.buildActivity(TripsActivity.class).setup();
        ActivityController<TripsActivity> second = Robolectric.buildActivity(TripsActivity.class).setup();
        first.pause().stop();
        second.pause().stop();
        await("TrackerThread", 3);
        // The pause gives any further calls time to be logged, so the exact list fails on a call
        // beyond these three.
        Thread.sleep(100);
        assertEquals(Arrays.asList("start(UA-00000000-1, 20)", "trackEvent(, , , 0)", "trackEvent(, , , 0)"),
                calls("TrackerThread"));
    }

    @Test
    public void settingsTheAppDoesNotGiveKeepTheirDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        ResourceConfigurationReader settings = new ResourceConfigurationReader(app);
        // ga_api_key has a value. The two integer keys return the default passed in, ga_debug
        // reads false, and a key named after TripsActivity gives null.
        assertEquals("UA-00000000-1", settings.getString("ga_api_key"));
        assertEquals(20, settings.getInt("ga_dispatchPeriod", 20));
        assertEquals(100, settings.getInt("ga_sampleRate", 100));
        assertFalse(settings.getBoolean("ga_debug"));
        assertNull(settings.getString(TripsActivity.class.getCanonicalName()));
    }
}
