package com.xy.common.xysdk.ui;

import android.os.Bundle;

/** The floating ball's own screen; the ball hides over it. */
public class FloatActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("悬浮窗");
    }
}
