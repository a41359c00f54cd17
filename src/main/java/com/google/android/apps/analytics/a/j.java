package com.google.android.apps.analytics.a;

/**
 * Interface for getting configuration data.
 */
interface j {
  /**
   * k returns defaultValue when the key is missing or not a number.
   */
  int a(String key, int defaultValue);
  String a(String key);
  boolean b(String key);
}
