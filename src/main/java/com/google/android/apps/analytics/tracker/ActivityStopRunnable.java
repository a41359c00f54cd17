/*
 * Does the work queued by EasyTracker.trackActivityStop(). It sends an empty event with value 0
 * once no started activity remains.
 */
package com.google.android.apps.analytics.tracker;

/**
 * Runnable for activity stopping.
 */
class ActivityStopRunnable implements Runnable {
  final EasyTracker tracker;
  final boolean wasLast;

  ActivityStopRunnable(EasyTracker theTracker, boolean wasLast) {
    tracker = theTracker;
    this.wasLast = wasLast;
  }

  public void run() {
    if (wasLast) {
      tracker.getDispatcher().trackEvent("", "", "", 0);
    }
  };
}
