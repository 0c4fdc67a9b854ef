/*
 * Stand-in for androidx.fragment.app.FragmentTransaction under its R8-renamed name, over the
 * platform's android.app.FragmentTransaction, whose commit may be called from any thread.
 * Called members only.
 */
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class x {

    final android.app.FragmentTransaction transaction;

    x(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace */
    public x b(int containerViewId, e fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** addToBackStack */
    public x a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit */
    public int b() {
        return transaction.commit();
    }
}
