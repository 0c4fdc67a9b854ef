/*
 * Maps each layout resource id to the constructor of its binding class, so a root view inflated
 * from one of these layouts can be wrapped in its typed binding. The static block fills the map
 * once, when the class loads, and nothing changes it afterwards; bind only reads it.
 */
package androidx.databinding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The layout-to-binding map that the data binding build generates for this app.
 */
public class DataBinderMapperImpl {

    private static final Map<Integer, Function<View, ViewDataBinding>> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put(com.luxproducts.thermostat.R.layout.fragment_set_up_provisioning, com.privomex.xivley.databinding.SetUpProvisioningBinding::new);
        BINDINGS.put(com.luxproducts.thermostat.R.layout.fragment_provisioning_instructions, com.privomex.xivley.databinding.ProvisioningInstructionsBinding::new);
        BINDINGS.put(com.luxproducts.thermostat.R.layout.fragment_mode_control_popup, com.privomex.xivley.databinding.ModeControlBinding::new);
        BINDINGS.put(com.luxproducts.thermostat.R.layout.fragment_add_new_location, com.privomex.xivley.databinding.FragmentAddLocationBinding::new);
    }

    /**
     * Each call builds a new binding over the given root. A layout id outside the four registered
     * ones throws IllegalArgumentException naming the id, rather than returning null.
     */
    static ViewDataBinding bind(int layoutId, View root) {
        Function<View, ViewDataBinding> binder = BINDINGS.get(layoutId);
        if (binder == null) {
            throw new IllegalArgumentException("No binding for layout " + layoutId);
        }
        return binder.apply(root);
    }
}
