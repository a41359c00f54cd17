package com.norsarel.saskbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.bus.db.TransitDatabaseHelper;
import com.google.android.apps.analytics.tracker.EasyTracker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import transitserver.TransitServer;

/**
 * The host's part, which Android does for the app: the end of its process, the services it starts, the
 * main looper. Also starts the stand-in transit server on this machine.
 */
public final class Host {
    private static final List<Service> services = new ArrayList<>();

    private Host() {
    }

    /**
     * Ends the app's process: forgets its singletons, so that the next test's app starts them
     * anew (its providers are created before a test's own set-up runs).
     */
    public static void endProcess() throws Exception {
        awaitServices();
        services.clear();
        for (Class<?> c : new Class<?>[] {TransitDatabaseHelper.class, EasyTracker.class}) {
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

    /**
     * A server in the transit server's place that answers each path ending in a key with its text,
     * 404 otherwise. Where the text has "|", the connection drops there, before the answer ends.
     */
    public static HttpServer serve(Map<String, String> answers) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String answer = answers.keySet().stream().filter(path::endsWith).map(answers::get).findFirst().orElse(null);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, 0);
            OutputStream body = exchange.getResponseBody();
            body.write(answer.split("\\|")[0].getBytes(StandardCharsets.UTF_8));
            body.flush();
            if (answer.contains("|")) {
                throw new IOException("connection dropped");
            }
            body.close();
        });
        server.start();
        return server;
    }

    /** Runs the services the app started and the main looper until done holds, or fails after 30 s. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            startServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the screen did not settle");
            }
            Thread.sleep(10);
        }
    }

    private static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(intent);
        }
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until each intent service the host started has handled the intents it was given. */
    private static void awaitServices() {
        for (Service service : services) {
            if (service instanceof IntentService) {
                shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
            }
        }
    }

    /**
     * Runs the services the app started, waits until they have handled their intents, then until
     * the app's threads of this name have ended.
     */
    public static void awaitThreads(String name) throws InterruptedException {
        startServices();
        awaitServices();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(name)) {
                thread.join();
            }
        }
    }

    /** Taps row position of the list and starts the activity it opened, which must be of type to. */
    public static <T extends Activity> T tap(Activity from, ListView list, int position, Class<T> to) {
        return open(from, list, position, to).get();
    }

    /** As tap, and returns the opened activity's controller. */
    public static <T extends Activity> ActivityController<T> open(Activity from, ListView list, int position, Class<T> to) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup();
    }

    /** True once the app has sent a broadcast with this action. */
    public static boolean broadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The app's threads add to this list while it is read.
        synchronized (sent) {
            return sent.stream().anyMatch(i -> action.equals(i.getAction()));
        }
    }

    /** True when no progress dialog shows. */
    public static boolean noProgressShowing() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** The list of pager page position, or null while the page has no view. */
    public static ListView page(FragmentActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        Fragment page = pager.getAdapter().getCount() > position
                ? ((FragmentPagerAdapter) pager.getAdapter()).getItem(position) : null;
        return page == null || page.getView() == null ? null : ((ListFragment) page).getListView();
    }

    /** The titles of the screen's tabs. */
    public static List<String> tabs(Activity activity) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The text of each row of the list, as the list's adapter draws it; none for no list. */
    public static List<String> rows(ListView list) {
        ListAdapter adapter = list == null ? null : list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView text = (TextView) adapter.getView(i, null, list).findViewById(R.id.text1);
            rows.add(text.getText().toString());
        }
        return rows;
    }
}
