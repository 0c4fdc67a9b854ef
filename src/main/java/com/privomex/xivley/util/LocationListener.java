/*
 * Adds a global layout listener to the activity's content view. On each layout pass, it compares
 * the visible window frame with the height of the root view to decide whether the keyboard is
 * showing, and it calls the callback only when that answer changes. The root and the listener are
 * static, so starting on a new screen first removes the old listener, and stopListening has to be
 * called when the screen goes away.
 */
package com.privomex.xivley.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches one screen's layout for the soft keyboard showing (true) or hiding (false); one screen
 * at a time.
 */
public class LocationListener {

    public interface KeyboardCallback {
        void onKeyboardChanged(boolean visible);
    }

    private static View root;
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static void startListening(Activity activity, KeyboardCallback callback) {
        stopListening();
        root = activity.findViewById(android.R.id.content);
        // A one-element array lets the lambda update the last reported state. It starts as false,
        // so a keyboard that is already open is reported on the first layout pass.
        final boolean[] visible = {false};
        layoutListener = () -> {
            Rect frame = new Rect();
            root.getWindowVisibleDisplayFrame(frame);
            int height = root.getRootView().getHeight();
            // The keyboard covers more than a quarter of the screen while it shows
            boolean shown = height - frame.bottom > height / 4;
            if (shown != visible[0]) {
                visible[0] = shown;
                callback.onKeyboardChanged(shown);
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void stopListening() {
        // Does nothing when no listener is attached, so calling it again has no effect.
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            root = null;
            layoutListener = null;
        }
    }
}
