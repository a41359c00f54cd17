package com.google.android.apps.analytics.tracker;

import android.util.Log;

/**
 * Background thread for running runnables.
 */
class TrackerThread extends Thread {
  final EasyTracker tracker;

  TrackerThread(EasyTracker theTracker) {
    super("TrackerThread");
    tracker = theTracker;
  }

  /**
   * Runs tasks one at a time in queue order; an interrupt is logged and the loop keeps taking
   * work, so it never exits.
   */
  public void run() {
    while (true) {
      try {
        Runnable r = (Runnable) tracker.queue.take();
        r.run();
      } catch (InterruptedException e) {
        // Just let it go and retry.
        Log.i("EZTracker", e.toString());
      }
    }
  }
}
