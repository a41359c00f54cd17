package com.google.android.apps.analytics.a;

import android.app.Activity;

/**
 * Runnable for an activity starting.
 */
class d implements Runnable {
  final a_2 c;
  final boolean a;
  final Activity b;

  d(a_2 theTracker, boolean wasFirst, Activity theActivity) {
    c = theTracker;
    this.a = wasFirst;
    b = theActivity;
  }

  public void run() {
    // Only the first start sets up the dispatcher; without auto activity tracking an empty event
    // is sent instead of a page.
    if (a) {
      c.e().a(c.c, c.d, c.l);
      if (!c.i) {
        c.e().a("", "", "", 0);
      }
    }
    if (c.i) {
      c.e().a(c.c(b));
    }
  }
}
