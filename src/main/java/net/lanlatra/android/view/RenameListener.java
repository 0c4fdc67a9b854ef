/*
 * Keeps no reference to the SettingsView it is given, and its onClick has an empty body, so a tap
 * has no effect.
 */
package net.lanlatra.android.view;

import android.view.View;

/**
 * The rename row, shown only when FeatureFlags.renameEnabled.
 * No screen or dialog for it is part of this version's files, so a tap does nothing.
 */
class RenameListener implements View.OnClickListener {

    RenameListener(SettingsView activity) {
    }

    @Override
    public void onClick(View view) {
    }
}
