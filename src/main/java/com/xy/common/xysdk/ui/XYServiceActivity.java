/*
 * Customer service screen that runs the base activity's setup first, then sets its own title
 * through showTitle.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;

/** The customer service screen. */
public class XYServiceActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("客服中心");
    }
}
