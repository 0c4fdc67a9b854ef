/*
 * Shows alert dialogs and holds at most one loader and one progress dialog in fields. Each show
 * first dismisses the previous dialog of its kind, and each dismiss clears its field. The class
 * also sends the app-internal mode-changed broadcast and converts dp to pixels. The single
 * instance is created lazily under the class lock.
 */
package com.privomex.xivley.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Shows the app's messages, loaders and progress dialogs; one loader and one progress dialog at a
 * time. Dismissing may be called from any thread.
 */
@SuppressWarnings("deprecation")
public class DialogManager {

    public static final String ACTION_MODE_CHANGED = "com.luxproducts.thermostat.MODE_CHANGED";

    private static DialogManager instance;
    private ProgressDialog loader;
    private ProgressDialog progressDialog;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void showMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showAlertDialog(Activity activity, String message, DialogInterface.OnClickListener onOk) {
        // Not cancelable, so neither back nor an outside tap closes it; onOk runs only when OK is
        // pressed.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .setCancelable(false)
                .show();
    }

    public void showLoader(Context context) {
        dismissLoader();
        // Indeterminate, with no title or message, and not cancelable: only dismissLoader closes
        // it.
        loader = ProgressDialog.show(context, null, null, true, false);
    }

    public void dismissLoader() {
        if (loader != null) {
            loader.dismiss();
            loader = null;
        }
    }

    public void showProgressDialog(Activity activity, String message) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, message, true, false);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Tells the app's screens that the system mode was changed.
     */
    public void notifyModeChange(Context context) {
        // setPackage limits delivery to this app's own receivers.
        context.sendBroadcast(new Intent(ACTION_MODE_CHANGED).setPackage(context.getPackageName()));
    }

    public float dpToPx(Context context, float dp) {
        // Scales by the display density: at density 2.0, 16 dp gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
