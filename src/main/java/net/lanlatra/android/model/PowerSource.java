/*
 * Whether a thermostat runs on batteries or on wiring, as Thermostat.getPowerSource reports it.
 */
package net.lanlatra.android.model;

public enum PowerSource {
    BATTERY, WIRED
}
