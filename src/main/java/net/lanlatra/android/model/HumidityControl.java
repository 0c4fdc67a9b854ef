/*
 * A thermostat's humidity settings as Gson fills them from the cloud's JSON: a mode, a setpoint,
 * an off flag and the allowed setpoint range. The setters change only this local copy, and
 * ThermostatStore sends the matching change.
 */
package net.lanlatra.android.model;

import java.util.List;

public class HumidityControl {

    private HumidityMode humidityMode;
    /**
     * Kept as a double, as the JSON gives it, but read back in whole percent.
     */
    private double humiditySetpoint;
    private boolean humiditySetpointOff;
    /** The lowest and highest setpoint the thermostat takes, in percent. */
    private List<Integer> defaultHumiditySetpointRange;

    public HumidityMode getHumidityMode() {
        return humidityMode;
    }

    /** The setpoint in whole percent, as the thermostat takes it. */
    public int getHumiditySetpoint() {
        // The cast drops the fraction toward zero, so 45.9 reads as 45, not 46.
        return (int) humiditySetpoint;
    }

    public void setHumiditySetpoint(double humiditySetpoint) {
        this.humiditySetpoint = humiditySetpoint;
    }

    public boolean isHumiditySetpointOff() {
        return humiditySetpointOff;
    }

    public void setHumiditySetpointOff(boolean humiditySetpointOff) {
        this.humiditySetpointOff = humiditySetpointOff;
    }

    public List<Integer> getDefaultHumiditySetpointRange() {
        // Null when the JSON carries no range, because the field has no default value.
        return defaultHumiditySetpointRange;
    }
}
