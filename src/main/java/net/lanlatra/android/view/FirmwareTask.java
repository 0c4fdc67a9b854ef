/*
 * Base for the firmware AsyncTasks: subclasses report to activity, which attach and detach swap,
 * so a task can outlive one screen and report to the next one.
 */
package net.lanlatra.android.view;

import android.os.AsyncTask;

import com.luxproducts.thermostat.R;

/**
 * A firmware task of UpdateFirmwareView: it reaches the thermostat through the device URL setting
 * and reports to the screen it is attached to, none while detached.
 */
@SuppressWarnings("deprecation")
abstract class FirmwareTask<Result> extends AsyncTask<String, String, Result> {

    final String deviceUrl;
    UpdateFirmwareView activity;

    FirmwareTask(UpdateFirmwareView activity) {
        this.activity = activity;
        // Read once on construction because it needs the screen's resources; the background work
        // uses only this copy.
        deviceUrl = activity.getString(R.string.thermostat_device_url);
    }

    void attach(UpdateFirmwareView activity) {
        this.activity = activity;
    }

    void detach() {
        activity = null;
    }
}
