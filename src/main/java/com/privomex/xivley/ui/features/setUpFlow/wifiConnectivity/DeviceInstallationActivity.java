/*
 * Puts SetUpProvisioningFragment into the container of the layout when the activity is first
 * created; the later setup screens replace it in the same container.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.luxproducts.thermostat.R;

/**
 * Hosts the device Wi-Fi setup screens, starting with SetUpProvisioningFragment.
 */
public class DeviceInstallationActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Runs only on a fresh start. After recreation, the fragment manager restores the screen
        // that was showing, and replacing it again would throw that screen and its state away.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, new SetUpProvisioningFragment());
            fragmentTransaction.commit();
        }
    }
}
