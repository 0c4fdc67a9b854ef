/*
 * Shows the first connection step for the device named by the "deviceType" string in AppSession,
 * with an image and text chosen by model, and leads on from there. Pressing the button shows an
 * alert about Wi-Fi strength. Its listener opens a confirmation dialog for CS1 and AIRZ devices,
 * or otherwise replaces this screen in R.id.container with ProvisioningInstructionsFragment on the
 * back stack. The dialog path reaches the fragment manager through the context stored between
 * onAttach() and onDetach().
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.databinding.SetUpProvisioningBinding;
import com.privomex.xivley.location.AppSession;
import com.privomex.xivley.location.DialogManager;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.provisioning.ConfirmationDialogFragment;
import com.luxproducts.thermostat.R;

public class SetUpProvisioningFragment extends Fragment implements View.OnClickListener {

    /**
     * Read once in onCreateView() and used later by the alert's listener, so a change to the
     * session value after the view is created does not affect where the button leads.
     */
    private String deviceType;
    private SetUpProvisioningBinding binding;

    private Context context;
    FragmentTransaction fragmentTransaction;

    /**
     * The context is held from here until onDetach() clears it; showConfirmationDialog relies on it
     * being set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_set_up_provisioning, container, false);
        binding.btnLetsGo.setOnClickListener(this);
        deviceType = AppSession.getInstance().getString("deviceType");
        setInstructions();
        return binding.getRoot();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLetsGo) {
            // The device-type branch runs only when the alert calls back this listener, so nothing
            // moves on until the user answers the alert.
            DialogManager.getInstance().showAlertDialog(getActivity(), getString(R.string.wifi_strength_alert_message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // CS1 and AIRZ get a dialog over this screen; every other type, GEO and KONO
                    // included, goes straight to the step-by-step instructions.
                    if (deviceType.equalsIgnoreCase(getString(R.string.CS1)) || deviceType.equalsIgnoreCase(getString(R.string.AIRZ))){
                        showConfirmationDialog();
                    }else {
                        openAccessPointSetup();
                    }

                }
            });

        }
    }

    private void openAccessPointSetup() {
        ProvisioningInstructionsFragment instructionsFragment = new ProvisioningInstructionsFragment();
        // A local transaction that hides the field of the same name; unlike
        // showConfirmationDialog(), it reaches the fragment manager through getActivity() instead
        // of the stored context.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, instructionsFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void showConfirmationDialog() {
        ConfirmationDialogFragment cs1ConfirmationDialog = ConfirmationDialogFragment.newInstance();
        // Casts the stored context, so the host must be a DeviceInstallationActivity or this
        // throws ClassCastException. After onDetach() the context is null and this throws
        // NullPointerException.
        fragmentTransaction = ((DeviceInstallationActivity) context).getSupportFragmentManager().beginTransaction();
        // The dialog's transaction is put on the back stack, so Back removes the dialog and leaves
        // this screen showing.
        fragmentTransaction.addToBackStack(null);
        cs1ConfirmationDialog.show(fragmentTransaction, "dialog");
    }

    private void setInstructions() {
        String model;
        String description;
        // A local that hides the field; onCreateView() has just read the same key, so both hold
        // the same value.
        String deviceType = AppSession.getInstance().getString("deviceType");

        // Text and image are chosen in separate chains, so e.g. an AIRZ device gets generic text
        // built from its own name but the CS1 image.
        if (deviceType.equalsIgnoreCase(getString(R.string.kono_smart))) {//Setup Instructions KONO
            model =getString(R.string.step1) + " " +  getString(R.string.kono);
            description = getString(R.string.connect_kono) + " " + getString(R.string.kono);
        }else if (deviceType.equalsIgnoreCase(getString(R.string.CS1))){
            model = getString(R.string.step1) + " " + getString(R.string.CS1_provisioning);
            description = getString(R.string.connect_kono) + " " + getString(R.string.CS1_provisioning);
        }else {
            model = getString(R.string.step1) + " " + deviceType;
            description = getString(R.string.connect_kono) + " " + deviceType;
        }

        if (deviceType.equalsIgnoreCase(getString(R.string.geo))) {//Setup Instructions Geo
            binding.imgConnect.setImageResource(R.drawable.geo_connect1);
        }else if (deviceType.equalsIgnoreCase(getString(R.string.geox))) {//Setup Instructions GeoX
            binding.imgConnect.setImageResource(R.drawable.geox_connect1);
        }else if (deviceType.equalsIgnoreCase(getString(R.string.CS1)) || deviceType.equalsIgnoreCase(getString(R.string.AIRZ))){//Setup Instructions CS1
            binding.imgConnect.setImageResource(R.drawable.w100_connect1);
        }else {
            binding.imgConnect.setImageResource(R.drawable.kono_connect1);
        }

        binding.txtConnectDevice.setText(description);
        binding.txtModelInstructions.setText(model);
    }
}
