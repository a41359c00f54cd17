package com.google.android.apps.analytics.a;

/**
 * Runnable for applying the config parameters to the dispatcher.
 */

class b_2 implements Runnable {
  final a_2 a;

  b_2(a_2 theTracker) {
    a = theTracker;
  }

  /**
   * Queued by e() right after n is set, so n is non-null here.
   */
  public void run() {
    a.n.b(a.e);
    a.n.c(a.f);
    a.n.a(a.g);
    a.n.a(a.h);
  };
}
