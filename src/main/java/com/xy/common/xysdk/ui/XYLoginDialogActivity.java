package com.xy.common.xysdk.ui;

import android.os.Bundle;

/** The login dialog screen; the floating ball hides over it. */
public class XYLoginDialogActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("登录");
    }
}
