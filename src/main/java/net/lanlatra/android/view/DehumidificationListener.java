/*
 * Ignores the dialog and button it is given and calls
 * SettingsView.applyHumiditySetpointOff(false), the same call HumidificationListener makes; the
 * positive-button listeners pass true instead.
 */
package net.lanlatra.android.view;

import android.content.DialogInterface;

/** The dehumidification dialog's negative button switches dehumidification back on. */
class DehumidificationListener implements DialogInterface.OnClickListener {

    private final SettingsView activity;

    DehumidificationListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyHumiditySetpointOff(false);
    }
}
