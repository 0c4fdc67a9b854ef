/*
 * Listens for clicks on the away heating row and keeps no reference to the SettingsView it is
 * given.
 */
package net.lanlatra.android.view;

import android.view.View;

/**
 * The away heating row.
 * No screen or dialog for it is part of this version's files, so a tap does nothing.
 */
class AwayHeatingListener implements View.OnClickListener {

    AwayHeatingListener(SettingsView activity) {
    }

    @Override
    public void onClick(View view) {
    }
}
