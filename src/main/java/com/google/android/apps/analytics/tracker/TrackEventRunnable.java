package com.google.android.apps.analytics.tracker;

/**
 * Runnable for tracking an event.
 */

class TrackEventRunnable implements Runnable {
  final EasyTracker tracker;
  final String category;
  final String action;
  final String label;
  final int value;

  TrackEventRunnable(EasyTracker theTracker, String category, String action, String label, int value) {
    tracker = theTracker;
    this.category = category;
    this.action = action;
    this.label = label;
    this.value = value;
  }

  /**
   * getDispatcher() creates the dispatcher on first use; the event fields pass through unchanged.
   */
  public void run() {
    tracker.getDispatcher().trackEvent(category, action, label, value);
  };
  
}
