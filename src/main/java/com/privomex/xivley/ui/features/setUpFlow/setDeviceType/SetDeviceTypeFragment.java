/*
 * Builds a plain list of device type names from string resources. A tap stores the chosen name in
 * the app session under deviceType and then starts DeviceInstallationActivity, flagged as coming
 * from the dashboard.
 */
package com.privomex.xivley.ui.features.setUpFlow.setDeviceType;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.luxproducts.thermostat.R;
import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.DeviceInstallationActivity;

/**
 * The setup flow's choice of device type; the choice goes on to the device's installation.
 */
public class SetDeviceTypeFragment extends Fragment {

    /**
     * The order here sets the order of the list and the position that a tap maps back to, so
     * reordering it changes which name a row stores.
     */
    private static final int[] DEVICE_TYPES = {R.string.geo, R.string.geox, R.string.kono_smart, R.string.kono, R.string.CS1, R.string.AIRZ, R.string.G2};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] names = new String[DEVICE_TYPES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(DEVICE_TYPES[i]);
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The session keeps the translated name, not the resource id, so whatever reads
            // deviceType gets text in the phone's language.
            AppSession.getInstance().putString("deviceType", names[position]);
            Intent intent = new Intent(getContext(), DeviceInstallationActivity.class);
            // This screen always sets the flag to true.
            intent.putExtra("isFromDashboard", true);
            startActivity(intent);
        });
        return list;
    }
}
