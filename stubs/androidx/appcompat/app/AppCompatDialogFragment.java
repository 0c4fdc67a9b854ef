/*
 * Stand-in for androidx.appcompat.app.AppCompatDialogFragment, on the dialog fragment stand-in,
 * so that one fragment host runs every screen.
 */
package androidx.appcompat.app;

public class AppCompatDialogFragment extends androidx.fragment.app.d {
}
