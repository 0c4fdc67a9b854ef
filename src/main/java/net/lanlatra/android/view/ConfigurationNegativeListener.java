/*
 * Passes a fixed SupportedSystem value to applySupportedModes and ignores the dialog and button
 * index, so the choice depends only on where it is attached.
 */
package net.lanlatra.android.view;

import android.content.DialogInterface;

/** The configuration dialog's negative button: HEATING. */
class ConfigurationNegativeListener implements DialogInterface.OnClickListener {

    private final SettingsView activity;

    ConfigurationNegativeListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applySupportedModes(SupportedSystem.HEATING);
    }
}
