package com.google.android.apps.analytics.a;

import android.content.Context;

/**
 * Class which handles all tracking.
 */

public interface h {

  /**
   * Setup the tracker.
   */
  void a(String account, int dispatchPeriod, Context context);

  /**
   * Dispatches pending data; i returns the library's result unchanged.
   */
  boolean a();

  /**
   * Print out debug info.
   */
  void b(boolean debug);

  /**
   * Do a dry run. 
   */
  void c(boolean dryRun);

  /**
   * Set the sampling rate.
   */
  void a(int sampleRate);

  /**
   * Call at start of each activity (or page).
   * 
   * @param pageName the page for which events are reported
   */
  void a(String pageName);

  /**
   * Whether IP anonymization is requested, as read from the ga_anonymizeIp resource.
   */
  void a(boolean anonymizeIp);

  /**
   * Track a custom event.
   * 
   * @param category The general event category, such as "shoes" or "baseball"
   * @param action The action for the event, such as "buy" or "throw"
   * @param label An optional descriptor for the event
   * @param value An optional value associated with the event. Set to 0 if there is no need for a value.
   */
  void a(String category, String action, String label, int value);

}
