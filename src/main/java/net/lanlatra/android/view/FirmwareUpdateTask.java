/*
 * Fetches two versions in one background run: first the thermostat's own version from its info
 * endpoint, sent without a token, then the latest version from the cloud, sent with the auth
 * token. Spinners replace both version texts until the two lookups are back, and then the Update
 * button appears.
 */
package net.lanlatra.android.view;

import android.net.Uri;
import android.view.View;

import com.google.gson.JsonParser;
import com.privomex.xivley.api.ApiClient;

import net.lanlatra.android.EnergyLog;

import java.io.IOException;

/**
 * Finds the thermostat's current firmware version, from the thermostat itself, and the latest
 * one, from the thermostat cloud. Params: base URL, thermostat name, user id, auth token,
 * thermostat IP.
 */
class FirmwareUpdateTask extends FirmwareTask<String[]> {

    FirmwareUpdateTask(UpdateFirmwareView activity) {
        super(activity);
    }

    @Override
    protected void onPreExecute() {
        activity.currentVersionText.setVisibility(View.GONE);
        activity.updateVersionText.setVisibility(View.GONE);
        activity.progressCurrentVersion.setVisibility(View.VISIBLE);
        activity.progressUpdateVersion.setVisibility(View.VISIBLE);
    }

    @Override
    protected String[] doInBackground(String... params) {
        // Index 0 is the thermostat's version and index 1 the latest, the order onPostExecute
        // writes them in; for user u1 and thermostat name "Living Room" the cloud path after the
        // base URL is users/u1/firmware?thermostat=Living%20Room.
        return new String[]{
                version(String.format(deviceUrl, params[4]) + "info", null, "firmwareVersion"),
                version(params[0] + "users/" + params[2] + "/firmware?thermostat=" + Uri.encode(params[1]), params[3], "version")};
    }

    /** One field of a JSON answer, or N/A when it can't be had. */
    private static String version(String url, String authToken, String field) {
        // A non-success status or an IOException is logged with the URL and yields N/A, so one
        // failed lookup does not hide the other version.
        try {
            ApiClient.HttpResult result = ApiClient.send("GET", url, null, authToken);
            if (result.isSuccessful()) {
                return JsonParser.parseString(result.body).getAsJsonObject().get(field).getAsString();
            }
            EnergyLog.debug(UpdateFirmwareView.TAG, url + ": " + result.status + " " + result.body);
        } catch (IOException e) {
            EnergyLog.debug(UpdateFirmwareView.TAG, url + ": " + e);
        }
        return "N/A";
    }

    @Override
    protected void onPostExecute(String[] versions) {
        // A detached task leaves the screen as it is.
        if (activity == null) return;
        activity.currentVersionText.setText(versions[0]);
        activity.updateVersionText.setText(versions[1]);
        activity.currentVersionText.setVisibility(View.VISIBLE);
        activity.updateVersionText.setVisibility(View.VISIBLE);
        activity.progressCurrentVersion.setVisibility(View.GONE);
        activity.progressUpdateVersion.setVisibility(View.GONE);
        activity.updateButton.setVisibility(View.VISIBLE);
    }
}
