/*
 * Sends requests to the thermostat cloud through ApiClient on one shared background thread, so
 * requests run in the order they were made. refresh fetches the user record, reads its JSON into a
 * DataSource with Gson, and copies the unit, locations and thermostats into the signed-in account
 * on the main thread before it runs the callback. Each save method wraps one changed field in a
 * map and passes it to save, which sends it as a PUT. Failures in either are only logged, and no
 * callback reports them.
 */
package net.lanlatra.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.luxproducts.thermostat.R;
import com.privomex.xivley.api.ApiClient;

import net.lanlatra.android.model.BatteryProfile;
import net.lanlatra.android.model.HumidityMode;
import net.lanlatra.android.model.LuxControlLock;
import net.lanlatra.android.model.ThermostatMode;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The signed-in account's thermostats in the thermostat cloud. Requests run one at a time off the
 * main thread. A save sends a change that the caller has made to the DataSource's thermostat, so
 * the two stay in step; a refresh takes the cloud's answer into the DataSource on the main thread.
 */
public class ThermostatStore {

    private static final String TAG = ThermostatStore.class.getSimpleName();
    /**
     * Static, so the requests of every ThermostatStore share one queue, and each task starts only
     * after the earlier one has returned.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Posts refresh results to the main thread, which is where DataSource is read.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final String baseUrl;

    public ThermostatStore(Context context) {
        // Paths such as users/ followed by the id are appended directly to this value.
        baseUrl = context.getString(R.string.thermostat_cloud_url);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** Loads the account's thermostats, locations and unit; runs onRefreshed once they are in. */
    public void refresh(Runnable onRefreshed) {
        // The account is read on the calling thread before the task is queued, so the request uses
        // that account's id and token even if someone else signs in while it waits.
        DataSource account = DataSource.getInstance();
        executor.execute(() -> {
            try {
                ApiClient.HttpResult result = ApiClient.send("GET", baseUrl + "users/" + account.userId, null, account.authToken);
                // On an error status nothing changes, and onRefreshed is not run.
                if (!result.isSuccessful()) {
                    EnergyLog.debug(TAG, "refresh failed: " + result.status + " " + result.body);
                    return;
                }
                // The JSON is read as a whole DataSource, but only its unit and lists are used;
                // its userId and token are not.
                DataSource fresh = gson.fromJson(result.body, DataSource.class);
                // The fields are assigned on the main thread, so code there never sees an update
                // that is only half done, and onRefreshed runs straight afterwards on the same
                // thread.
                mainHandler.post(() -> {
                    account.temperatureUnit = fresh.temperatureUnit;
                    account.locations = fresh.locations;
                    account.thermostats = fresh.thermostats;
                    onRefreshed.run();
                });
            } catch (IOException e) {
                // A network failure is logged too, and onRefreshed is not run.
                EnergyLog.debug(TAG, "refresh failed: " + e);
            }
        });
    }

    public void saveSupportedModes(String uuid, List<ThermostatMode> modes) {
        // Sent as a supportedThermostatModes array, with each mode written by its enum name.
        save(uuid, Map.of("supportedThermostatModes", modes));
    }

    public void saveBatteryProfile(String uuid, BatteryProfile batteryProfile) {
        // Map.of throws NullPointerException for a null value, so a null profile fails on the
        // caller's thread before anything is queued.
        save(uuid, Map.of("batteryProfile", batteryProfile));
    }

    public void saveControlLock(String uuid, LuxControlLock lock) {
        save(uuid, Map.of("lock", lock));
    }

    public void saveHumiditySetpointOff(String uuid, boolean isOff) {
        // The flag goes inside a nested humidityControl object, so the rest of that object's
        // fields are left out of the request.
        save(uuid, Map.of("humidityControl", Map.of("humiditySetpointOff", isOff)));
    }

    public void saveHumiditySetpoint(String uuid, int setpoint, HumidityMode mode) {
        // The setpoint and mode travel together in one humidityControl object; a null mode makes
        // Map.of throw before anything is sent.
        save(uuid, Map.of("humidityControl", Map.of("humiditySetpoint", setpoint, "humidityMode", mode)));
    }

    public void saveSmartShift(String uuid, boolean smartShift) {
        save(uuid, Map.of("smartShift", smartShift));
    }

    /** Sends the changed fields of one thermostat. */
    private void save(String uuid, Map<String, ?> change) {
        DataSource account = DataSource.getInstance();
        // The body is built on the calling thread, so changes made afterwards to the objects that
        // were passed in don't alter what is sent.
        String body = gson.toJson(change);
        executor.execute(() -> {
            try {
                // Only the changed field goes out. The thermostat held in DataSource is not
                // touched here, so callers update it themselves.
                ApiClient.HttpResult result = ApiClient.send("PUT", baseUrl + "thermostats/" + uuid, body, account.authToken);
                if (!result.isSuccessful()) {
                    // A failed save is only logged: nothing reverts the local change, and nothing
                    // tries again.
                    EnergyLog.debug(TAG, "save failed: " + result.status + " " + result.body);
                }
            } catch (IOException e) {
                EnergyLog.debug(TAG, "save failed: " + e);
            }
        });
    }
}
