/*
 * Reads the picker's current index, looks up that entry's text, and passes it as a number to
 * SettingsView.applyHumiditySetpoint.
 */
package net.lanlatra.android.view;

import android.content.DialogInterface;

/** The setpoint picker's Set button applies the chosen entry. */
class SetpointDialogListener implements DialogInterface.OnClickListener {

    private final SettingsView activity;
    private final String[] displayedValues;

    SetpointDialogListener(SettingsView activity, String[] displayedValues) {
        this.activity = activity;
        this.displayedValues = displayedValues;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index goes straight into displayedValues, so this must be the array the picker
        // shows; entry "45" at index 3 gives 45.0, and text that Double.valueOf cannot parse
        // throws NumberFormatException.
        activity.applyHumiditySetpoint(Double.valueOf(displayedValues[activity.setpointPicker.getValue()]));
    }
}
