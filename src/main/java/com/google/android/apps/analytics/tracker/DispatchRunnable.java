/*
 * Does the work queued by EasyTracker.dispatch(): it asks the dispatcher to send, ignoring its
 * boolean result.
 */
package com.google.android.apps.analytics.tracker;

/**
 * Runnable for data dispatch.
 */
class DispatchRunnable implements Runnable {
  final EasyTracker tracker;

  DispatchRunnable(EasyTracker theTracker) {
    tracker = theTracker;
  }

  public void run() {
    tracker.getDispatcher().dispatch();
  };
}
