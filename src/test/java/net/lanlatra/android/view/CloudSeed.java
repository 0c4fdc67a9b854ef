/*
 * Shared fixture for view tests that run against the stub server. seed() loads the SEED JSON and
 * signs in its single user. Tests can then read or watch thermostat T1's cloud record through
 * thermostat() and cloud(), and waitFor() idles until a change shows up.
 */
package net.lanlatra.android.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import net.lanlatra.android.DataSource;

import java.util.function.BooleanSupplier;

import server.StubServer;
import server.TestServer;

/** One signed-in user with one thermostat T1 in the thermostat cloud, and that thermostat's device. */
final class CloudSeed {

    /**
     * The top-level keys name the server's parts: thermostat() reads from "thermostatCloud", and
     * "thermostatDevice" describes the same T1. User u1's authToken "t1" is the token seed() signs
     * in with.
     */
    static final String SEED = """
            {"thermostatCloud": {
              "users": {"u1": {"authToken": "t1", "temperatureUnit": "F", "thermostats": ["T1"], "locations": ["L1"]}},
              "locations": {"L1": {"id": "L1", "timeZone": "UTC", "features": ["SMART_SHIFT"]}},
              "thermostats": {"T1": {"uuid": "T1", "name": "Hallway", "locationId": "L1", "model": "T5", "rtcoa": true,
                "ipAddress": "127.0.0.1", "apiVersion": "1.1", "firmwareVersion": "1.0.3", "directlyConnected": true,
                "lastConnected": "2024-05-01T12:00:00Z",
                "powerSource": "BATTERY", "batteryProfile": "BALANCED", "lock": "OFF",
                "humidityControl": {"humidityMode": "HUMIDIFICATION", "humiditySetpoint": 40, "defaultHumiditySetpointRange": [20, 60]},
                "thermostatMode": "HEAT", "supportedThermostatModes": ["HEAT", "COOL", "OFF"], "holdMode": "SCHEDULE",
                "smartShiftId": "S1", "smartShift": true, "schedule": {"awayHeatSetpoint": 62, "awayCoolSetpoint": 85}}},
              "firmware": {"T5": "1.1.0"}},
             "thermostatDevice": {"uuid": "T1", "firmwareVersion": "1.0.3"}}
            """;

    private CloudSeed() {
    }

    /** Seeds the stub server and signs u1 in, as the sign-in would. */
    static StubServer seed() {
        StubServer server = TestServer.seed(SEED);
        // The credentials must match u1 and its authToken in SEED.
        DataSource.signIn("u1", "t1");
        return server;
    }

    /** The cloud's record of thermostat T1, live. */
    static JsonObject thermostat(StubServer server) {
        // Walks the same path as SEED: thermostatCloud, then thermostats, then T1.
        return server.part("thermostatCloud").getAsJsonObject("thermostats").getAsJsonObject("T1");
    }

    /** A field of T1 in the cloud, read while no request changes it. */
    static String cloud(StubServer server, String field) {
        synchronized (server) {
            // String.valueOf gives the field's JSON text, so strings keep their quotes. For
            // example, "name" yields "Hallway" in quotes, and a field T1 lacks yields "null"
            // because get() returns null.
            return String.valueOf(thermostat(server).get(field));
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            // Idles before sleeping, so a condition already met by posted work ends the loop at
            // the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Interruption becomes an assertion failure, so callers need no throws clause.
                throw new AssertionError(e);
            }
        }
        // Checked once more so a timeout fails the test here.
        assertTrue(condition.getAsBoolean());
    }
}
