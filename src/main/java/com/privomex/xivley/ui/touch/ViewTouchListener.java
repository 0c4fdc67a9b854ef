/*
 * Sorts each touch event by its masked action and calls the matching hook. The hooks do nothing
 * here, so subclasses override the ones they need.
 */
package com.privomex.xivley.ui.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands a view's touches to three hooks: down, up and move.
 */
public class ViewTouchListener implements View.OnTouchListener {

    public ViewTouchListener(Context context) {
    }

    public void onTouchDown() {
    }

    public void onTouchUp() {
    }

    public void onTouchMove() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getActionMasked strips the pointer index bits, so multi-touch events still match; other
        // actions, such as CANCEL, call no hook.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove();
                break;
        }
        // Always reports the touch as consumed, so the view's own click and long-press handling
        // never receives it.
        return true;
    }
}
