/*
 * Stand-in for androidx.core.content.ContextCompat under its R8-renamed name; hands on to the
 * real androidx.core.
 */
package androidx.core.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class a_2 {

    /** getDrawable */
    public static Drawable a(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
