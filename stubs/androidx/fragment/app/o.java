/*
 * Stand-in for androidx.fragment.app.FragmentManager under its R8-renamed name, over the
 * platform's android.app.FragmentManager. Called members only.
 */
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class o {

    private final android.app.FragmentManager fragmentManager;

    o(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** beginTransaction */
    public x a() {
        return new x(fragmentManager.beginTransaction());
    }
}
