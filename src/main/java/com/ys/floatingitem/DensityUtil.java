/*
 * dpToPx forwards to DensityUtils.dipToPx, so both round dp to pixels the same way.
 */
package com.ys.floatingitem;

import android.content.Context;

import com.xy.common.xysdk.util.DensityUtils;

public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dipToPx(context, dp);
    }
}
