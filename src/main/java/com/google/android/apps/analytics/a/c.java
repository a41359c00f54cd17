package com.google.android.apps.analytics.a;

/**
 * Runnable for tracking an event.
 */

class c implements Runnable {
  final a_2 e;
  final String a;
  final String b;
  final String c;
  final int d;

  c(a_2 theTracker, String category, String action, String label, int value) {
    e = theTracker;
    this.a = category;
    this.b = action;
    this.c = label;
    this.d = value;
  }

  /**
   * e() creates the dispatcher on first use; the event fields pass through unchanged.
   */
  public void run() {
    e.e().a(a, b, c, d);
  };
  
}
