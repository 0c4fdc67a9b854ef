/*
 * Passes AIR_CONDITIONING to applySupportedModes on every click, whatever the dialog or button
 * index, so the button it is set on decides the choice.
 */
package net.lanlatra.android.view;

import android.content.DialogInterface;

/** The configuration dialog's neutral button: AIR_CONDITIONING. */
class ConfigurationNeutralListener implements DialogInterface.OnClickListener {

    private final SettingsView activity;

    ConfigurationNeutralListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applySupportedModes(SupportedSystem.AIR_CONDITIONING);
    }
}
