/*
 * Ignores the dialog and button it is given and calls
 * SettingsView.applyHumiditySetpointOff(false), the same call DehumidificationListener makes; the
 * positive-button listeners pass true instead.
 */
package net.lanlatra.android.view;

import android.content.DialogInterface;

/** The humidification dialog's negative button switches humidification back on. */
class HumidificationListener implements DialogInterface.OnClickListener {

    private final SettingsView activity;

    HumidificationListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyHumiditySetpointOff(false);
    }
}
