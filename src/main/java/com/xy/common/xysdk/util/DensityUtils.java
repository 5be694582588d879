package com.xy.common.xysdk.util;

import android.content.Context;

public class DensityUtils {

    /** Rounds to the nearest pixel: 25dp at density 1.5 is 37.5 + 0.5, so 38. */
    public static int dipToPx(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, int dpValue) {
        return dipToPx(context, dpValue);
    }
}
