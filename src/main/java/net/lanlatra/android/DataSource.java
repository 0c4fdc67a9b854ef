/*
 * Keeps the one current account in a static field: signIn replaces it, getInstance reads it, and
 * the lookups scan its lists by id. ThermostatStore.refresh swaps in whole new lists, so a
 * Thermostat reference taken before a refresh is no longer the one these lookups return.
 */
package net.lanlatra.android;

import net.lanlatra.android.model.Location;
import net.lanlatra.android.model.Thermostat;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account: who it is and the thermostats, locations and temperature unit that the
 * thermostat cloud last reported for it. Kept and read on the main thread.
 */
public class DataSource {

    /**
     * Null until signIn is called; each sign-in replaces the object rather than updating it.
     */
    private static DataSource current;

    public final String userId;
    public final String authToken;
    /** F or C: the unit the account's temperatures are kept and shown in. */
    public String temperatureUnit;
    /**
     * Package-private so that ThermostatStore can replace it. It starts empty, so lookups made
     * before the first refresh return null instead of failing.
     */
    List<Thermostat> thermostats = new ArrayList<>();
    List<Location> locations = new ArrayList<>();

    private DataSource(String userId, String authToken) {
        this.userId = userId;
        this.authToken = authToken;
    }

    /** The signed-in account, or null when nobody is signed in. */
    public static DataSource getInstance() {
        return current;
    }

    /** Keeps who signed in, as the sign-in does once the cloud has accepted them. */
    public static void signIn(String userId, String authToken) {
        // The new account starts with empty lists and no unit until a refresh fills them in.
        current = new DataSource(userId, authToken);
    }

    public Thermostat findThermostat(String uuid) {
        for (Thermostat thermostat : thermostats) {
            // A linear scan by exact, case-sensitive id, in which the first match wins.
            if (thermostat.getUUID().equals(uuid)) return thermostat;
        }
        return null;
    }

    public Location findLocation(String id) {
        for (Location location : locations) {
            if (location.getId().equals(id)) return location;
        }
        return null;
    }
}
