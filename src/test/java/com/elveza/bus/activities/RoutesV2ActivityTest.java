package com.elveza.bus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.norsarel.saskbus.Host;
import com.norsarel.saskbus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import transitserver.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class RoutesV2ActivityTest {
    private TransitServer server;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunDownloadsTheFeedAndListsTheRoutes() throws Exception {
        RoutesV2Activity activity = Robolectric.buildActivity(RoutesV2Activity.class).setup().get();
        AlertDialog changes = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(changes.isShowing());
        changes.dismiss();
        ListView list = activity.findViewById(android.R.id.list);
        Host.settle(() -> activity.findViewById(android.R.id.list) != null
                && Host.rows(activity.findViewById(android.R.id.list)).size() > 0);
        assertEquals(Arrays.asList("10 - Riverside - Hillcrest", "2 - Market Square - College"),
                Host.rows(activity.findViewById(android.R.id.list)));
    }
}
