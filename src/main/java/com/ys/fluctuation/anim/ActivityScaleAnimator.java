/*
 * Plays circular-reveal animations on an activity's content view, growing it from a pivot point
 * when the activity opens and shrinking it back when it closes. startScaleUp and startScaleDown
 * read the target view id, the pivot and an enable flag from the intent, then build the animator
 * with createRevealAnimator. They report progress through AnimationCallback in the order prepare,
 * start, end, and switch window translucency through ActivityTransitionHelper. They also suppress
 * layout on the target while it animates. If animation is disabled or the target is not found,
 * only the end callback fires.
 */
package com.ys.fluctuation.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.xy.common.xysdk.LogUtil;
import com.xy.common.xysdk.ScreenUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityScaleAnimator {

    private static final String TAG = "ActivityScaleAnimator";

    /**
     * The end radius is the view's half-diagonal plus the pivot's distance from the view centre,
     * so the circle reaches every corner from any pivot inside the view. For example, a 400x600
     * view with pivot (0,0) gives about 360.6 + 360.6 = 721.1, which is the full diagonal. revert
     * swaps the start and end radii so the circle shrinks to zero.
     */
    public static Animator createRevealAnimator(View target, int centerx, int centery, boolean revert) {
        target.bringToFront();
        target.setVisibility(View.VISIBLE);
        float halfWidth = target.getWidth() / 2.0F;
        float halfHeight = target.getHeight() / 2.0F;
        float finalRadius = (float) Math.hypot(halfWidth, halfHeight);
        finalRadius = finalRadius + computeMaxRadius(target, centerx, centery);
        Animator anim;
        if (revert) {
            anim = CircularRevealAnimators.createCircularReveal(target, centerx, centery, finalRadius, 0.0f, View.LAYER_TYPE_HARDWARE);
        } else {
            anim = CircularRevealAnimators.createCircularReveal(target, centerx, centery, 0.0f, finalRadius, View.LAYER_TYPE_HARDWARE);
        }
        anim.setDuration(400L);
        anim.setInterpolator(new SmoothInterpolator());
        return anim;
    }

    /**
     * Straight-line distance from the pivot to the view centre, with the centre taken by integer
     * division.
     */
    private static float computeMaxRadius(View target, int centerx, int centery) {
        Point pivot = new Point(centerx, centery);
        Point center = new Point(target.getWidth() / 2, target.getHeight() / 2);
        return (float) Math.sqrt(Math.pow(pivot.y - center.y, 2) + Math.pow(pivot.x - center.x, 2));
    }

    /**
     * The view found by the "anim_target_id" extra is cast to ViewGroup, so it must be one. When
     * animation is disabled, translucency is turned off before returning.
     */
    public static void startScaleUp(final AbsFluctuationActivity activity, final Intent intent,
                                    final AnimationCallback callback, final boolean useTransition, final boolean delayedFinish) {
        if (!isAnimEnabled(activity)) {
            ActivityTransitionHelper.convertFromTranslucent(activity);
            notifyCallback(callback, 3);
            return;
        }
        int targetId = intent.getIntExtra("anim_target_id", 0);
        final View target = activity.findViewById(targetId);
        if (target == null) {
            notifyCallback(callback, 3);
            return;
        }
        // Deferred with post, so prepare, the translucency change and the animator setup run later
        // on the view's UI thread rather than inside this call.
        target.post(new Runnable() {
            @Override
            public void run() {
                notifyCallback(callback, 1);
                final ViewGroup group = (ViewGroup) target;
                if (useTransition) {
                    ActivityTransitionHelper.convertToTranslucent(activity, null);
                }
                // The pivot defaults to the screen centre, for example (540, 960) on a 1080x1920
                // screen, unless the intent supplies the pivot extras.
                int centerx = ScreenUtils.getScreenWidth(activity) / 2;
                int centery = ScreenUtils.getScreenHeight(activity) / 2;
                centerx = intent.getIntExtra("activity_animation_pivotx", centerx);
                centery = intent.getIntExtra("activity_animation_pivoty", centery);
                final Animator animator = createRevealAnimator(target, centerx, centery, false);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        LogUtil.d(TAG, "animScaleUp(), onAnimationStart");
                        setLayoutSuppressed(true, group);
                        notifyCallback(callback, 2);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setLayoutSuppressed(false, group);
                        // With delayedFinish on KitKat or later, the window is made opaque again
                        // 100 ms after the reveal ends. Otherwise this code leaves it translucent.
                        if (delayedFinish) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                target.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ActivityTransitionHelper.convertFromTranslucent(activity);
                                    }
                                }, 100);
                            }
                        }
                        // The end callback is posted, so it runs after this listener returns
                        // rather than inside the animator's callback.
                        target.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyCallback(callback, 3);
                            }
                        });
                        LogUtil.d(TAG, "animScaleUp(), onAnimationEnd");
                    }
                });

                // The animation starts just before the next frame is drawn. The listener removes
                // itself first so it fires once. Returning false skips that frame if the animator
                // had already started.
                target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        target.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (!animator.isStarted()) {
                            animator.start();
                            return true;
                        }
                        return false;
                    }
                });
            }
        });

    }

    /**
     * Unlike startScaleUp, this runs at once without posting, and it switches to translucent only
     * on KitKat or later. The same intent extras set the pivot, so the circle closes toward the
     * point it opened from.
     */
    public static void startScaleDown(final AbsFluctuationActivity activity, final AnimationCallback callback) {
        if (!isAnimEnabled(activity)) {
            notifyCallback(callback, 3);
            return;
        }
        int targetId = activity.getIntent().getIntExtra("anim_target_id", 0);
        final View target = activity.findViewById(targetId);
        if (target == null) {
            notifyCallback(callback, 3);
            return;
        }
        notifyCallback(callback, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ActivityTransitionHelper.convertToTranslucent(activity, null);
        }
        final ViewGroup group = (ViewGroup) target;
        int centerx = ScreenUtils.getScreenWidth(activity) / 2;
        int centery = ScreenUtils.getScreenHeight(activity) / 2;
        centerx = activity.getIntent().getIntExtra("activity_animation_pivotx", centerx);
        centery = activity.getIntent().getIntExtra("activity_animation_pivoty", centery);
        Animator animator = createRevealAnimator(target, centerx, centery, true);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtil.d(TAG, "animScaleDown(), onAnimationStart");
                // Marks the activity as animating for the length of the shrink.
                activity.setAnimating(true);
                notifyCallback(callback, 2);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.d(TAG, "animScaleDown(), onAnimationEnd");
                // Hides the target once the circle reaches zero. overridePendingTransition(0, 0)
                // turns off the default window transition animation.
                target.setVisibility(View.INVISIBLE);
                notifyCallback(callback, 3);
                activity.overridePendingTransition(0, 0);
            }
        });
        setLayoutSuppressed(true, group);
        animator.start();

    }

    /**
     * Both the global AnimationConfig flag and the intent's "activity_animation_enable" extra must
     * be true. A missing intent or a missing extra counts as disabled.
     */
    private static boolean isAnimEnabled(Activity activity) {
        if (!AnimationConfig.enabled) {
            return false;
        }
        return activity.getIntent() != null && activity.getIntent().getBooleanExtra("activity_animation_enable", false);
    }

    // 1 = prepare, 2 = animation started, 3 = finished
    private static void notifyCallback(AnimationCallback callback, int stage) {
        // A null callback is ignored, and any stage other than 1 to 3 does nothing.
        if (callback != null) {
            switch (stage) {
                case 1:
                    callback.onPrepare();
                    break;
                case 2:
                    callback.onStart();
                    break;
                case 3:
                    callback.onEnd();
                    break;
                default:
                    break;
            }
        }
    }

    // ViewGroup.suppressLayout is called by reflection
    private static void setLayoutSuppressed(boolean suppression, ViewGroup group) {
        // Layout is suppressed on the target group while the reveal runs. If the method cannot be
        // found or invoked, the exception is only printed and the animation goes ahead without
        // suppression.
        try {
            Method method = ViewGroup.class.getDeclaredMethod("suppressLayout", boolean.class);
            method.setAccessible(true);
            method.invoke(group, suppression);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
