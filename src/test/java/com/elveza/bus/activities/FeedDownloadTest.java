/*
 * Drives the FeedDownload screen against a transit server started before each test. Clicking the
 * start button must show the progress dialog and later close it, leaving either a new feed file or
 * a logged error. A second button parses bundled data, and completion is judged from log messages.
 * Each test builds a new activity, and tearDown stops the server and calls Host.endProcess before
 * the next test runs.
 */
package com.elveza.bus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import com.norsarel.saskbus.Host;
import com.norsarel.saskbus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipFile;

import transitserver.TransitServer;

@RunWith(RobolectricTestRunner.class)
public class FeedDownloadTest {
    private TransitServer server;
    private FeedDownload screen;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        screen = Robolectric.buildActivity(FeedDownload.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Host.endProcess();
    }

    /**
     * True when any entry logged under the ANDRO_ASYNC tag has the given priority, for example
     * Log.ERROR.
     */
    private static boolean logged(int priority) {
        return ShadowLog.getLogsForTag("ANDRO_ASYNC").stream().anyMatch(l -> l.type == priority);
    }

    private void download() throws Exception {
        screen.findViewById(R.id.startBtn).performClick();
        // The dialog must already be showing right after the click, so this fails if no download
        // began; the settle call then waits until the dialog closes.
        assertTrue(screen.progressDialog.isShowing());
        Host.settle(() -> !screen.progressDialog.isShowing());
    }

    @Test
    public void startDownloadsTheFeedOverTheOlderFile() throws Exception {
        File feed = new File(Environment.getExternalStorageDirectory(), "GTFS/gtfs.zip");
        feed.getParentFile().mkdirs();
        // The five bytes "older" are not a zip, so opening the file below with ZipFile and finding
        // 3 entries proves the download replaced it.
        Files.write(feed.toPath(), "older".getBytes());
        download();
        try (ZipFile zip = new ZipFile(feed)) {
            assertEquals(3, zip.size());
            // The downloaded routes.json must split on newlines into exactly 2 lines.
            assertEquals(2, new String(zip.getInputStream(zip.getEntry("routes.json")).readAllBytes()).split("\n").length);
        }
    }

    @Test
    public void withTheServerStoppedTheFailureIsLoggedAndTheDialogCloses() throws Exception {
        // With the server stopped the download fails, yet download() still requires the dialog to
        // close; an ERROR entry under ANDRO_ASYNC is the sign of the failure.
        server.stop();
        download();
        assertTrue(logged(Log.ERROR));
    }

    @Test
    public void theOtherButtonReadsAndParsesTheBundledZippedJson() throws Exception {
        screen.findViewById(R.id.msgPackBtn).performClick();
        // This button shows no dialog, so the "Everything completed" log message marks the end,
        // and no error may have been logged on the way.
        Host.settle(() -> ShadowLog.getLogsForTag("ANDRO_ASYNC").stream().anyMatch(l -> l.msg.equals("Everything completed")));
        assertFalse(logged(Log.ERROR));
    }
}
