/*
 * Opens the one-click login authorization page over an empty layout, passing the "isFirst" intent
 * extra (default false) to OneClickLogin.openAuthPage.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;

import com.xy.common.xysdk.util.ResourceUtils;

public class XYEmptyActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this, "layout", "activity_empty"));

        boolean isClick = getIntent().getBooleanExtra("isFirst", false);
        OneClickLogin.getInstance().openAuthPage(this, isClick);
    }
}
