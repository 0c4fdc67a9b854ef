/*
 * Finds the setup screen's start button, image and two texts under the root view once, by ids that
 * match the field names. A missing id leaves its field null, and a view of another class throws
 * ClassCastException on assignment.
 */
package com.privomex.xivley.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.thermostat.R;

/**
 * Binding of layout fragment_set_up_provisioning, as the data binding build generates it.
 */
public class SetUpProvisioningBinding extends ViewDataBinding {

    public final Button btnLetsGo;
    public final ImageView imgConnect;
    public final TextView txtConnectDevice;
    public final TextView txtModelInstructions;

    public SetUpProvisioningBinding(View root) {
        super(root);
        btnLetsGo = root.findViewById(R.id.btnLetsGo);
        imgConnect = root.findViewById(R.id.imgConnect);
        txtConnectDevice = root.findViewById(R.id.txtConnectDevice);
        txtModelInstructions = root.findViewById(R.id.txtModelInstructions);
    }
}
