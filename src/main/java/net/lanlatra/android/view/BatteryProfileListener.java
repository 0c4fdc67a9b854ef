/*
 * Keeps the settings screen and, when the battery profile row is clicked, asks that screen to show
 * dialog 868.
 */
package net.lanlatra.android.view;

import android.view.View;

/** The battery profile row opens its dialog. */
class BatteryProfileListener implements View.OnClickListener {

    private final SettingsView activity;

    BatteryProfileListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(868);
    }
}
