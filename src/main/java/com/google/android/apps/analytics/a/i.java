package com.google.android.apps.analytics.a;

import android.content.Context;

/**
 * Wrapper around the Google Analytics library functions.
 */
public class i implements h {
  /**
   * Library tracker obtained once in the constructor; every method forwards to it.
   */
  private com.google.android.apps.analytics.i a;

  public i() {
    a = com.google.android.apps.analytics.i.a();
  }

  public void a(int sampleRate) {
    a.b(sampleRate);
  }

  /**
   * Receives the page name given through h.a(String).
   */
  public void a(String accountName) {
    a.a(accountName);
  }

  public void a(String account, int dispatchPeriod, Context context) {
    a.a(account, dispatchPeriod, context);
  }
  
  public void a(String category, String action, String label, int value) {
    a.a(category, action, label, value);
  }

  public void a(boolean anonymizeIp) {
    a.a(anonymizeIp);
  }

  /**
   * Returns the library's dispatch result unchanged.
   */
  public boolean a() {
    return a.b();
  }

  public void b(boolean debug) {
    a.b(debug);
  }

  public void c(boolean dryRun) {
    a.c(dryRun);
  }
}
