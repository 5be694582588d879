package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;

/** Binds a phone to the account, or changes the bound one (extra "bindPhone"). */
public class XYIsBindPhoneActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(TextUtils.isEmpty(getIntent().getStringExtra("bindPhone")) ? "绑定手机" : "换绑手机");
    }
}
