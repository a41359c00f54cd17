package com.google.android.apps.analytics.a;

import android.content.Context;

/**
 * Wrapper around the Google Analytics library functions.
 */
public class i implements h {
  /**
   * Library tracker obtained once in the constructor; every method forwards to it.
   */
  private com.google.android.apps.analytics.GoogleAnalyticsTracker a;

  public i() {
    a = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
  }

  public void a(int sampleRate) {
    a.setSampleRate(sampleRate);
  }

  /**
   * Receives the page name given through h.a(String).
   */
  public void a(String accountName) {
    a.trackPageView(accountName);
  }

  public void a(String account, int dispatchPeriod, Context context) {
    a.start(account, dispatchPeriod, context);
  }
  
  public void a(String category, String action, String label, int value) {
    a.trackEvent(category, action, label, value);
  }

  public void a(boolean anonymizeIp) {
    a.setAnonymizeIp(anonymizeIp);
  }

  /**
   * Returns the library's dispatch result unchanged.
   */
  public boolean a() {
    return a.dispatch();
  }

  public void b(boolean debug) {
    a.setDebug(debug);
  }

  public void c(boolean dryRun) {
    a.setDryRun(dryRun);
  }
}
