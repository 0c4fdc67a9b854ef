/*
 * Click listener for the control lock row: any tap asks SettingsView to show the dialog with id
 * 869.
 */
package net.lanlatra.android.view;

import android.view.View;

/** The control lock row opens its dialog. */
class ControlLockListener implements View.OnClickListener {

    private final SettingsView activity;

    ControlLockListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(869);
    }
}
