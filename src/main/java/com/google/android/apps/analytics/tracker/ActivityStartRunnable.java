/*
 * Does the work queued by EasyTracker.trackActivityStart(). Only for the first activity started it
 * starts the dispatcher with the tracker's key, period and context. It then records a page view
 * when automatic activity tracking is on.
 */
package com.google.android.apps.analytics.tracker;

import android.app.Activity;

/**
 * Runnable for an activity starting.
 */
class ActivityStartRunnable implements Runnable {
  final EasyTracker tracker;
  final boolean wasFirst;
  final Activity activity;

  ActivityStartRunnable(EasyTracker theTracker, boolean wasFirst, Activity theActivity) {
    tracker = theTracker;
    this.wasFirst = wasFirst;
    activity = theActivity;
  }

  public void run() {
    // wasFirst is true only when no activity was started before this one, so start() runs once for
    // each such stretch; with auto tracking off, an empty event with value 0 follows.
    if (wasFirst) {
      tracker.getDispatcher().start(tracker.apiKey, tracker.dispatchPeriod, tracker.context);
      if (!tracker.autoActivityTracking) {
        tracker.getDispatcher().trackEvent("", "", "", 0);
      }
    }
    if (tracker.autoActivityTracking) {
      tracker.getDispatcher().trackPageView(tracker.getPageName(activity));
    }
  }
}
