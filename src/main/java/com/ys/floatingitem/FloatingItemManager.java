package com.ys.floatingitem;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/** Builds and holds the one floating item. */
public class FloatingItemManager {

    private static FloatingItem item;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static FloatingItem get() {
        return item;
    }

    /** Removes the item from its window. */
    public static void destroy() {
        if (item != null) {
            item.remove();
            item = null;
        }
    }

    public static class Builder {
        final Context context;
        View view;
        View touchView;
        int width;
        int height;
        int x;
        int y;
        int moveType;
        long duration;
        TimeInterpolator interpolator;
        boolean showOverFiltered = true;
        List<Class<? extends Activity>> filtered = Arrays.asList();
        OnDockListener dockListener;
        OnPositionChangeListener positionListener;
        View.OnClickListener clickListener;
        int minY = Integer.MIN_VALUE;
        int maxY = Integer.MAX_VALUE;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** The view that is dragged and tapped; the item's view when not set. */
        public Builder setTouchView(View touchView) {
            this.touchView = touchView;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        /** x as a share of the screen's width (screenType 0) or height (1). */
        public Builder setXRatio(int screenType, float ratio) {
            return setX(share(screenType, ratio));
        }

        /** y as a share of the screen's width (screenType 0) or height (1). */
        public Builder setYRatio(int screenType, float ratio) {
            return setY(share(screenType, ratio));
        }

        private int share(int screenType, float ratio) {
            return (int) (ratio * (screenType == 0 ? FloatingState.getScreenWidth(context) : FloatingState.getScreenHeight(context)));
        }

        /** 3: on release the item slides to the nearest side; otherwise it stays where it is dropped. */
        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /** Over the listed activities the item shows when show is true and hides when it is false. */
        @SafeVarargs
        public final Builder setFilter(boolean show, Class<? extends Activity>... activities) {
            this.showOverFiltered = show;
            this.filtered = Arrays.asList(activities);
            return this;
        }

        /** The item lives in the activity's window, so it never shows on the desktop. */
        public Builder setShowOnDesktop(boolean showOnDesktop) {
            return this;
        }

        public Builder setOnDockListener(OnDockListener listener) {
            this.dockListener = listener;
            return this;
        }

        public Builder setOnPositionChangeListener(OnPositionChangeListener listener) {
            this.positionListener = listener;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /** A drag keeps y within these bounds. */
        public Builder setYRange(int minY, int maxY) {
            this.minY = minY;
            this.maxY = maxY;
            return this;
        }

        /** Replaces any earlier item with this one and shows it. */
        public FloatingItem build() {
            destroy();
            if (touchView == null) {
                touchView = view;
            }
            item = new FloatingItem(this);
            return item;
        }
    }
}
