package com.google.android.apps.analytics.a;

import android.content.Context;
import android.util.Log;

/**
 * Get configuration data from Android resources.
 */
public class k implements j {

  private final Context a;

  public k(Context context) {
    if (context == null) {
      throw new NullPointerException("Context cannot be null");
    }
    this.a = context;
  }

  /**
   * Resource id of key in this package, or 0 when none exists; every lookup tests for 0.
   */
  private int a(String key, String type) {
    if (a == null) {
      return 0;
    } else {
      return a.getResources().getIdentifier(key, type, a.getPackageName());
    }
  }

  /**
   * Integer values are read as strings and parsed, e.g. "20" gives 20; a non-number logs a warning
   * and keeps defaultValue.
   */
  public int a(String key, int defaultValue) {
    int value = defaultValue;
    int id = a(key, "integer");
    if (id != 0) {
      try {
        value = Integer.parseInt(a.getString(id));
      } catch (NumberFormatException e) {
        Log.w("EZTracker", "NumberFormatException parsing " + a.getString(id));
      }
    }
    return value;
  }

  public String a(String key) {
    int id = a(key, "string");
    if (id == 0) {
      return null;
    } else {
      return a.getString(id);
    }
  }

  public boolean b(String key) {
    int id = a(key, "bool");
    if (id == 0) {
      return false;
    } else {
      // Any text other than true, in any letter case, reads as false.
      return "true".equalsIgnoreCase(a.getString(id));
    }
  }

}
