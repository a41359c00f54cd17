package com.norsarel.saskbus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import transitserver.TransitServer;

/**
 * The start: Robolectric is the host. Starts the stand-in transit server, launches the app's
 * launcher activity from the manifest, runs the services the app starts and the main looper until
 * the screen settles, then prints what the screen shows. Not a test; README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        TransitServer server = Host.startServer();
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                    .setup().get();
            Host.settle(() -> activity.findViewById(R.id.routes_list).getVisibility() == View.VISIBLE
                    && Host.noProgressShowing());
            System.out.println("== " + activity.getTitle());
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (!d.isShowing()) continue;
                if (d instanceof ProgressDialog) {
                    System.out.println("[dialog] " + d.getClass().getSimpleName() + " " + ((ProgressDialog) d).getProgress() + "%");
                } else if (d instanceof AlertDialog) {
                    ShadowAlertDialog alert = Shadows.shadowOf((AlertDialog) d);
                    System.out.println("[dialog] " + alert.getTitle() + "\n" + alert.getMessage());
                }
            }
            for (String row : Host.rows((ListView) activity.findViewById(android.R.id.list))) {
                System.out.println("  " + row);
            }
        } finally {
            server.stop();
        }
    }
}
