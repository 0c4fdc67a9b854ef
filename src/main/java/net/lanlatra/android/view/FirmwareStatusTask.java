/*
 * Runs the update in the background: it posts the chosen version to the thermostat, then reads
 * back the thermostat's info, and counts the update done only if the reported version equals the
 * one sent. Each step is published as text for the screen, and the result decides whether the
 * Update button turns into Done.
 */
package net.lanlatra.android.view;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privomex.xivley.api.ApiClient;

import java.io.IOException;

/**
 * Applies a firmware update to the thermostat and reports each step; once the thermostat runs the
 * new version the screen is done. Params: thermostat IP, firmware version.
 */
class FirmwareStatusTask extends FirmwareTask<Boolean> {

    FirmwareStatusTask(UpdateFirmwareView activity) {
        super(activity);
    }

    @Override
    protected void onPreExecute() {
        activity.updateButton.setVisibility(View.GONE);
        activity.progressUpdate.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // "firmware" and "info" are appended to the formatted URL with no separator, so the URL
        // must already end where a path can follow.
        String device = String.format(deviceUrl, params[0]);
        String version = params[1];
        try {
            publishProgress("Sending firmware " + version + " to the thermostat");
            JsonObject update = new JsonObject();
            update.addProperty("version", version);
            ApiClient.HttpResult sent = ApiClient.send("POST", device + "firmware", update.toString(), null);
            if (!sent.isSuccessful()) {
                publishProgress("Update failed: " + sent.body);
                return false;
            }
            publishProgress("Checking the thermostat's version");
            ApiClient.HttpResult info = ApiClient.send("GET", device + "info", null, null);
            // The check is exact string equality: sending "2.1" with "2.1" reported gives true,
            // while a reported "2.0" gives false and the old-version message.
            boolean updated = info.isSuccessful()
                    && version.equals(JsonParser.parseString(info.body).getAsJsonObject().get("firmwareVersion").getAsString());
            publishProgress(updated ? "Firmware " + version + " installed" : "Update failed: the thermostat still runs its old version");
            return updated;
        } catch (IOException e) {
            publishProgress("Update failed: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(String... step) {
        // Progress that arrives while the task is detached is dropped.
        if (activity != null) activity.currentStepText.setText(step[0]);
    }

    @Override
    protected void onPostExecute(Boolean updated) {
        if (activity == null) return;
        activity.progressUpdate.setVisibility(View.GONE);
        activity.updateButton.setVisibility(View.VISIBLE);
        // On failure the button text stays as it was and done stays false, so the next tap starts
        // a new attempt.
        if (updated) {
            activity.done = true;
            activity.updateButton.setText("Done");
        }
    }
}
