package com.ys.floatingitem;

import android.view.View;

public interface OnDockListener {

    /** The item has slid to a side: right is true for the right edge, false for the left. */
    void onDock(View view, boolean right);
}
