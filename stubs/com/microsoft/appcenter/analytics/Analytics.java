/*
 * Stand-in for the App Center analytics service: logs each event it is given.
 */
package com.microsoft.appcenter.analytics;

import android.util.Log;

public class Analytics {

    /** trackEvent */
    public static void a(String name) {
        Log.i("Analytics", name);
    }
}
