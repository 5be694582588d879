package com.ys.fluctuation.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

public class CircularRevealAnimators {

    /**
     * A circular clip of the view from startRadius to endRadius around (centerX, centerY). The view
     * uses layerType while the animation runs and gets its own layer type back at the end.
     */
    public static Animator createCircularReveal(final View view, int centerX, int centerY,
                                                float startRadius, float endRadius, final int layerType) {
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        final int originalLayerType = view.getLayerType();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setLayerType(layerType, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setLayerType(originalLayerType, null);
            }
        });
        return animator;
    }
}
