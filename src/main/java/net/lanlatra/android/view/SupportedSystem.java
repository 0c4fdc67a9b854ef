/*
 * Each constant carries label, a fixed display string; the declaration order sets each constant's
 * ordinal.
 */
package net.lanlatra.android.view;

/** What the thermostat drives: the configuration dialog's three choices. */
enum SupportedSystem {
    HEATING("Heating"),
    AIR_CONDITIONING("Air Conditioning"),
    BOTH("Heating & Air Conditioning");

    final String label;

    SupportedSystem(String label) {
        this.label = label;
    }
}
