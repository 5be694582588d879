package com.ys.fluctuation.anim;

import android.app.Activity;
import android.os.Bundle;

/**
 * An Activity that reveals its anim_target_id view when it opens and shrinks it away before it
 * finishes, as ActivityScaleAnimator does when the intent asks for it.
 */
public abstract class AbsFluctuationActivity extends Activity {

    private boolean animating;

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onCreate has set the content by now, so the target view can be found.
        ActivityScaleAnimator.startScaleUp(this, getIntent(), null, false, true);
    }

    @Override
    public void finish() {
        // A finish while the closing animation runs would start a second one.
        if (animating) {
            return;
        }
        ActivityScaleAnimator.startScaleDown(this, new AnimationCallback() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                AbsFluctuationActivity.super.finish();
            }
        });
    }
}
