/*
 * Puts one view into the window manager of the builder's context as an application panel anchored
 * at the top left, and moves it by rewriting its layout params. A DragListener on the touch view
 * turns a move past the touch slop into a drag, keeps y in the builder's range, and on release
 * clicks, docks with a ValueAnimator when moveType is 3, or reports the new place.
 * FilterCallbacks, registered on the application, hides or restores the view as activities resume.
 * remove, reached through FloatingItemManager.destroy, stops the animator, unregisters the
 * callbacks and takes the view out of the window.
 */
package com.ys.floatingitem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * A view in the activity's window at its own x, y, width and height. A drag on the touch view
 * moves it, a tap is a click, and on release it may slide to the nearest side. While expanded it
 * is neither dragged nor docked.
 */
public class FloatingItem {

    private final FloatingItemManager.Builder config;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final Application.ActivityLifecycleCallbacks filter;
    /**
     * While true a touch never becomes a drag, so the item stays put and a tap still clicks.
     */
    private boolean expanded;
    /**
     * Set only when the filter hid the view, so the filter never shows a view that other code hid.
     */
    private boolean hiddenByFilter;
    /**
     * The running or last slide; a new touch or remove cancels it.
     */
    private ValueAnimator dockAnimator;

    FloatingItem(FloatingItemManager.Builder config) {
        this.config = config;
        Context context = config.context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE lets key input go to the activity below, FLAG_LAYOUT_NO_LIMITS lets
        // the view sit past the screen edges, and TRANSLUCENT keeps transparent pixels
        // see-through. TYPE_APPLICATION ties the view to an activity's window, so addView needs
        // config.context to be an activity.
        params = new WindowManager.LayoutParams(config.width, config.height, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // With top-start gravity, x and y are offsets from the top-left corner, which both the
        // drag and dock code rely on.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = config.x;
        params.y = config.y;
        // The drag listener consumes every event it handles, which stops the view's own click
        // handling, so on a tap it calls performClick to reach this listener.
        config.touchView.setOnClickListener(config.clickListener);
        config.touchView.setOnTouchListener(new DragListener(ViewConfiguration.get(context).getScaledTouchSlop()));
        // Added at once, so the item shows as soon as it is built.
        windowManager.addView(config.view, params);
        filter = new FilterCallbacks();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(filter);
    }

    public View getView() {
        return config.view;
    }

    public int getX() {
        return params.x;
    }

    public int getY() {
        return params.y;
    }

    public void updateX(int x) {
        params.x = x;
        relayout();
    }

    public void updateY(int y) {
        params.y = y;
        relayout();
    }

    /**
     * Skips the window call once the view is detached, since updateViewLayout fails for a view not
     * in the window; changes then only touch params.
     */
    private void relayout() {
        if (config.view.getParent() != null) {
            windowManager.updateViewLayout(config.view, params);
        }
    }

    public void show() {
        config.view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        config.view.setVisibility(View.GONE);
    }

    public void setCollapsed(boolean collapsed) {
        expanded = !collapsed;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Cancelling first stops a pending slide from moving a view that is being removed;
     * removeViewImmediate detaches the view synchronously.
     */
    void remove() {
        if (dockAnimator != null) {
            dockAnimator.cancel();
        }
        ((Application) config.context.getApplicationContext()).unregisterActivityLifecycleCallbacks(filter);
        if (config.view.getParent() != null) {
            windowManager.removeViewImmediate(config.view);
        }
    }

    /** Slides to the nearer side, then reports the side and the new place. */
    private void dock() {
        // The side is chosen by the item's centre: width 100 at x 600 on a 1080-wide screen has
        // its centre at 650, past 540, so it slides to x 980.
        int screenWidth = FloatingState.getScreenWidth(config.context);
        final boolean right = params.x + params.width / 2 > screenWidth / 2;
        dockAnimator = ValueAnimator.ofInt(params.x, right ? screenWidth - params.width : 0);
        // A duration of 0, the builder's default, jumps straight to the end value.
        dockAnimator.setDuration(config.duration);
        if (config.interpolator != null) {
            dockAnimator.setInterpolator(config.interpolator);
        }
        dockAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame rewrites params.x and lays out the window again.
                updateX((Integer) animation.getAnimatedValue());
            }
        });
        // onAnimationEnd also runs when the slide is cancelled by a new touch or remove, so the
        // side flags and listeners are updated even for a slide stopped midway.
        dockAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FloatingState.atRight = right;
                FloatingState.atLeft = !right;
                // Docking leaves the item on a side, never at the top or bottom, so both vertical
                // flags are cleared.
                FloatingState.atTop = false;
                FloatingState.atBottom = false;
                if (config.dockListener != null) {
                    config.dockListener.onDock(config.view, right);
                }
                positionChanged();
            }
        });
        dockAnimator.start();
    }

    private void positionChanged() {
        if (config.positionListener != null) {
            config.positionListener.onPositionChanged(params.x, params.y);
        }
    }

    private class DragListener implements View.OnTouchListener {
        private final int touchSlop;
        /**
         * The down event's raw screen position and the item's place then; each move is measured
         * from these, not from the previous move, so rounding errors do not add up.
         */
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragging;

        DragListener(int touchSlop) {
            this.touchSlop = touchSlop;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    // A touch during a slide stops it, so the finger takes over from where the
                    // item is.
                    if (dockAnimator != null) {
                        dockAnimator.cancel();
                    }
                    // Returning true claims the gesture, so the move and up events come here.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // A drag starts only past the touch slop and never while expanded, and it
                    // lasts until the next down. With slop 8, a move of (6, 6) is 8.49 away, so
                    // dragging begins.
                    if (!dragging && !expanded && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        // x is not clamped, so the item can pass the side edges; y stays within
                        // minY and maxY, which default to the whole int range.
                        params.x = startX + (int) dx;
                        params.y = Math.max(config.minY, Math.min(config.maxY, startY + (int) dy));
                        relayout();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A press that never passed the slop is a tap, and performClick runs the click
                    // listener.
                    if (!dragging) {
                        v.performClick();
                    } else if (config.moveType == 3) {
                        dock();
                    } else {
                        positionChanged();
                    }
                    return true;
                // Other actions, ACTION_CANCEL among them, are not handled, so a cancelled drag
                // neither docks nor reports.
                default:
                    return false;
            }
        }
    }

    /** Hides the item over the filtered activities (or shows it there only), as the filter says. */
    private class FilterCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Matches the exact class only; a subclass of a listed activity counts as unlisted.
            boolean listed = config.filtered.contains(activity.getClass());
            // The view hides when the activity's listing differs from showOverFiltered, and only
            // if it is visible. With show false, a listed activity gives true != false, so the
            // item hides; back on an unlisted one, false == false, so it shows again.
            if (listed != config.showOverFiltered && config.view.getVisibility() == View.VISIBLE) {
                hide();
                hiddenByFilter = true;
            } else if (listed == config.showOverFiltered && hiddenByFilter) {
                show();
                hiddenByFilter = false;
            }
        }

        /**
         * Only resume matters here, since the resumed activity is the one in front.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
