/*
 * Shows one message in the shared setup message layout. The text travels in the fragment's
 * arguments, so it survives the fragment being recreated.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.luxproducts.thermostat.R;

/**
 * Tells why the device's setup network could not be reached.
 */
public class ConnectionErrorFragment extends Fragment {

    private static final String MESSAGE = "message";

    /**
     * Use this factory rather than the constructor, because onCreateView reads the message from
     * the arguments and needs them to be set.
     */
    public static ConnectionErrorFragment newInstance(String message) {
        ConnectionErrorFragment fragment = new ConnectionErrorFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_message, container, false);
        ((TextView) view.findViewById(R.id.txtMessage)).setText(getArguments().getString(MESSAGE));
        return view;
    }
}
