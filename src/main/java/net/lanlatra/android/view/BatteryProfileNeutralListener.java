/*
 * Calls applyBatteryProfile with BALANCED whatever the dialog or button index, so the button it is
 * attached to alone decides that choice.
 */
package net.lanlatra.android.view;

import android.content.DialogInterface;
import net.lanlatra.android.model.BatteryProfile;

/** The battery profile dialog's neutral button: BALANCED. */
class BatteryProfileNeutralListener implements DialogInterface.OnClickListener {

    private final SettingsView activity;

    BatteryProfileNeutralListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyBatteryProfile(BatteryProfile.BALANCED);
    }
}
