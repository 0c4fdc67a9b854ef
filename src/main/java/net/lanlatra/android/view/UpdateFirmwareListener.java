/*
 * Opens UpdateFirmwareView for the thermostat SettingsView is showing, passing
 * SettingsView.thermostatUuid under the "uuid" extra, the same key ScheduleIntroView reads.
 */
package net.lanlatra.android.view;

import android.content.Intent;
import android.view.View;

/** The firmware row opens the firmware update screen. */
class UpdateFirmwareListener implements View.OnClickListener {

    private final SettingsView activity;

    UpdateFirmwareListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, UpdateFirmwareView.class);
        intent.putExtra("uuid", activity.thermostatUuid);
        activity.startActivity(intent);
    }
}
