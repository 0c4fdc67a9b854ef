/*
 * Keeps the settings screen and, when the configuration row is clicked, asks that screen to show
 * dialog 867.
 */
package net.lanlatra.android.view;

import android.view.View;

/** The configuration row opens its dialog. */
class ConfigurationListener implements View.OnClickListener {

    private final SettingsView activity;

    ConfigurationListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(867);
    }
}
