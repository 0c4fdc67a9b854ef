/*
 * Stand-in for the options picker library's builder (R8-renamed com.a.a.b.a_2): the picker's
 * context, select listener, the view it shows over and the submit button's word.
 */
package com.a.a.b;

import android.content.Context;
import android.view.ViewGroup;

import com.a.a.d.d;
import com.a.a.f.b_2;

public class a_2 {

    public final Context context;
    public final d listener;
    public ViewGroup decorView;
    public String submitText;

    public a_2(Context context, d listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setDecorView */
    public a_2 a(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    /** setSubmitText */
    public a_2 a(String submitText) {
        this.submitText = submitText;
        return this;
    }

    /** build */
    public b_2 a() {
        return new b_2(this);
    }
}
