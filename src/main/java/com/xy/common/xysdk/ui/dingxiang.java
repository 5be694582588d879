/*
 * Activity that shows the layout named "dingxiang" and attaches a click listener to its button,
 * resolving both by name through ResourceUtils.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.xy.common.xysdk.util.ResourceUtils;

public class dingxiang extends BaseControlActivity{

    private Button button;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the layout and the button id must exist under the resource name dingxiang, or the
        // lookups fail at runtime.
        setContentView(ResourceUtils.getId(this, "layout", "dingxiang"));
        button=findViewById(ResourceUtils.getId(this, "id", "dingxiang"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
