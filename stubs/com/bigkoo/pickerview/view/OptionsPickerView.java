/*
 * Stand-in for the options picker library's picker view, which no registry serves: shows a title,
 * a wheel of the options and the submit button over the builder's decor view; submit closes it
 * and reports the wheel's position to the select listener.
 */
package com.bigkoo.pickerview.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private List<T> options = new ArrayList<>();
    private String title;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void show() {
        LinearLayout panel = new LinearLayout(builder.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(builder.context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        NumberPicker wheel = new NumberPicker(builder.context);
        if (!options.isEmpty()) {
            String[] labels = new String[options.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.valueOf(options.get(i));
            }
            wheel.setDisplayedValues(labels);
            wheel.setMaxValue(options.size() - 1);
        }
        // Only a submit button is built; the library's picker also has a cancel button.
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
        // A null decor view fails here, whereas the library falls back to the activity's own decor
        // view.
        builder.decorView.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        submit.setOnClickListener(v -> {
            builder.decorView.removeView(overlay);
            if (!options.isEmpty()) {
                builder.listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
            }
        });
    }
}
