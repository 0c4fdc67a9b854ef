/*
 * Fills the shared setup message layout with fixed text for a phone found on the device's access
 * point; it takes no arguments and keeps no state.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.provisioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.luxproducts.thermostat.R;

/**
 * Shown when the phone is on the device's access point (gateway 10.10.10.1).
 */
public class AccessPointSetupFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the other setup message screens, so only the text differs
        // between them.
        View view = inflater.inflate(R.layout.fragment_setup_message, container, false);
        ((TextView) view.findViewById(R.id.txtMessage)).setText(R.string.access_point_setup_found);
        return view;
    }
}
