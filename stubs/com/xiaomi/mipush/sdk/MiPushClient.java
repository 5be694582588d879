package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the MiPush client, which is not served by any registry here. It registers with no
 * push service: it keeps what the app gave it in the public fields below, where a run can read it.
 */
public class MiPushClient {

    public static String appId;
    public static String appKey;
    public static String alias;
    public static int registerCount;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
        registerCount++;
    }

    public static void setAlias(Context context, String alias, String category) {
        MiPushClient.alias = alias;
    }
}
