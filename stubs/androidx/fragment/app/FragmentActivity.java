/*
 * Stand-in for androidx.fragment.app.FragmentActivity: the fragment host, on the platform's
 * Activity and FragmentManager, and the owner of the activity's ViewModelStore.
 */
package androidx.fragment.app;

import android.app.Activity;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class FragmentActivity extends Activity implements ViewModelStoreOwner {

    private ViewModelStore viewModelStore;

    @SuppressWarnings("deprecation")
    public o getSupportFragmentManager() {
        return new o(getFragmentManager());
    }

    @Override
    public ViewModelStore getViewModelStore() {
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
        return viewModelStore;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModelStore != null && !isChangingConfigurations()) {
            viewModelStore.clear();
        }
    }
}
