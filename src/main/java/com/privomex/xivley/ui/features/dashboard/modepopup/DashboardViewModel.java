/*
 * Turns a mode name into its position in the list of all modes and keeps that number, so every
 * dialog that shares this ViewModel reads the same mode.
 */
package com.privomex.xivley.ui.features.dashboard.modepopup;

import androidx.lifecycle.ViewModel;

/**
 * The dashboard's state that its dialogs share: the system mode, kept as its position in the full
 * system_modes list.
 */
public class DashboardViewModel extends ViewModel {

    /**
     * Stays -1 until some name matches.
     */
    private int systemMode = -1;

    public int getSystemMode() {
        return systemMode;
    }

    public void updateSystemMode(String[] allModes, String mode) {
        for (int i = 0; i < allModes.length; i++) {
            // Case is ignored and the first match wins: for {"Off", "Heat", "Cool"} and "heat" the
            // index becomes 1, while a name with no match, or null, leaves the last index as it
            // was.
            if (allModes[i].equalsIgnoreCase(mode)) {
                systemMode = i;
                return;
            }
        }
    }
}
