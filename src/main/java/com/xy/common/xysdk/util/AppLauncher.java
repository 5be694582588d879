/*
 * Checks through the package manager whether another app is installed, and opens that app's
 * launcher screen. getInstance hands every caller the same stateless instance.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class AppLauncher {

    private static final AppLauncher INSTANCE = new AppLauncher();

    public static AppLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for the package's info with no flags; NameNotFoundException is how absence shows, so it
     * maps to false.
     */
    public boolean isAppInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app's launcher screen, if it has one. */
    public void launchApp(Activity activity, String pkg) {
        // Null when the package is missing or has no launcher entry; nothing is started then, and
        // no error is reported.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
