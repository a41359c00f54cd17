package com.google.android.apps.analytics.tracker;

/**
 * Interface for getting configuration data.
 */
interface ConfigurationReader {
  /**
   * ResourceConfigurationReader returns defaultValue when the key is missing or not a number.
   */
  int getInt(String key, int defaultValue);
  String getString(String key);
  boolean getBoolean(String key);
}
