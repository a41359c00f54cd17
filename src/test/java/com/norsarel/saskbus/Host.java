package com.norsarel.saskbus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.bus.db.TransitDatabaseHelper;
import com.google.android.apps.analytics.a.a_2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import transitserver.TransitServer;

/**
 * The host's part, which Android does for the app: a new process, the services it starts, the
 * main looper. Also starts the stand-in transit server on this machine.
 */
public final class Host {

    private Host() {
    }

    /** Forgets the process-wide singletons, as a new process of the app would. */
    public static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[] {TransitDatabaseHelper.class, a_2.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    public static TransitServer startServer() throws Exception {
        return new TransitServer(new File("src/main/assets/gtfs"), 80).start();
    }

    /** Runs the services the app started and the main looper until done holds, or fails after 20 s. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                startService(intent);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the screen did not settle");
            }
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of each row of the list, as the list's adapter draws it. */
    public static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView text = (TextView) adapter.getView(i, null, list).findViewById(R.id.text1);
            rows.add(text.getText().toString());
        }
        return rows;
    }
}
