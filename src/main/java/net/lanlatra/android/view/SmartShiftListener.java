/*
 * Writes the radio choice to the in-memory thermostat first and then saves it through the
 * thermostat store under thermostatUuid.
 */
package net.lanlatra.android.view;

import android.widget.RadioGroup;

import com.luxproducts.thermostat.R;

/** The smart shift radios save the choice. */
class SmartShiftListener implements RadioGroup.OnCheckedChangeListener {

    private final SettingsView activity;

    SmartShiftListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id counts as off, including the -1 that RadioGroup passes when its check is
        // cleared.
        boolean on = checkedId == R.id.on_radio;
        activity.thermostat.setSmartShift(on);
        activity.thermostatStore.saveSmartShift(activity.thermostatUuid, on);
    }
}
