/*
 * Static helpers that read the screen height, a theme colour and the status bar height from system
 * or theme resources.
 */
package com.solvito.newer.tiku.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class BaseUtils {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The colour that the context's theme sets for a colour attribute. */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // With resolveRefs true, references are followed, so for a plain colour attribute data
        // holds its ARGB value.
        return value.data;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is not found, and the height is then returned
        // as 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
