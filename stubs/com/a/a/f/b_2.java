/*
 * Stand-in for the options picker library's picker view (R8-renamed com.a.a.f.b_2): shows a title,
 * a wheel of the options and the submit button over the builder's decor view; submit closes it
 * and reports the wheel's position to the select listener.
 */
package com.a.a.f;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.a.a.b.a_2;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    private final a_2 builder;
    private List<String> options = new ArrayList<>();
    private String title;

    public b_2(a_2 builder) {
        this.builder = builder;
    }

    /** setPicker */
    public void a(List<String> options) {
        this.options = options;
    }

    /** setTitleText */
    public void a(String title) {
        this.title = title;
    }

    /** show */
    public void d() {
        LinearLayout panel = new LinearLayout(builder.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(builder.context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        NumberPicker wheel = new NumberPicker(builder.context);
        if (!options.isEmpty()) {
            wheel.setDisplayedValues(options.toArray(new String[0]));
            wheel.setMaxValue(options.size() - 1);
        }
        Button submit = new Button(builder.context);
        submit.setText(builder.submitText);
        panel.addView(titleView);
        panel.addView(wheel);
        panel.addView(submit);

        // A dimmed layer over the screen keeps touches off the views below while the picker shows
        FrameLayout overlay = new FrameLayout(builder.context);
        overlay.setBackgroundColor(0x80000000);
        overlay.setClickable(true);
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        builder.decorView.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        submit.setOnClickListener(v -> {
            builder.decorView.removeView(overlay);
            if (!options.isEmpty()) {
                builder.listener.a(wheel.getValue(), 0, 0, v);
            }
        });
    }
}
