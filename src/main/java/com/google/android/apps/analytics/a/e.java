package com.google.android.apps.analytics.a;

/**
 * Runnable for activity stopping.
 */
class e implements Runnable {
  final a_2 b;
  final boolean a;

  e(a_2 theTracker, boolean wasLast) {
    b = theTracker;
    a = wasLast;
  }

  public void run() {
    // Only the last stop sends the empty event; other stops do nothing.
    if (a) {
      b.e().a("", "", "", 0);
    }
  };
}
