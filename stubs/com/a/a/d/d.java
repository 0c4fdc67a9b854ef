/*
 * Stand-in for the options picker library's select listener (R8-renamed com.a.a.d.d): hears the
 * chosen positions and the submit view.
 */
package com.a.a.d;

import android.view.View;

public interface d {

    /** onOptionsSelect */
    void a(int options1, int options2, int options3, View v);
}
