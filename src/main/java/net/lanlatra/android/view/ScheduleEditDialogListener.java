/*
 * Ignores which button and dialog it got and calls SettingsView.openScheduleIntro, so this button
 * and the repeat schedule row lead to the same place.
 */
package net.lanlatra.android.view;

import android.content.DialogInterface;

/** The edit schedule dialog's positive button opens the schedule intro. */
class ScheduleEditDialogListener implements DialogInterface.OnClickListener {

    private final SettingsView activity;

    ScheduleEditDialogListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openScheduleIntro();
    }
}
