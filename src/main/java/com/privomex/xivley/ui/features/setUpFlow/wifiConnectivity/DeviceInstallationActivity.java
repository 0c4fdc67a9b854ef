package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.x;

import com.luxproducts.thermostat.R;

/**
 * Hosts the device Wi-Fi setup screens, starting with SetUpProvisioningFragment.
 */
public class DeviceInstallationActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            x fragmentTransaction = getSupportFragmentManager().a();
            fragmentTransaction.b(R.id.container, new SetUpProvisioningFragment());
            fragmentTransaction.b();
        }
    }
}
