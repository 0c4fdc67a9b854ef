/*
 * Stand-in for the options picker library's select listener: hears the chosen positions and the
 * submit view.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
