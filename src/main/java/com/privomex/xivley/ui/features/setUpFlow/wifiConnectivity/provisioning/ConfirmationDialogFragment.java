/*
 * Inflates the confirmation layout and sets this fragment as the confirm button's listener. On
 * confirm, the dialog closes and ProvisioningInstructionsFragment takes over the activity's
 * container, as a step that Back can undo.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.provisioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.ProvisioningInstructionsFragment;
import com.luxproducts.thermostat.R;

/**
 * Asks whether the CS1/AIRZ thermostat is in Wi-Fi setup mode; confirming goes on to the
 * instructions screen.
 */
public class ConfirmationDialogFragment extends DialogFragment implements View.OnClickListener {

    public static ConfirmationDialogFragment newInstance() {
        return new ConfirmationDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirmation_dialog, container, false);
        view.findViewById(R.id.btnConfirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Uses the activity's fragment manager because the container belongs to the activity's
        // layout, not to the dialog.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, new ProvisioningInstructionsFragment());
        // Pressing Back leaves the instructions and returns to the screen that the dialog was
        // shown over.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
