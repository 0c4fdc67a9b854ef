/*
 * Calls applyBatteryProfile with a fixed profile and ignores which dialog or button fired it, so
 * the button it is set on alone decides the profile that is applied.
 */
package net.lanlatra.android.view;

import android.content.DialogInterface;
import net.lanlatra.android.model.BatteryProfile;

/** The battery profile dialog's negative button: MAX_BATTERY_LIFE. */
class BatteryProfileNegativeListener implements DialogInterface.OnClickListener {

    private final SettingsView activity;

    BatteryProfileNegativeListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyBatteryProfile(BatteryProfile.MAX_BATTERY_LIFE);
    }
}
