package com.xy.common.xysdk;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/** Tells the user something. Types: 1 notice, 2 failure, 3 success; a failure stays longer. */
public class DialogHelper {

    public static void showToast(Context context, String msg, int type) {
        Toast.makeText(context, msg, type == 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String msg, int type) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static void showTip(Context context, String msg) {
        showToast(context, msg, 1);
    }
}
