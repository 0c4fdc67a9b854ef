/*
 * Humidity modes, each with a display label; when a setpoint is saved, Gson sends the constant's
 * name, not this label.
 */
package net.lanlatra.android.model;

public enum HumidityMode {
    HUMIDIFICATION("Humidify"),
    DEHUMIDIFICATION("Dehumidify"),
    AUTO_HUMIDIFICATION("Auto Humidify");

    private final String value;

    HumidityMode(String value) {
        this.value = value;
    }

    /** The mode as the settings screen shows it. */
    public String getValue() {
        return value;
    }
}
