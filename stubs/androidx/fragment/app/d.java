/*
 * Stand-in for androidx.fragment.app.DialogFragment under its R8-renamed name. The dialog members
 * come from the platform's android.app.DialogFragment, which e runs on. Called members only.
 */
package androidx.fragment.app;

import android.app.Dialog;

public class d extends e {

    /** setCancelable */
    public final void a(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** setStyle */
    public final void a_(int style, int theme) {
        setStyle(style, theme);
    }

    /** getDialog */
    public final Dialog c() {
        return getDialog();
    }

    /** dismiss */
    public final void b() {
        dismiss();
    }

    /** dismiss, as the close button calls it */
    public final void m_() {
        dismiss();
    }

    /** show in the given transaction */
    public final int a(x transaction, String tag) {
        return show(transaction.transaction, tag);
    }
}
