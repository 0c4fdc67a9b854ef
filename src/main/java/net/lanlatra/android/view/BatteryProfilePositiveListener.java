/*
 * Calls applyBatteryProfile with a fixed profile and ignores the dialog and button index, so
 * attaching it to a button is what decides the profile that gets applied.
 */
package net.lanlatra.android.view;

import android.content.DialogInterface;
import net.lanlatra.android.model.BatteryProfile;

/** The battery profile dialog's positive button: MAX_PERFORMANCE. */
class BatteryProfilePositiveListener implements DialogInterface.OnClickListener {

    private final SettingsView activity;

    BatteryProfilePositiveListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyBatteryProfile(BatteryProfile.MAX_PERFORMANCE);
    }
}
