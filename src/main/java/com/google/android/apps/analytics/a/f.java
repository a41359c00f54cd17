package com.google.android.apps.analytics.a;

/**
 * Runnable for data dispatch.
 */
class f implements Runnable {
  final a_2 a;

  f(a_2 theTracker) {
    a = theTracker;
  }

  /**
   * The boolean result of the dispatch is ignored.
   */
  public void run() {
    a.e().a();
  };
}
