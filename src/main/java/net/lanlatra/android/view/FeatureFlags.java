/*
 * Both flags are compile-time constants, so any code that reads them is compiled with the value
 * inlined.
 */
package net.lanlatra.android.view;

/** Settings rows that this build offers. */
final class FeatureFlags {

    /** No rename screen is part of this build. */
    static final boolean renameEnabled = false;
    static final boolean configurationEnabled = true;

    private FeatureFlags() {
    }
}
