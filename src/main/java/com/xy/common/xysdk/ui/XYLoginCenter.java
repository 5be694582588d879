package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.xy.common.xysdk.XYSdk;

/** The logged-in session: who is logged in, and what follows a login or a logout. */
public class XYLoginCenter {

    private static XYLoginCenter instance;

    public static XYLoginCenter instance() {
        if (instance == null) {
            instance = new XYLoginCenter();
        }
        return instance;
    }

    /** Ends the logged-in session and opens the login screen. */
    public void logout(Context context) {
        XYSdk.userInfo = null;
        Intent intent = new Intent(context, XYLoginThemeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The real-name agreement dialog. */
    public void agreementDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setMessage("根据国家相关规定，游戏用户需完成实名认证")
                .setPositiveButton("确定", null)
                .show();
    }
}
