/*
 * Stand-in for the Google Analytics library's tracker, a service that can't be had here. It
 * keeps the members the app calls, sends nothing anywhere and logs each call (with the thread it
 * came on) under the tag "GoogleAnalyticsTracker".
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    private static void log(String call) {
        Log.i("GoogleAnalyticsTracker", call + " on " + Thread.currentThread().getName());
    }

    public void start(String accountId, int dispatchPeriod, Context context) {
        log("start(" + accountId + ", " + dispatchPeriod + ")");
    }

    public void start(String accountId, Context context) {
        log("start(" + accountId + ")");
    }

    public void trackPageView(String pageUrl) {
        log("trackPageView(" + pageUrl + ")");
    }

    public void trackEvent(String category, String action, String label, int value) {
        log("trackEvent(" + category + ", " + action + ", " + label + ", " + value + ")");
    }

    /** Nothing is queued, so there is nothing to send. */
    public boolean dispatch() {
        log("dispatch()");
        return false;
    }

    public void stop() {
        log("stop()");
    }

    public void setDebug(boolean debug) {
        log("setDebug(" + debug + ")");
    }

    public void setDryRun(boolean dryRun) {
        log("setDryRun(" + dryRun + ")");
    }

    public void setSampleRate(int sampleRate) {
        log("setSampleRate(" + sampleRate + ")");
    }

    public void setAnonymizeIp(boolean anonymizeIp) {
        log("setAnonymizeIp(" + anonymizeIp + ")");
    }
}
