package com.google.android.apps.analytics.a;

import android.util.Log;

/**
 * Background thread for running runnables.
 */
class g extends Thread {
  final a_2 a;

  g(a_2 theTracker) {
    super("TrackerThread");
    a = theTracker;
  }

  /**
   * Runs tasks one at a time in queue order; an interrupt is logged and the loop keeps taking
   * work, so it never exits.
   */
  public void run() {
    while (true) {
      try {
        Runnable r = (Runnable) a.p.take();
        r.run();
      } catch (InterruptedException e) {
        // Just let it go and retry.
        Log.i("EZTracker", e.toString());
      }
    }
  }
}
