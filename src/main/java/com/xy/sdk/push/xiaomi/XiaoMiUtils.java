/*
 * Registers this app with the Xiaomi MiPush service, but only from the app's main process, and
 * lets callers attach an alias to the registration. init runs the process check in shouldInit
 * before calling registerPush; setAlias forwards straight to MiPushClient.
 */
package com.xy.sdk.push.xiaomi;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XiaoMiUtils {

    public static void init(Application application, String xmPushAppId, String xmPushAppKey) {
        if (shouldInit(application)) {
            MiPushClient.registerPush(application, xmPushAppId, xmPushAppKey);
        }
    }

    /**
     * Returns true only when the running-process list has an entry with this process's pid whose
     * name equals the package name. For example, a secondary process named "pkg:push" fails the
     * name check, so init does nothing there.
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void setAlias(Context context, String alias) {
        MiPushClient.setAlias(context, alias, null);
    }
}
