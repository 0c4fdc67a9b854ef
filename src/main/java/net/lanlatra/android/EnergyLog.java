/*
 * Sends the app's debug messages to the Android log under the caller's tag.
 */
package net.lanlatra.android;

import android.util.Log;

/** The app's log. */
public final class EnergyLog {

    private EnergyLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
