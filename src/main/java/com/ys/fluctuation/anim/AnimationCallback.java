/*
 * Hooks for an animation's stages; AbsFluctuationActivity finishes its screen in onEnd.
 */
package com.ys.fluctuation.anim;

public interface AnimationCallback {

    void onPrepare();

    void onStart();

    void onEnd();
}
