package com.google.android.apps.analytics.tracker;

import android.app.ListActivity;
import android.os.Bundle;

/**
 * Activity with Google Analytics tracking included in lifecycle methods.
 */

public class TrackedListActivity extends ListActivity {

  @Override
  protected void onCreate(Bundle instanceState) {
    super.onCreate(instanceState);
    // Configures the tracker once per process; later activities reuse the first application
    // context.
    EasyTracker.getInstance().setContext(this);
  }
  
  @Override
  public Object onRetainNonConfigurationInstance() {
    Object result = super.onRetainNonConfigurationInstance();
    // The re-created activity must not count as a new first activity.
    EasyTracker.getInstance().trackActivityRetainNonConfigurationInstance();
    return result;
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    // Start and stop calls must pair so the active count returns to 0 when every activity has
    // stopped.
    EasyTracker.getInstance().trackActivityStart(this);
  }
  
  @Override
  protected void onStop() {
    super.onStop();
    EasyTracker.getInstance().trackActivityStop(this);
  }
}
