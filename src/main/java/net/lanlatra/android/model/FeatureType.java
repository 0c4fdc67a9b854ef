/*
 * Location.hasFeature checks a location's list for these values; SMART_SHIFT is the only one.
 */
package net.lanlatra.android.model;

/** Features a location's account has switched on. */
public enum FeatureType {
    SMART_SHIFT
}
