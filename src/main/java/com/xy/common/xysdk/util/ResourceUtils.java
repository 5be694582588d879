package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by type and name in the host app's package; 0 when absent.
 */
public class ResourceUtils {

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }
}
