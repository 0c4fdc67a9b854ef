/*
 * Ignores both arguments, so whichever button it is attached to applies LuxControlLock.PARTIAL
 * through SettingsView.applyControlLock; sibling listeners apply OFF and FULL.
 */
package net.lanlatra.android.view;

import android.content.DialogInterface;
import net.lanlatra.android.model.LuxControlLock;

/** The control lock dialog's neutral button: PARTIAL. */
class ControlLockNeutralListener implements DialogInterface.OnClickListener {

    private final SettingsView activity;

    ControlLockNeutralListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyControlLock(LuxControlLock.PARTIAL);
    }
}
