/*
 * Whether a thermostat follows its schedule or a permanent hold, as Thermostat.getHoldMode reports
 * it.
 */
package net.lanlatra.android.model;

public enum HoldMode {
    SCHEDULE, PERMANENT_HOLD
}
