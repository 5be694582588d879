package com.xy.common.xysdk.util;

import android.content.Context;

/** The SDK's small preferences. */
public class SpUtils {

    private static final String NAME = "xy_sdk";

    /** The name of the last fully downloaded update file, "" when there is none. */
    public static String getDownloadName(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("download_name", "");
    }

    public static void setDownloadName(Context context, String name) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("download_name", name).apply();
    }
}
