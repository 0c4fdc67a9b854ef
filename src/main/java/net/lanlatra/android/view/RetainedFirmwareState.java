/*
 * A holder with no logic: both firmware tasks, the done flag, and the three texts the screen
 * shows.
 */
package net.lanlatra.android.view;

/** What UpdateFirmwareView hands to its next instance across a configuration change. */
class RetainedFirmwareState {

    FirmwareStatusTask statusTask;
    FirmwareUpdateTask updateTask;
    boolean done;
    String currentStep;
    String currentVersion;
    String updateVersion;
}
