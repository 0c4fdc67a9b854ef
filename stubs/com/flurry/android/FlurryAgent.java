/*
 * Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent), which the build does
 * not bundle: it logs each event instead of sending it. Called members only.
 */
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void logEvent(String event) {
        Log.i("FlurryAgent", event);
    }
}
