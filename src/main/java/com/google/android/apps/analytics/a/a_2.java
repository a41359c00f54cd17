package com.google.android.apps.analytics.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Singleton that queues tracking work for a background thread.
 */

public class a_2 {

  Context l;
  private boolean b = false;
  String c;
  int d = 60;
  boolean e;
  boolean f;
  int g = 100;
  boolean h;
  boolean i = false;
  private j o;
  private int j = 0;
  private boolean k = true;

  private Map m = new HashMap();
  h n = null;
  private g q;
  final LinkedBlockingQueue p = new LinkedBlockingQueue();
  private Object r = new Object();
  
  /**
   * Sole instance, created by a() on its first call.
   */
  private static a_2 a;

  private a_2() {
  }

  public static a_2 a() {
    if (a == null) {
      a = new a_2();
    }
    return a;
  }

  /**
   * Work is queued only after f() found an API key; until then, or with no key at all, the
   * runnable is dropped.
   */
  private void a(Runnable runnable) {
    if (b) {
      synchronized (r) {
        p.add(runnable);
      }
    }
  }

  /**
   * Creates the dispatcher on first use and queues its configuration.
   */
  final h e() {
    // Stays null until configuration is enabled. The configuration runnable queued by d() runs
    // after whatever task is running now.
    if (n == null && b) {
      n = new i();
      d();
    }
    return n;
  }

  /**
   * Load configuration parameters from resources and start the worker thread.
   */
  private void f() {
    // Without a ga_api_key string resource tracking stays off and no worker thread starts.
    c = o.a("ga_api_key");

    if (c != null) {
      b = true;
      e = o.b("ga_debug");
      f = o.b("ga_dryRun");
      g = o.a("ga_sampleRate", 100);
      // The default of 20 applies only when the resource is absent; the field's initial 60 is
      // always overwritten here.
      d = o.a("ga_dispatchPeriod", 20);
      i = o.b("ga_auto_activity_tracking");
      h = o.b("ga_anonymizeIp");
      // Keeps a repeated call from starting a second worker thread.
      if (q == null) {
        q = new g(this);
        q.start();
      }
    }
  }

  public void a(Activity activity) {
    // Started minus stopped activities; the first start after launch carries wasFirst true.
    j++;

    boolean wasFirst = k;
    k = false;
    a(new d(this, wasFirst, activity));
  }

  public void a(Context context) {
    if (context == null) {
      Log.e("EZTracker", "Context cannot be null");
    }    
    // Only the first context is kept, as its application context, so later activities share one
    // configuration.
    if (l == null) {
      l = context.getApplicationContext();
      o = new k(l);
      f();
    }
  }

  public void a(String category, String action, String label, int value) {
    a(new c(this, category, action, label, value));
  }

  /**
   * Called when an activity is re-created with the same instance state, so that it is not
   * treated as a new first activity.
   */
  public void b() {
    k = false;
  }

  /**
   * Called when an activity has been stopped.
   */
  public void b(Activity activity) {
    j--;
    // A count of 0 means no activity is started; that marks this stop as the last one and makes
    // the next start a first one again.
    k = j == 0;

    boolean wasLast = k;
    a(new e(this, wasLast));
  }

  /**
   * Queues a dispatch of the pending events.
   */
  public void c() {
    a(new f(this));
  }

  /**
   * Returns the page name configured for the activity's class, falling back to the class name.
   */
  final String c(Activity activity) {
    // The canonical name is both the cache key and the resource name looked up.
    String activityClassName = activity.getClass().getCanonicalName();
    String pageName;
    if (m.containsKey(activityClassName)) {
      pageName = (String) m.get(activityClassName);
    } else {
      pageName = o.a(activityClassName);
      if (pageName == null) {
        pageName = activityClassName;
      }
      // Misses are cached too, so each class hits the resources once; e.g. a class with no
      // matching string maps to its own name.
      m.put(activityClassName, pageName);
    }
    return pageName;
  }

  /**
   * Queues the dispatcher configuration.
   */
  private void d() {
    a(new b_2(this));
  }
}
