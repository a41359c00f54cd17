package com.google.android.apps.analytics.a;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;

/**
 * Activity with Google Analytics tracking included in lifecycle methods.
 */

public class l extends ListActivity {

  @Override
  protected void onCreate(Bundle instanceState) {
    super.onCreate(instanceState);
    // Configures the tracker once per process; later activities reuse the first application
    // context.
    a_2.a().a((Context) this);
  }
  
  @Override
  public Object onRetainNonConfigurationInstance() {
    Object result = super.onRetainNonConfigurationInstance();
    // The re-created activity must not count as a new first activity.
    a_2.a().b();
    return result;
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    // Start and stop calls must pair so the active count returns to 0 when every activity has
    // stopped.
    a_2.a().a(this);
  }
  
  @Override
  protected void onStop() {
    super.onStop();
    a_2.a().b(this);
  }
}
