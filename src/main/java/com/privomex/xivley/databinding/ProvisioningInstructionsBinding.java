/*
 * Holds the provisioning instructions screen's views, found once by id under the root: a button to
 * the Wi-Fi settings, two texts, and five numbered steps, each an image paired with a text of the
 * same number. Field names match their ids, and a field is null when the inflated layout lacks
 * that id.
 */
package com.privomex.xivley.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.thermostat.R;

/**
 * Binding of layout fragment_provisioning_instructions, as the data binding build generates it.
 */
public class ProvisioningInstructionsBinding extends ViewDataBinding {

    public final Button btnGoToWifiSettings;
    public final TextView txtDescription;
    public final TextView txtModelInstructions;
    public final ImageView imgStep1;
    public final ImageView imgStep2;
    public final ImageView imgStep3;
    public final ImageView imgStep4;
    public final ImageView imgStep5;
    public final TextView txtStep1;
    public final TextView txtStep2;
    public final TextView txtStep3;
    public final TextView txtStep4;
    public final TextView txtStep5;

    /**
     * Each lookup is cast to its field's widget type, so a view of another class under one of
     * these ids throws ClassCastException.
     */
    public ProvisioningInstructionsBinding(View root) {
        super(root);
        btnGoToWifiSettings = root.findViewById(R.id.btnGoToWifiSettings);
        txtDescription = root.findViewById(R.id.txtDescription);
        txtModelInstructions = root.findViewById(R.id.txtModelInstructions);
        imgStep1 = root.findViewById(R.id.imgStep1);
        imgStep2 = root.findViewById(R.id.imgStep2);
        imgStep3 = root.findViewById(R.id.imgStep3);
        imgStep4 = root.findViewById(R.id.imgStep4);
        imgStep5 = root.findViewById(R.id.imgStep5);
        txtStep1 = root.findViewById(R.id.txtStep1);
        txtStep2 = root.findViewById(R.id.txtStep2);
        txtStep3 = root.findViewById(R.id.txtStep3);
        txtStep4 = root.findViewById(R.id.txtStep4);
        txtStep5 = root.findViewById(R.id.txtStep5);
    }
}
