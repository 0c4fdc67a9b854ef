/*
 * Calls SettingsView.applyHumiditySetpointOff(true) whatever button or dialog it is given;
 * HumidityModeSetpointOffListener makes the same call, and the two negative listeners pass false.
 */
package net.lanlatra.android.view;

import android.content.DialogInterface;

/** The humidification dialog's positive button switches the setpoint off. */
class HumidityModePositiveListener implements DialogInterface.OnClickListener {

    private final SettingsView activity;

    HumidityModePositiveListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyHumiditySetpointOff(true);
    }
}
