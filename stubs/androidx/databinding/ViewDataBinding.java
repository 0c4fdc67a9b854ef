/*
 * Stand-in for androidx.databinding.ViewDataBinding: a layout's views, found once by id. The
 * bindings themselves are generated code of the app (com.privomex.xivley.databinding).
 */
package androidx.databinding;

import android.view.View;

/**
 * Unlike the library class, this keeps only the root, with no pending bindings or lifecycle owner.
 */
public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
