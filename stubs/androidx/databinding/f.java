/*
 * Stand-in for androidx.databinding.DataBindingUtil under its R8-renamed name.
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class f {

    /** inflate */
    public static <T extends ViewDataBinding> T a(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent);
    }
}
