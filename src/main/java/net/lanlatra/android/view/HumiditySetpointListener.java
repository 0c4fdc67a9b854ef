/*
 * Ignores the tapped view and asks SettingsView to show the dialog with id 872, which is the only
 * action this row has.
 */
package net.lanlatra.android.view;

import android.view.View;

/** The humidity setpoint row opens the setpoint picker. */
class HumiditySetpointListener implements View.OnClickListener {

    private final SettingsView activity;

    HumiditySetpointListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(872);
    }
}
