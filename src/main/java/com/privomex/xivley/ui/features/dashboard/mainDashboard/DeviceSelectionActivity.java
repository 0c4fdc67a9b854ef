/*
 * Opens activity_container and places an AddLocationFragment in its container view.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.luxproducts.thermostat.R;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.location.AddLocationFragment;

/**
 * The launcher: the setup flow, starting with the location form inline.
 */
public class DeviceSelectionActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // On recreation the fragment manager restores the fragment itself, so adding one only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new AddLocationFragment()).commit();
        }
    }
}
