/*
 * Reads the thermostat's current humidity mode on each tap, then opens dialog 871 for
 * humidification or dialog 870 for dehumidification.
 */
package net.lanlatra.android.view;

import android.view.View;
import net.lanlatra.android.model.HumidityMode;

/** The humidity mode row opens the dialog for the thermostat's mode; auto humidification has none. */
class HumidityModeListener implements View.OnClickListener {

    private final SettingsView activity;

    HumidityModeListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HumidityMode mode = activity.thermostat.getHumidityControl().getHumidityMode();
        // Any other mode, null included, matches neither branch, so the tap does nothing.
        if (mode == HumidityMode.HUMIDIFICATION) {
            activity.showDialog(871);
        } else if (mode == HumidityMode.DEHUMIDIFICATION) {
            activity.showDialog(870);
        }
    }
}
