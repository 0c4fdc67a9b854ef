/*
 * Keypad lock levels, each with a display label; saving a lock writes the constant's name, not the
 * label.
 */
package net.lanlatra.android.model;

/** How much of the thermostat's own keypad is locked. */
public enum LuxControlLock {
    OFF("Off"),
    PARTIAL("Partial"),
    FULL("Full");

    private final String label;

    LuxControlLock(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
