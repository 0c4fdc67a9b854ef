/*
 * Stand-in for the App Center analytics service: logs each event it is given.
 */
package com.microsoft.appcenter.analytics;

import android.util.Log;

public class Analytics {

    /**
     * Logs only, where App Center would queue the event for upload.
     */
    public static void trackEvent(String name) {
        Log.i("Analytics", name);
    }
}
