package com.xy.common.xysdk.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.DialogHelper;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.fluctuation.anim.AbsFluctuationActivity;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

/**
 * The base of every SDK screen: the reveal animation from AbsFluctuationActivity, the loading
 * dialog and the hooks a screen fills in.
 */
public class BaseControlActivity extends AbsFluctuationActivity {

    private ProgressDialog loadingDialog;

    public void initDatas() {
    }

    public void setListeners() {
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** A plain screen's content: its title alone. */
    protected void showTitle(String title) {
        TextView titleView = new TextView(this);
        titleView.setText(title);
        setContentView(titleView);
    }

    /**
     * Asks the server to send an SMS code of the given type; success gets the verifyId the server
     * issued, a failure is told to the user and calls fail.
     */
    public void requestVerifyCode(String account, String mobile, int type, String ext1, String ext2,
                                  String uid, String token, final XY2CodeCallback callback) {
        StringBuilder query = new StringBuilder().append("account=" + account).append("&mobile=" + mobile)
                .append("&type=" + type).append("&ext1=" + ext1).append("&ext2=" + ext2)
                .append("&uid=" + uid).append("&token=" + token);
        Soul.loopGet(StringUtils.AESencryption(this, query, "https://www.gamesdk.example/sdkv2/profile/sendCode"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, this) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        XYCommonResp<EncryptedPayload> resp = response.body();
                        if (resp.isSuccess()) {
                            String json = StringUtils.AESdecrypt(resp.result.data, resp.result.key);
                            callback.success(new Gson().fromJson(json, XY2BindPhone.class).verifyId);
                        } else {
                            DialogHelper.showToast(BaseControlActivity.this, resp.msg, 2);
                            callback.fail();
                        }
                    }

                    @Override
                    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
                        super.onError(response);
                        callback.fail();
                    }
                });
    }

    /**
     * The next verification step of a login whose status is not 0: the secure-login screen, which
     * reports to this callback through StringUtils.loginCallBack.
     */
    public void showCode(int status, String type, int flag, String verifyId, XY2LoginCallBack callback) {
        StringUtils.loginCallBack = callback;
        showCode(status, flag, verifyId, (XY2CodeCallback) null);
    }

    /** Opens the secure-login screen for a status other than 0. */
    public void showCode(int status, int flag, String verifyId, XY2CodeCallback callback) {
        if (status != 0) {
            startActivity(new Intent(this, XYDynamicPaswActivity.class));
        }
    }
}
