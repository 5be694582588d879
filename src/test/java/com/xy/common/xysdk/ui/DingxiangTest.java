/*
 * Robolectric tests for the dingxiang screen. They check that it opens with a working button, and
 * that the animation extras run the scale-up on open and the scale-down before finishing. The
 * animation steps are checked through the log lines ActivityScaleAnimator writes. Without the
 * extras, or with AnimationConfig.enabled off, finish takes effect at once and nothing is logged.
 */
package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ys.fluctuation.anim.AnimationConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DingxiangTest {

    /**
     * AnimationConfig.enabled is static and one test turns it off, so it is reset after each test
     * to keep later tests animating.
     */
    @After
    public void restore() {
        AnimationConfig.enabled = true;
    }

    /**
     * Builds an intent carrying the extras that turn the reveal on; the target is the window's
     * content frame and the pivot is the top-left corner (0, 0).
     */
    private static Intent animated() {
        return new Intent(RuntimeEnvironment.getApplication(), dingxiang.class)
                .putExtra("activity_animation_enable", true)
                .putExtra("anim_target_id", android.R.id.content)
                .putExtra("activity_animation_pivotx", 0)
                .putExtra("activity_animation_pivoty", 0);
    }

    @Test
    public void opensWithItsButton() {
        dingxiang activity = Robolectric.buildActivity(dingxiang.class).setup().get();
        // The button's id is resolved from its resource name at run time.
        Button button = activity.findViewById(activity.getResources().getIdentifier("dingxiang", "id", activity.getPackageName()));
        assertNotNull(button);
        // performClick returns true only when a click listener is set, so this shows the button is
        // wired up.
        assertTrue(button.performClick());
        assertFalse(activity.isFinishing());
    }

    /**
     * Gathers, in order, the messages ShadowLog recorded under the ActivityScaleAnimator tag.
     */
    private static List<String> animatorLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ActivityScaleAnimator")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void revealsOnOpenAndShrinksBeforeFinishing() {
        dingxiang activity = Robolectric.buildActivity(dingxiang.class, animated()).setup().get();
        // Idling the main looper runs the posted scale-up to its end before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Exactly these two entries in this order: the scale-up started and ended, and nothing
        // else has been logged yet.
        assertEquals(Arrays.asList("animScaleUp(), onAnimationStart", "animScaleUp(), onAnimationEnd"), animatorLog());
        assertEquals(View.VISIBLE, content.getVisibility());
        // The content's layout must not stay suppressed once the reveal is over.
        assertFalse(content.isLayoutSuppressed());

        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(animatorLog().contains("animScaleDown(), onAnimationEnd"));
        // The scale-down leaves the content INVISIBLE, and by the time the looper is idle the
        // finish has gone through.
        assertEquals(View.INVISIBLE, content.getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheExtraOrTheSwitchItFinishesAtOnce() {
        dingxiang plain = Robolectric.buildActivity(dingxiang.class).setup().get();
        // Without the extras nothing holds the finish back, so isFinishing is true with no looper
        // idle.
        plain.finish();
        assertTrue(plain.isFinishing());

        // With the switch off, the same animated intent has to behave like the plain one.
        AnimationConfig.enabled = false;
        dingxiang switchedOff = Robolectric.buildActivity(dingxiang.class, animated()).setup().get();
        ViewGroup content = switchedOff.findViewById(android.R.id.content);
        shadowOf(Looper.getMainLooper()).idle();
        switchedOff.finish();
        assertTrue(switchedOff.isFinishing());
        assertEquals(View.VISIBLE, content.getVisibility());
        // An empty log shows that neither screen ran a scale animation.
        assertTrue(animatorLog().isEmpty());
    }
}
