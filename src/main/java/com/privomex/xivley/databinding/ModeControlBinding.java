/*
 * Looks up the mode popup's frame, image and NumberPicker under the root view once, and carries a
 * DashboardViewModel set from outside.
 */
package com.privomex.xivley.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.thermostat.R;
import com.privomex.xivley.ui.features.dashboard.modepopup.DashboardViewModel;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * Binding of fragment_mode_control_popup.
 */
public class ModeControlBinding extends ViewDataBinding {

    public final FrameLayout borderLayout;
    public final ImageView popupImage;
    public final NumberPicker modePicker;
    protected DashboardViewModel mViewModel;

    public ModeControlBinding(View root) {
        super(root);
        borderLayout = root.findViewById(R.id.border_layout);
        popupImage = root.findViewById(R.id.popup_image);
        modePicker = root.findViewById(R.id.mode_picker);
    }

    /**
     * Only stores the model in mViewModel; no view is updated by this call.
     */
    public void setViewModel(DashboardViewModel viewModel) {
        mViewModel = viewModel;
    }
}
