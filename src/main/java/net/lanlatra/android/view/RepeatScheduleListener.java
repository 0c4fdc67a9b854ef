/*
 * Ignores the tapped view and calls SettingsView.openScheduleIntro, the same call
 * ScheduleEditDialogListener makes from the edit schedule dialog.
 */
package net.lanlatra.android.view;

import android.view.View;

/** The repeat schedule row opens the schedule intro. */
class RepeatScheduleListener implements View.OnClickListener {

    private final SettingsView activity;

    RepeatScheduleListener(SettingsView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openScheduleIntro();
    }
}
