/*
 * Drives one-tap phone-number login through the CtAuth SDK. init2 sets up the SDK when an app id
 * and key are configured. checkPreLogin records in StringUtils.isOneClickLogin whether one-tap
 * login is available and keeps the pre-login accessCode. openAuthPage shows a small centered auth
 * page styled from XYTheme, and a successful auth yields an authCode. Both codes are sent
 * encrypted to the server, the encrypted reply is decrypted into the global XYSdk.userInfo, and
 * login finishes through XYLoginCenter. checkPreLogin must succeed before openAuthPage, or the
 * request carries a null accessCode; most failure paths close the auth page and fall back to
 * XYLoginThemeActivity.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.PrivacyAgreementConfig;
import cn.com.chinatelecom.account.sdk.ResultListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.AssetBitmapLoader;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.DialogHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.LogUtils;
import com.ys.floatingitem.DensityUtil;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose two fields, accessCode and authCode, carry state from the pre-login and the auth
 * page into the server request.
 */
public class OneClickLogin {
    private static OneClickLogin instance;

    private OneClickLogin() {
    }

    public static OneClickLogin getInstance() {
        // Creates the instance on the first call and returns that same object on every later call.
        if (instance == null) {
            instance = new OneClickLogin();
        }
        return instance;
    }

    public void init2(Application application) {
        try {
            // The SDK is only initialized when both the app id and the app key are present; any
            // exception from init is printed and swallowed, leaving the SDK uninitialized.
            if (XYSdk.config.isTYAppid() && XYSdk.config.isTYAppkey()) {
                CtAuth.getInstance().init(application, XYSdk.config.tyappid, XYSdk.config.tyappkey, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written only by a successful pre-login in checkPreLogin; fetchAuthUserInfo sends this field,
     * so it stays null until a pre-login has succeeded.
     */
    String accessCode;

    public void checkPreLogin(final Context context) {
        // The context is cast to Activity, so callers must pass an Activity or the cast throws.
        if (!StringUtils.isNetworkConnected((Activity) context)) {
            StringUtils.isOneClickLogin = false;
            return;
        }
        // Without network or without both CtAuth credentials, one-tap login is marked unavailable
        // and the SDK is never asked.
        if (!XYSdk.config.isTYAppid() || !XYSdk.config.isTYAppkey()) {
            StringUtils.isOneClickLogin = false;
            return;
        }
        CtAuth.getInstance().requestPreLogin(null, new ResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The SDK reply is a JSON string whose integer result field is 0 on success,
                    // with the payload as a nested JSON string under data.
                    int code = jsonObject.getInt("result");
                    if (code == 0) {
                        StringUtils.isOneClickLogin = true;
                        JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                        String operatorType = jsonData.getString("operatorType");
                        int expiredTime = jsonData.getInt("expiredTime");
                        accessCode = jsonData.getString("accessCode");
                    } else {
                        String msg = jsonObject.getString("msg");
                        Log.e("tysdk", msg);
                        StringUtils.isOneClickLogin = false;
                    }

                } catch (JSONException e) {
                    // A reply that cannot be parsed, or lacks an expected key, also marks one-tap
                    // login as unavailable.
                    StringUtils.isOneClickLogin = false;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Filled from a successful auth-page result and read by fetchAuthUserInfo.
     */
    private String authCode;

    public void openAuthPage(final BaseControlActivity activity, final boolean isLogin) {
                AuthPageConfig authPageConfig = buildAuthPageConfig(activity);
                AuthViewConfig authViewConfig = buildAuthViewConfig(activity);
                // The mini auth activity is opened with layouts, view ids and styling built below;
                // the listener receives the outcome as a JSON string like the pre-login reply.
                CtAuth.getInstance().openMiniAuthActivity(activity, authPageConfig, authViewConfig, new ResultListener() {
                    @Override
                    public void onResult(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("result");
                            if (code == 0) {
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                String operatorType = jsonData.getString("operatorType");
                                int expiredTime = jsonData.getInt("expiredTime");
                                // This local shadows the field, so the accessCode from the auth
                                // result is not stored; only authCode is kept for the server call.
                                String accessCode = jsonData.getString("accessCode");
                                authCode = jsonData.getString("authCode");

                                fetchAuthUserInfo(activity, isLogin);
                            } else {
                                String msg = jsonObject.getString("msg");
                                LogUtils.log("code:" + code + "||msg:" + msg);
                                // Every non-zero result closes the auth page before deciding what
                                // to show next.
                                CtAuth.getInstance().finishMiniAuthActivity();
                                // Results 80200 and 80201 switch straight to the regular login
                                // theme screen; any other code shows the SDK message in a dialog
                                // and stays on the current activity.
                                if (code == 80200 || code == 80201) {
                                    StringUtils.isHideLogin = false;
                                    openLoginTheme(isLogin, activity);
                                } else {
                                    DialogHelper.showMessage(activity, msg, 2);
                                    StringUtils.isHideLogin = false;
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed result is only printed here; the auth page is not closed
                            // on this path.
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void fetchAuthUserInfo(final BaseControlActivity activity, final boolean isLogin) {
        // The query string carries the stored accessCode and authCode and is passed with the
        // endpoint to AESencryption, which supplies the request for Soul.loopGet; the reply is
        // typed as XYCommonResp wrapping an EncryptedPayload.
        Soul.loopGet(StringUtils.AESencryption(activity, new StringBuilder()
                .append("&accessCode=" + accessCode)
                .append("&authCode=" + authCode), "https://login.example/api/autoLogin/getAuthUserInfo"))
                .execute(new JsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {}) {

            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                try {
                    XYCommonResp<EncryptedPayload> resp = response.body();
                    // On success isHideLogin is set to true and the auth page is closed before the
                    // user data is decoded.
                    if (response.body().isSuccess()) {
                        StringUtils.isHideLogin = true;
                        CtAuth.getInstance().finishMiniAuthActivity();
                        // The payload holds ciphertext and its key together; the decrypted text is
                        // JSON parsed into XYUserInfo and replaces the global XYSdk.userInfo.
                        String loginHttp = StringUtils.AESdecrypt(resp.result.data, resp.result.key);
                        LogUtils.log("loginHttp: user info received");
                        XYSdk.userInfo = new Gson().fromJson(loginHttp, XYUserInfo.class);
                        // The phone number becomes the account name, and type is fixed to "1" for
                        // logins made this way.
                        XYSdk.userInfo.account = XYSdk.userInfo.mobile;
                        XYSdk.userInfo.type = "1";
                        // Any status other than "0" goes to activity.showCode with the status
                        // parsed as an int; a non-numeric status throws and ends in the catch
                        // block below.
                        if (!TextUtils.equals(XYSdk.userInfo.status, "0")) {
                            activity.showCode(Integer.parseInt(XYSdk.userInfo.status), "0", 0,
                                    XYSdk.userInfo.verifyId,
                                    new XY2LoginCallBack() {
                                        @Override
                                        public void success(String msg) {
                                            // Once showCode reports success, the same
                                            // report-then-complete sequence as the direct path
                                            // runs.
                                            if (XYSdk.userInfo.isRegistered()) {
                                                XYLoginCenter.instance().reportEvent(activity, XYSdk.userInfo, "register");
                                            } else {
                                                XYLoginCenter.instance().reportLogin(activity, XYSdk.userInfo);
                                            }
                                            XYLoginCenter.instance().completeLogin(activity, XYSdk.userInfo);
                                        }

                                        @Override
                                        public void fail() {

                                        }
                                    });
                            // Returning here keeps login from completing before showCode reports
                            // success.
                            return;
                        }

                        // Registered users are reported with a "register" event, others with a
                        // login report; completeLogin runs afterwards in both cases.
                        if (XYSdk.userInfo.isRegistered()) {
                            XYLoginCenter.instance().reportEvent(activity, XYSdk.userInfo, "register");
                        } else {
                            XYLoginCenter.instance().reportLogin(activity, XYSdk.userInfo);
                        }
                        XYLoginCenter.instance().completeLogin(activity, XYSdk.userInfo);
                    } else {
                        // A server-side failure closes the auth page, shows the server message and
                        // falls back to the login theme screen.
                        StringUtils.isHideLogin = false;
                        CtAuth.getInstance().finishMiniAuthActivity();
                        LogUtils.log("code msg:" + resp.msg);
                        DialogHelper.showMessage(activity, resp.msg, 2);
                        openLoginTheme(isLogin, activity);
                    }

                } catch (Exception e) {
                    // Any exception in handling, such as a null body, failed decryption or bad
                    // JSON, is treated as a login error and takes the same fallback as a server
                    // failure.
                    e.printStackTrace();
                    StringUtils.isHideLogin = false;
                    CtAuth.getInstance().finishMiniAuthActivity();
                    DialogHelper.showMessage(activity, "登陆异常", 2);
                    openLoginTheme(isLogin, activity);
                }
            }
        });
    }

    private void openLoginTheme(boolean isLogin, BaseControlActivity activity) {
        // The current activity is finished after the login theme screen is started, so back
        // navigation does not return to it.
        activity.startActivity(new Intent(activity, XYLoginThemeActivity.class));
        activity.finish();
    }

////////////一键登录UI配置------------

    /**
     * 构建授权页界面
     */
    private AuthPageConfig buildAuthPageConfig(Context context) {
        // 授权页activity布局id
        int authActivityLayoutId = 0;
        // A skin name containing "default" selects the white layout; every other skin gets the
        // black one.
        if (AssetBitmapLoader.skinName.contains("default")) {
            //白色
            authActivityLayoutId = ResourceUtils.getId(context, "layout", "ct_account_mini_auth_activity_dynamic_white");
        } else {
            //黑色
            authActivityLayoutId = ResourceUtils.getId(context, "layout", "ct_account_mini_auth_activity_dynamic_black");
        }
        // 授权页activity相关控件id
        int gobackViewId = ResourceUtils.getId(context, "id", "ct_account_nav_goback");
        int desensPhoneViewId = ResourceUtils.getId(context, "id", "ct_account_desensphone");
        // The brand view and switch-account view ids are left as 0 instead of being looked up by
        // name.
        int brandViewId = 0;

        // All ids are looked up by resource name at runtime, so the layouts must define views with
        // exactly these names.
        int loginBtnViewId = ResourceUtils.getId(context, "id", "ct_account_login_btn");
        int loginLoadingViewId = ResourceUtils.getId(context, "id", "ct_account_login_loading");
        int loginTextViewId = ResourceUtils.getId(context, "id", "ct_account_login_text");
        int otherLoginViewId = ResourceUtils.getId(context, "id", "ct_account_other_login_way");
        int switchAccountViewId = 0;
        int privacyTextViewId = ResourceUtils.getId(context, "id", "ct_auth_privacy_text");

        int webActivityLayoutId = ResourceUtils.getId(context, "layout", "ct_account_privacy_webview_activity");
        int webViewBackViewId = ResourceUtils.getId(context, "id", "ct_account_webview_goback");
        int loadingProgressViewId = ResourceUtils.getId(context, "id", "ct_account_progressbar_gradient");
        int webViewId = ResourceUtils.getId(context, "id", "ct_account_webview");

        // 构造授权页配置对象
        AuthPageConfig authPageConfig = new AuthPageConfig.Builder()
                .setAuthActivityLayoutId(authActivityLayoutId)
                .setAuthActivityViewIds(gobackViewId, desensPhoneViewId, brandViewId,
                        loginBtnViewId, loginLoadingViewId, loginTextViewId, otherLoginViewId, switchAccountViewId,
                        privacyTextViewId)
                .setMiniAuthActivityStyle(DensityUtil.dpToPx(context, XYTheme.UIWidth), DensityUtil.dpToPx(context, XYTheme.UIHeight), Gravity.CENTER)
                .setWebviewActivityLayoutId(webActivityLayoutId)
                .setWebviewActivityViewIds(webViewBackViewId, loadingProgressViewId, webViewId)
                .setStartActivityTransition(ResourceUtils.getId(context, "anim", "push_bottom_in"), 0)
                .setFinishActivityTransition(0, ResourceUtils.getId(context, "anim", "push_bottom_out"))
                .build();
        return authPageConfig;
    }

    /**
     * 构建授权页页面view元素
     */
    private AuthViewConfig buildAuthViewConfig(Context context) {
        // 授权页视图元素创建
        AuthViewConfig authViewConfig = new AuthViewConfig.Builder()
                //授权页导航栏视图配置
                .setNavParentView(ResourceUtils.getId(context, "id", "ct_account_nav_layout"),
                        Color.TRANSPARENT)
                .setNavGoBackView(ResourceUtils.getId(context, "id", "ct_account_nav_goback"),
                        ResourceUtils.getId(context, "drawable", "ct_account_mini_auth_goback"))
                .setNavTitleView(ResourceUtils.getId(context, "id", "ct_account_nav_title"),
                        "免密登录", Color.parseColor(XYTheme.primaryColor), XYTheme.loginTipSize)
                //授权页号码栏视图配置
                .setDesinNumberView(ResourceUtils.getId(context, "id", "ct_account_desensphone"),
                        Color.parseColor(XYTheme.secondaryColor), XYTheme.loginTipSize, dipToPx(context, 60.0F))
                // 授权页登录按钮视图配置
                .setLoginParentView(ResourceUtils.getId(context, "id", "ct_account_login_btn"),
                        0, 0, dipToPx(context, XYTheme.payWidth), dipToPx(context, XYTheme.payHeight),dipToPx(context, 100.0F))
                .setLoginBtnView(ResourceUtils.getId(context, "id", "ct_account_login_text"), "本机号码一键登录",
                        Color.parseColor(XYTheme.buttonColor), XYTheme.buttonSize)
                .setLoginLoadingView(ResourceUtils.getId(context, "id", "ct_account_login_loading"),
                        ResourceUtils.getId(context, "drawable", "ct_account_login_loading_icon"))
                // 授权页切换其他方式登录视图配置
                .setOtherLoginView(ResourceUtils.getId(context, "id", "ct_account_other_login_way"),
                        dipToPx(context, 150.0F),  "其他登录方式", Color.parseColor(XYTheme.mainColor), 12, false)
                // 授权页隐私协议动态配置视图
                .setPrivacyParentView(ResourceUtils.getId(context, "id", "ct_auth_privacy_layout"),
                        dipToPx(context, 12.0F))
                .setPrivacyTextViewConfig(ResourceUtils.getId(context, "id", "ct_auth_privacy_text_dynamic"), 0,
                        buildPrivacyConfig(context))
                //授权页隐私协议界面配置
                .setPrivacyWebviewActivity(
                        ResourceUtils.getId(context, "id", "ct_account_webview_nav_layout"),
                        ResourceUtils.getId(context, "id", "ct_account_webview_nav_title"))
                .setPrivacyGoBackResId(ResourceUtils.getId(context, "id", "ct_account_webview_goback")
                        , ResourceUtils.getId(context, "drawable", "ct_account_auth_goback_selector"))
                .build();
        return authViewConfig;
    }

    /**
     * Builds the privacy text shown under the login button, with the app's own agreement link plus
     * fixed links for two carriers.
     */
    private static PrivacyAgreementConfig buildPrivacyConfig(Context context) {

        // A null privacyUrl on the shared settings object is replaced with an empty string there,
        // so later readers of settings also see "" rather than null.
        if (XYSdk.settings != null && XYSdk.settings.privacyUrl == null) {
            XYSdk.settings.privacyUrl = "";
        }

        // 隐私协议视图动态配置
        PrivacyAgreementConfig privacyAgreementConfig = new PrivacyAgreementConfig();
        privacyAgreementConfig.privacyText = "登录即同意$OAT与$CAT并授权本应用获取本机号码";
        privacyAgreementConfig.privacyTextColor = Color.parseColor(XYTheme.secondaryColor);
        privacyAgreementConfig.privacyTextSize = XYTheme.giftSize;
        privacyAgreementConfig.operatorAgreementTitleColor = Color.parseColor(XYTheme.highLevelColor);
        privacyAgreementConfig.customAgreementTitle = "《用户协议及隐私协议》";
        // With no settings object at all, the custom agreement link is an empty string.
        privacyAgreementConfig.customAgreementLink = XYSdk.settings != null ? XYSdk.settings.privacyUrl : "";
        privacyAgreementConfig.customAgreementTitleColor = Color.parseColor(XYTheme.highLevelColor);

        // 中国移动
        privacyAgreementConfig.chinaMobileTitle = "《中国移动认证服务协议》";
        privacyAgreementConfig.chinaMobileUrl = "https://wap.cmpassport.com/resources/html/contract.html";
        // 中国联通
        privacyAgreementConfig.chinaUnicomTitle = "《中国联通服务条款及隐私协议》";
        privacyAgreementConfig.chinaUnicomUrl = "https://ms.zzx9.cn/html/oauth/protocol.html";
        return privacyAgreementConfig;
    }

    /**
     * Converts dp to whole pixels with the screen density and rounds to nearest, e.g. 60 dp at
     * density 2.0 gives 60 * 2.0 + 0.5 = 120.5, cast to 120; 12 dp at density 1.5 gives 18.5, cast
     * to 18.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
