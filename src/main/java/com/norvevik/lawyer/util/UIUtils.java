/*
 * Converts dp to whole pixels by display density, rounding: 10 dp at density 1.5 gives 15.
 */
package com.norvevik.lawyer.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class UIUtils {

    public static int dpToPx(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
