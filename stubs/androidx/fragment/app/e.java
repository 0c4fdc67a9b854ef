/*
 * Stand-in for androidx.fragment.app.Fragment under its R8-renamed name, which no registry serves.
 * It runs on the platform's android.app.DialogFragment, which acts as a plain fragment when it is
 * added to a container, so one fragment host runs every screen. Called members only.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("deprecation")
public class e extends android.app.DialogFragment {

    @Override
    public void onAttach(Context context) {
        a(context);
    }

    /** onAttach */
    public void a(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        b(savedInstanceState);
    }

    /** onCreate */
    public void b(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return b(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View b(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    /** onViewCreated */
    public void a(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        J();
    }

    /** onResume */
    public void J() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        L();
    }

    /** onDestroyView */
    public void L() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        j();
    }

    /** onDestroy */
    public void j() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        f();
    }

    /** onDetach */
    public void f() {
        super.onDetach();
    }

    /** getArguments */
    public final Bundle p() {
        return getArguments();
    }

    /** setArguments */
    public final void g(Bundle args) {
        setArguments(args);
    }

    /** getActivity, as the host */
    public final FragmentActivity v() {
        return (FragmentActivity) getActivity();
    }

    public final FragmentActivity requireActivity() {
        FragmentActivity activity = v();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    /** getResources */
    public final Resources x() {
        return getResources();
    }

    /** getContext */
    public final Context s() {
        return getContext();
    }

    /** isAdded */
    public final boolean B() {
        return isAdded();
    }

    /** getString */
    public final String b(int resId) {
        return getString(resId);
    }

    /** startActivity */
    public final void a(Intent intent) {
        startActivity(intent);
    }
}
