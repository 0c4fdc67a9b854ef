/*
 * Stand-in for androidx.core.content.res.ResourcesCompat under its R8-renamed name; hands on to
 * the real androidx.core.
 */
package androidx.core.a.a;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

public class f {

    /** getDrawable */
    public static Drawable a(Resources resources, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, id, theme);
    }
}
