package com.google.android.apps.analytics.tracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Singleton that queues tracking work for a background thread.
 */

public class EasyTracker {

  Context context;
  private boolean enabled = false;
  String apiKey;
  int dispatchPeriod = 60;
  boolean debug;
  boolean dryRun;
  int sampleRate = 100;
  boolean anonymizeIp;
  boolean autoActivityTracking = false;
  private ConfigurationReader configuration;
  private int startedActivities = 0;
  private boolean isFirstActivity = true;

  private Map pageNames = new HashMap();
  Dispatcher dispatcher = null;
  private TrackerThread trackerThread;
  final LinkedBlockingQueue queue = new LinkedBlockingQueue();
  private Object queueLock = new Object();
  
  /**
   * Sole instance, created by getInstance() on its first call.
   */
  private static EasyTracker instance;

  private EasyTracker() {
  }

  public static EasyTracker getInstance() {
    if (instance == null) {
      instance = new EasyTracker();
    }
    return instance;
  }

  /**
   * Work is queued only after loadConfiguration() found an API key; until then, or with no key at
   * all, the runnable is dropped.
   */
  private void enqueue(Runnable runnable) {
    if (enabled) {
      synchronized (queueLock) {
        queue.add(runnable);
      }
    }
  }

  /**
   * Creates the dispatcher on first use and queues its configuration.
   */
  final Dispatcher getDispatcher() {
    // Stays null until configuration is enabled. The configuration runnable queued by
    // configureDispatcher() runs after whatever task is running now.
    if (dispatcher == null && enabled) {
      dispatcher = new GoogleAnalyticsDispatcher();
      configureDispatcher();
    }
    return dispatcher;
  }

  /**
   * Load configuration parameters from resources and start the worker thread.
   */
  private void loadConfiguration() {
    // Without a ga_api_key string resource tracking stays off and no worker thread starts.
    apiKey = configuration.getString("ga_api_key");

    if (apiKey != null) {
      enabled = true;
      debug = configuration.getBoolean("ga_debug");
      dryRun = configuration.getBoolean("ga_dryRun");
      sampleRate = configuration.getInt("ga_sampleRate", 100);
      // The default of 20 applies only when the resource is absent; the field's initial 60 is
      // always overwritten here.
      dispatchPeriod = configuration.getInt("ga_dispatchPeriod", 20);
      autoActivityTracking = configuration.getBoolean("ga_auto_activity_tracking");
      anonymizeIp = configuration.getBoolean("ga_anonymizeIp");
      // Keeps a repeated call from starting a second worker thread.
      if (trackerThread == null) {
        trackerThread = new TrackerThread(this);
        trackerThread.start();
      }
    }
  }

  public void trackActivityStart(Activity activity) {
    // Started minus stopped activities; the first start after launch carries wasFirst true.
    startedActivities++;

    boolean wasFirst = isFirstActivity;
    isFirstActivity = false;
    enqueue(new ActivityStartRunnable(this, wasFirst, activity));
  }

  public void setContext(Context context) {
    if (context == null) {
      Log.e("EZTracker", "Context cannot be null");
    }    
    // Only the first context is kept, as its application context, so later activities share one
    // configuration.
    if (this.context == null) {
      this.context = context.getApplicationContext();
      configuration = new ResourceConfigurationReader(this.context);
      loadConfiguration();
    }
  }

  public void trackEvent(String category, String action, String label, int value) {
    enqueue(new TrackEventRunnable(this, category, action, label, value));
  }

  /**
   * Called when an activity is re-created with the same instance state, so that it is not
   * treated as a new first activity.
   */
  public void trackActivityRetainNonConfigurationInstance() {
    isFirstActivity = false;
  }

  /**
   * Called when an activity has been stopped.
   */
  public void trackActivityStop(Activity activity) {
    startedActivities--;
    // A count of 0 means no activity is started; that marks this stop as the last one and makes
    // the next start a first one again.
    isFirstActivity = startedActivities == 0;

    boolean wasLast = isFirstActivity;
    enqueue(new ActivityStopRunnable(this, wasLast));
  }

  /**
   * Queues a dispatch of the pending events.
   */
  public void dispatch() {
    enqueue(new DispatchRunnable(this));
  }

  /**
   * Returns the page name configured for the activity's class, falling back to the class name.
   */
  final String getPageName(Activity activity) {
    // The canonical name is both the cache key and the resource name looked up.
    String activityClassName = activity.getClass().getCanonicalName();
    String pageName;
    if (pageNames.containsKey(activityClassName)) {
      pageName = (String) pageNames.get(activityClassName);
    } else {
      pageName = configuration.getString(activityClassName);
      if (pageName == null) {
        pageName = activityClassName;
      }
      // Misses are cached too, so each class hits the resources once; e.g. a class with no
      // matching string maps to its own name.
      pageNames.put(activityClassName, pageName);
    }
    return pageName;
  }

  /**
   * Queues the dispatcher configuration.
   */
  private void configureDispatcher() {
    enqueue(new ConfigureDispatcherRunnable(this));
  }
}
