/*
 * Shows a screen where the logged-in user enters a dynamic code from a token app to finish login.
 * onCreate inflates the layout and looks up every view by resource name, initDatas styles them
 * from XYTheme and shows the account, and setListeners wires the back, code and OK buttons. The
 * code button opens the token app if it is installed, or starts the login center's download flow,
 * which ends in the permission callback starting an APK download. Submitting sends an encrypted
 * request, decrypts the reply, writes the new token and status into the shared XYSdk.userInfo, and
 * then either reports success or asks for another verification step.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.ApkDownloader;
import com.xy.common.xysdk.AssetBitmapLoader;
import com.xy.common.xysdk.DialogHelper;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.LoginResult;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.AppLauncher;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

public class XYDynamicPaswActivity extends BaseControlActivity {

    /**
     * Holds this activity once onCreate has run; dialogs, install checks and click logging use it,
     * including from inside the anonymous listeners.
     */
    private Context activityContext;

    private LinearLayout rootLayout;
    private RelativeLayout backgroundLayout;
    private XY_CodeView codeView;
    private TextView accountView;
    private Button getCodeButton;
    private Button okButton;
    private ImageView closeButton;
    private ImageView backButton;
    private TextView titleView;
    private TextView promptView;
    /**
     * The code read from codeView at the moment OK is pressed; it is not checked for length or
     * emptiness before it is sent.
     */
    private String inputCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime through ResourceUtils, so these
        // strings must match the names in the packaged resources.
        setContentView(ResourceUtils.getResId(this, "layout", "activity_dynamic_pasw"));
        activityContext = this;

        rootLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_xydynamic_bg"));

        backgroundLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_xydynamic_bg"));
        promptView = findViewById(ResourceUtils.getResId(this, "id", "tv_prompt"));
        codeView = findViewById(ResourceUtils.getResId(this, "id", "xyyou_verification_codeview"));
        titleView = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_title"));
        accountView = findViewById(ResourceUtils.getResId(this, "id", "tv_account"));
        getCodeButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_get_pasw"));

        okButton = findViewById(ResourceUtils.getResId(this, "id", "bt_ok"));
        backButton = findViewById(ResourceUtils.getResId(this, "id", "iv_query_back"));
        closeButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_close"));

        // initDatas uses every view field, so it has to run after all the lookups above.
        initDatas();
    }

    @Override
    public void initDatas() {
        // 应用背景
        ViewStyleUtils.applyBackgroundImage(this, rootLayout,
                XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight,
                "xyyou2_bigdialogbackground.png");

        // 内容区背景
        backgroundLayout.setBackground(
                ViewStyleUtils.createRoundedBackground(this, backgroundLayout,
                        XYTheme.UIWidth, XYTheme.UIHeight,
                        XYTheme.backgroundColor, XYTheme.UIRadius)
        );

        // 获取按钮样式
        getCodeButton.setBackground(
                ViewStyleUtils.createButtonBackground(this, getCodeButton,
                        60, 20, 1,
                        XYTheme.mainColor, XYTheme.transparent,
                        2, 2, 2, 2)
        );
        ViewStyleUtils.applyTextStyle(getCodeButton, XYTheme.buttonSize, XYTheme.mainColor);


        titleView.setText(getString(ResourceUtils.getResId(this, "string", "xyyou_dynamic_code")));
        backButton.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyou2_gray_back.png"));
        backButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);

        // 应用标题样式
        ViewStyleUtils.applyTextStyle(titleView, XYTheme.loginTipSize, XYTheme.primaryColor);

        //应用提示样式
        ViewStyleUtils.applyTextStyle(promptView, XYTheme.buttonSize, XYTheme.supportColor);

        //应用账号样式
        ViewStyleUtils.applyTextStyle(accountView, XYTheme.buttonSize, XYTheme.primaryColor);

        // 确定按钮样式
        okButton.setBackground(
                ViewStyleUtils.createRoundedBackground(this, okButton,
                        XYTheme.buttonWidth, XYTheme.buttonHeight,
                        XYTheme.mainColor, XYTheme.buttonRadius)
        );
        ViewStyleUtils.applyTextStyle(okButton, XYTheme.buttonSize, XYTheme.buttonColor);

        // Without a user the account line keeps its layout text; the click handlers below still
        // read XYSdk.userInfo directly.
        if (XYSdk.userInfo != null) {
            accountView.setText("当前帐号：" + XYSdk.userInfo.account);
        }

        // Listeners are attached from initDatas, so one onCreate sets them up exactly once.
        setListeners();
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving this screen counts as a failed login: the pending login callback is told
                // before the activity closes.
                StringUtils.loginCallBack.fail();
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSecureLogin();
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchTokenApp();
            }
        });
    }

    public void launchTokenApp() {
        // The token app is found by package name; when it is present, the launch is followed by a
        // click event that carries the user id.
        if (AppLauncher.getInstance().isAppInstalled(activityContext, "com.xy.mobiletoken")) {
            AppLauncher.getInstance().launchApp(XYDynamicPaswActivity.this, "com.xy.mobiletoken");
            StringUtils.openisclick(activityContext, "1", XYSdk.userInfo.id, "CodeClick", "1");
        } else {
            // The login center handles the download prompt; when it asks this activity for
            // permissions, onRequestPermissionsResult below starts the download.
            XYLoginCenter.instance().getVDownload(this);
        }
    }

    //动态提交密码
    public void submitSecureLogin() {
        // The query is plain key=value pairs joined by "&", for example
        // "account=a&uid=1&password=<token>&code=123456&...". The current session token goes in
        // the password field, and verifyId comes from any earlier verification step. AESencryption
        // receives the query together with the endpoint.
        inputCode = codeView.getCodeText();
        //提交请求
        Soul.loopGet(
                StringUtils.AESencryption(XYDynamicPaswActivity.this, new StringBuilder().append("account=" + XYSdk.userInfo.account).append("&uid=" + XYSdk.userInfo.id).append("&password=" + XYSdk.userInfo.token).append("&code=" + inputCode).append("&bd_vid=" + StringUtils.bdVid).append("&design_id=" + StringUtils.desginId).append("&verifyId=" + XYSdk.userInfo.verifyId), "https://api.game-sdk.example/sdkv2/account/secureLogin"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
        }, this) {
            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                // The server wraps its answer in result.data and gives a key for it; the decrypted
                // JSON is parsed into a LoginResult.
                XYCommonResp<EncryptedPayload> baseResponse = response.body();
                if (response.body().isSuccess()) {
                    //解密
                    String json = StringUtils.AESdecrypt(baseResponse.result.data, baseResponse.result.key);
                    //解析
                    LoginResult loginResult = new Gson().fromJson(json, LoginResult.class);
                    // Writing into the shared userInfo means every later request uses the new
                    // token and status.
                    XYSdk.userInfo.token = loginResult.token;
                    XYSdk.userInfo.status = loginResult.status;
                    // A successful reply shows the server message with type 3, and a failed one
                    // uses type 2.
                    DialogHelper.showMessage(activityContext, response.body().msg, 3);
                    // A status of "0" ends the flow. Any other status is parsed with
                    // Integer.valueOf and passed to showCode for another verification round with
                    // the new verifyId, so a status that is not a number would throw
                    // NumberFormatException. The XY2CodeCallback given to showCode does nothing
                    // with either outcome.
                    if (!loginResult.status.equals("0")) {
                        XYSdk.userInfo.verifyId = loginResult.verifyId;
                        showCode(Integer.valueOf(loginResult.status), 0, loginResult.verifyId, new XY2CodeCallback() {
                            @Override
                            public void success(String json) {
                            }

                            @Override
                            public void fail() {
                            }
                        });
                    } else {
                        // The activity closes first, and then the login callback gets the final
                        // status.
                        finish();
                        StringUtils.loginCallBack.success(loginResult.status);
                    }
                    // onFinish is called by hand only on the success path; the failure branch only
                    // shows the message.
                    onFinish();
                } else {
                    DialogHelper.showMessage(activityContext, response.body().msg, 2);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download goes ahead only when lacksPermissions reports false for
        // StringUtils.permissionsREAD; otherwise an authorization-failed message is shown.
        boolean needCheckPermissions = StringUtils.lacksPermissions(this, StringUtils.permissionsREAD);
        if (!needCheckPermissions) {
            // The downloader is created once and reused when permission is granted again, so the
            // download URL and MD5 are fixed at its first creation.
            if (apkDownloader == null) {
                apkDownloader = new ApkDownloader(this, StringUtils.downloadUrl, "令牌助手", "", StringUtils.fileMd5);
            }
            apkDownloader.start();
        } else {
            DialogHelper.showMessage(activityContext, "授权失败", 2);
        }
    }

    /**
     * Stays null until permission is first granted in onRequestPermissionsResult.
     */
    private ApkDownloader apkDownloader;
}
