/*
 * Converts a density-independent size to screen pixels, rounding to the nearest whole pixel.
 */
package com.gartaro.tools;

import android.content.Context;

public class Tools {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
