/*
 * Wraps the location form's root view and looks up each of its views once, in the constructor,
 * exposing them as final fields typed to their widgets. Fields are named by role rather than by
 * id, so the lookup lines are the only map between the two. A field is null when its id is absent
 * from the inflated tree.
 */
package com.privomex.xivley.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.thermostat.R;

/**
 * Binding of layout fragment_add_new_location, as the data binding build generates it.
 */
public class FragmentAddLocationBinding extends ViewDataBinding {

    public final FrameLayout container;
    public final ScrollView contentFrame;
    public final TextView titleText;
    public final EditText countryInput;
    public final EditText zipInput;
    public final EditText streetInput;
    public final EditText cityInput;
    public final EditText stateInput;
    public final EditText timeZoneInput;
    public final ImageView dstBackground;
    public final ImageView dstOffButton;
    public final TextView dstOffLabel;
    public final ImageView dstAutoButton;
    public final TextView dstAutoLabel;
    public final EditText nameInput;
    public final EditText locationTypeInput;
    public final Button saveButton;
    public final Button closeButton;

    /**
     * Searches the whole tree under root for each id. findViewById's generic result is cast to the
     * field's type, so a view of another class under one of these ids throws ClassCastException
     * here.
     */
    public FragmentAddLocationBinding(View root) {
        super(root);
        container = root.findViewById(R.id.locationContainer);
        contentFrame = root.findViewById(R.id.contentFrame);
        titleText = root.findViewById(R.id.txtTitle);
        countryInput = root.findViewById(R.id.edtCountry);
        zipInput = root.findViewById(R.id.edtZip);
        streetInput = root.findViewById(R.id.edtStreet);
        cityInput = root.findViewById(R.id.edtCity);
        stateInput = root.findViewById(R.id.edtState);
        timeZoneInput = root.findViewById(R.id.edtTimeZone);
        dstBackground = root.findViewById(R.id.dstBackground);
        dstOffButton = root.findViewById(R.id.dstOffButton);
        dstOffLabel = root.findViewById(R.id.dstOffLabel);
        dstAutoButton = root.findViewById(R.id.dstAutoButton);
        dstAutoLabel = root.findViewById(R.id.dstAutoLabel);
        nameInput = root.findViewById(R.id.edtName);
        locationTypeInput = root.findViewById(R.id.edtTypeOfLocation);
        saveButton = root.findViewById(R.id.locationConfirmationBtn);
        closeButton = root.findViewById(R.id.btnClose);
    }
}
