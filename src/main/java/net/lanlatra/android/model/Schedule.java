/*
 * The away setpoints from a thermostat's schedule, filled in by Gson; both read 0.0 when the JSON
 * leaves them out.
 */
package net.lanlatra.android.model;

public class Schedule {

    private double awayHeatSetpoint;
    private double awayCoolSetpoint;

    public double getAwayHeatSetpoint() {
        return awayHeatSetpoint;
    }

    public double getAwayCoolSetpoint() {
        return awayCoolSetpoint;
    }
}
