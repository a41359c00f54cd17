/*
 * Reads EasyTracker's settings from the app's resources, looking up each key by name in the app's
 * own package as an integer, string or bool resource. A missing resource yields the caller's
 * default, null or false.
 */
package com.google.android.apps.analytics.tracker;

import android.content.Context;
import android.util.Log;

/**
 * Get configuration data from Android resources.
 */
public class ResourceConfigurationReader implements ConfigurationReader {

  private final Context context;

  public ResourceConfigurationReader(Context context) {
    if (context == null) {
      throw new NullPointerException("Context cannot be null");
    }
    this.context = context;
  }

  private int getResourceId(String key, String type) {
    if (context == null) {
      return 0;
    } else {
      // getIdentifier yields 0 when no resource of that name and type exists, and each getter
      // below treats 0 as missing.
      return context.getResources().getIdentifier(key, type, context.getPackageName());
    }
  }

  public int getInt(String key, int defaultValue) {
    int value = defaultValue;
    int id = getResourceId(key, "integer");
    if (id != 0) {
      try {
        // A value that isn't a number only logs a warning and keeps defaultValue; for example,
        // "ga_sampleRate" then falls back to 100.
        value = Integer.parseInt(context.getString(id));
      } catch (NumberFormatException e) {
        Log.w("EZTracker", "NumberFormatException parsing " + context.getString(id));
      }
    }
    return value;
  }

  public String getString(String key) {
    int id = getResourceId(key, "string");
    if (id == 0) {
      return null;
    } else {
      return context.getString(id);
    }
  }

  public boolean getBoolean(String key) {
    int id = getResourceId(key, "bool");
    if (id == 0) {
      return false;
    } else {
      // Only the text "true", in any letter case, counts as true; any other text, such as "yes",
      // gives false.
      return "true".equalsIgnoreCase(context.getString(id));
    }
  }

}
