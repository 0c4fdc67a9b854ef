/*
 * Ignores both arguments, so whichever button it is attached to applies LuxControlLock.FULL
 * through SettingsView.applyControlLock; sibling listeners apply OFF and PARTIAL.
 */
package net.lanlatra.android.view;

import android.content.DialogInterface;
import net.lanlatra.android.model.LuxControlLock;

/** The control lock dialog's positive button: FULL. */
class ControlLockPositiveListener implements DialogInterface.OnClickListener {

    private final SettingsView activity;

    ControlLockPositiveListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applyControlLock(LuxControlLock.FULL);
    }
}
