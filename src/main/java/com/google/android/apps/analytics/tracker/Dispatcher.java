package com.google.android.apps.analytics.tracker;

import android.content.Context;

/**
 * Class which handles all tracking.
 */

public interface Dispatcher {

  /**
   * Setup the tracker.
   */
  void start(String account, int dispatchPeriod, Context context);

  /**
   * Dispatches pending data; GoogleAnalyticsDispatcher returns the library's result unchanged.
   */
  boolean dispatch();

  /**
   * Print out debug info.
   */
  void setDebug(boolean debug);

  /**
   * Do a dry run. 
   */
  void setDryRun(boolean dryRun);

  /**
   * Set the sampling rate.
   */
  void setSampleRate(int sampleRate);

  /**
   * Call at start of each activity (or page).
   * 
   * @param pageName the page for which events are reported
   */
  void trackPageView(String pageName);

  /**
   * Whether IP anonymization is requested, as read from the ga_anonymizeIp resource.
   */
  void setAnonymizeIp(boolean anonymizeIp);

  /**
   * Track a custom event.
   * 
   * @param category The general event category, such as "shoes" or "baseball"
   * @param action The action for the event, such as "buy" or "throw"
   * @param label An optional descriptor for the event
   * @param value An optional value associated with the event. Set to 0 if there is no need for a value.
   */
  void trackEvent(String category, String action, String label, int value);

}
