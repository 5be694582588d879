package com.xy.common.xysdk.ui;

import android.app.ProgressDialog;

import com.ys.fluctuation.anim.AbsFluctuationActivity;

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
}
