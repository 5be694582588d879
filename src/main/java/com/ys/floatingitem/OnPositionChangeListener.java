package com.ys.floatingitem;

public interface OnPositionChangeListener {

    /** The item's new place in the window, in pixels, after a drag or a dock. */
    void onPositionChanged(int x, int y);
}
