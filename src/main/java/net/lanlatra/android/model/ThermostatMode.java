/*
 * The modes a thermostat runs in; Thermostat keeps the current mode and the list of modes it
 * supports.
 */
package net.lanlatra.android.model;

public enum ThermostatMode {
    HEAT, COOL, AUTO, OFF
}
