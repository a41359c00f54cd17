/*
 * Implements Dispatcher by passing each call, with its arguments unchanged, to the library's
 * GoogleAnalyticsTracker singleton fetched once at construction. EasyTracker builds one lazily in
 * getDispatcher(). Its queued runnables then call start, trackPageView, trackEvent and dispatch,
 * and ConfigureDispatcherRunnable calls the four setters.
 */
package com.google.android.apps.analytics.tracker;

import android.content.Context;

/**
 * Wrapper around the Google Analytics library functions.
 */
public class GoogleAnalyticsDispatcher implements Dispatcher {
  /**
   * Every caller of getInstance() shares this one instance, so settings made through this
   * dispatcher apply to it as a whole.
   */
  private com.google.android.apps.analytics.GoogleAnalyticsTracker tracker;

  public GoogleAnalyticsDispatcher() {
    tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
  }

  public void setSampleRate(int sampleRate) {
    tracker.setSampleRate(sampleRate);
  }

  public void trackPageView(String pageName) {
    tracker.trackPageView(pageName);
  }

  public void start(String account, int dispatchPeriod, Context context) {
    tracker.start(account, dispatchPeriod, context);
  }
  
  public void trackEvent(String category, String action, String label, int value) {
    tracker.trackEvent(category, action, label, value);
  }

  public void setAnonymizeIp(boolean anonymizeIp) {
    tracker.setAnonymizeIp(anonymizeIp);
  }

  /**
   * Returns the library's result; DispatchRunnable ignores it.
   */
  public boolean dispatch() {
    return tracker.dispatch();
  }

  public void setDebug(boolean debug) {
    tracker.setDebug(debug);
  }

  public void setDryRun(boolean dryRun) {
    tracker.setDryRun(dryRun);
  }
}
