/*
 * One button with two roles: while done is false, each tap starts a fresh FirmwareStatusTask, and
 * once that task has set done, a tap closes the screen.
 */
package net.lanlatra.android.view;

import android.view.View;

/** Update runs the firmware update to the latest version; once it is done, Done closes the screen. */
class UpdateButtonListener implements View.OnClickListener {

    private final UpdateFirmwareView activity;

    UpdateButtonListener(UpdateFirmwareView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.done) {
            activity.finish();
            return;
        }
        activity.firmwareStatusTask = new FirmwareStatusTask(activity);
        // The arguments follow FirmwareStatusTask's order, IP then version, and the version is
        // whatever text FirmwareUpdateTask last put in updateVersionText.
        activity.firmwareStatusTask.execute(activity.thermostat.getIpAddress(), activity.updateVersionText.getText().toString());
    }
}
