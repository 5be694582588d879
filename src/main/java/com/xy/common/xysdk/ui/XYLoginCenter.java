package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.AccountRecord;
import com.xy.common.xysdk.DialogHelper;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.AccountStore;
import com.ys.floatingitem.FloatingState;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import java.util.Map;

/** The logged-in session: who is logged in, and what follows a login or a logout. */
public class XYLoginCenter {

    private static XYLoginCenter instance;
    private XYUserInfo loginUser;

    public static XYLoginCenter instance() {
        if (instance == null) {
            instance = new XYLoginCenter();
        }
        return instance;
    }

    /** Ends the logged-in session and opens the login screen. */
    public void logout(Context context) {
        XYFloatingItems.destroy();
        FloatingState.isMenuShown = false;
        loginUser = null;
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

    /** The user becomes the logged-in user, the account is kept on the device, the login screen closes. */
    public void completeLogin(Activity activity, XYUserInfo user) {
        loginUser = user;
        XYSdk.userInfo = user;
        new AccountStore(activity).saveAccount(new AccountRecord(user.account, user.password,
                System.currentTimeMillis(), user.id, user.token, user.type));
        activity.finish();
        // The ball on the game's screen is the logged-in player's way to the account screen.
        if (StringUtils.gameActivity != null) {
            XYFloatingItems.create(StringUtils.gameActivity);
        }
    }

    public boolean isLogined() {
        return loginUser != null;
    }

    public XYUserInfo getLoginUser() {
        return loginUser;
    }

    public void reportLogin(Context context, XYUserInfo user) {
        reportEvent(context, user, "login");
    }

    /** Reports the user's event to the server; the answer is not waited for. */
    public void reportEvent(Context context, XYUserInfo user, String event) {
        Soul.loopGet(StringUtils.AESencryption(context, new StringBuilder().append("uid=" + user.id)
                .append("&account=" + user.account).append("&event=" + event), "https://www.gamesdk.example/sdkv2/data/report"))
                .execute(new JsonCallback<XYCommonResp<Object>>(new TypeToken<XYCommonResp<Object>>() {}) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<Object>> response) {
                    }
                });
    }

    /**
     * Offers the token app: fetches its download address into StringUtils.downloadUrl/fileMd5,
     * then asks for StringUtils.permissionsREAD; the screen's onRequestPermissionsResult downloads.
     */
    public void getVDownload(final Activity activity) {
        Soul.loopGet(StringUtils.AESencryption(activity, new StringBuilder().append("app=com.xy.mobiletoken"),
                "https://www.gamesdk.example/sdkv2/app/download"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, activity) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        XYCommonResp<EncryptedPayload> resp = response.body();
                        if (!resp.isSuccess()) {
                            DialogHelper.showMessage(activity, resp.msg, 2);
                            return;
                        }
                        Map<?, ?> app = new Gson().fromJson(StringUtils.AESdecrypt(resp.result.data, resp.result.key), Map.class);
                        StringUtils.downloadUrl = (String) app.get("url");
                        StringUtils.fileMd5 = (String) app.get("md5");
                        activity.requestPermissions(StringUtils.permissionsREAD, 0x1003);
                    }
                });
    }

    /** Asks the server for the notice of that place and shows it, if there is one, in a dialog. */
    public void isShowWindow(final Activity activity, String place) {
        String uid = XYSdk.userInfo != null ? XYSdk.userInfo.id : "";
        Soul.loopGet(StringUtils.AESencryption(activity, new StringBuilder().append("place=" + place).append("&uid=" + uid),
                "https://www.gamesdk.example/sdkv2/notice/window"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, activity) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        XYCommonResp<EncryptedPayload> resp = response.body();
                        if (!resp.isSuccess() || activity.isFinishing()) {
                            return;
                        }
                        Map<?, ?> notice = new Gson().fromJson(StringUtils.AESdecrypt(resp.result.data, resp.result.key), Map.class);
                        if (notice.get("content") != null) {
                            new AlertDialog.Builder(activity).setTitle((String) notice.get("title"))
                                    .setMessage((String) notice.get("content")).setPositiveButton("确定", null).show();
                        }
                    }
                });
    }
}
