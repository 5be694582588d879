package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;

/** Sets the account's password, or changes it when one is set (extra "isetpass" is "1"). */
public class XYSetthePasswordActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(TextUtils.equals(getIntent().getStringExtra("isetpass"), "1") ? "修改密码" : "设置密码");
    }
}
