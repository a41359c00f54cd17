package com.google.android.apps.analytics.tracker;

/**
 * Runnable for applying the config parameters to the dispatcher.
 */

class ConfigureDispatcherRunnable implements Runnable {
  final EasyTracker tracker;

  ConfigureDispatcherRunnable(EasyTracker theTracker) {
    tracker = theTracker;
  }

  /**
   * Queued by getDispatcher() right after the dispatcher is set, so it is non-null here.
   */
  public void run() {
    tracker.dispatcher.setDebug(tracker.debug);
    tracker.dispatcher.setDryRun(tracker.dryRun);
    tracker.dispatcher.setSampleRate(tracker.sampleRate);
    tracker.dispatcher.setAnonymizeIp(tracker.anonymizeIp);
  };
}
