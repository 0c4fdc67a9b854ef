/*
 * Three battery profiles, each with a display label kept apart from the constant's name, which is
 * what Gson writes when a profile is saved.
 */
package net.lanlatra.android.model;

/** How a battery-powered thermostat trades battery life against responsiveness. */
public enum BatteryProfile {
    MAX_BATTERY_LIFE("Max Battery Life"),
    BALANCED("Balanced"),
    MAX_PERFORMANCE("Max Performance");

    private final String label;

    BatteryProfile(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
