/*
 * Tests the floating ball over the game activity: where XYFloatingItems places it, how drags dock
 * and clamp it and save its place in shared preferences, how taps swap it for a side menu and
 * back, and how it hides, shows and is removed. The ball lives in static state,
 * FloatingItemManager.get() and the FloatingState flags. For that reason setUp destroys any
 * leftover ball, clears the saved place and resets the four flags, and tearDown destroys the ball
 * again. Most checks use assertPlace, which reads the current item's position and layout size.
 */
package com.xy.common.xysdk.ui;

import static com.xy.common.xysdk.ui.XYAccountManagementActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.sdkserver.SdkServer;
import com.ys.floatingitem.FloatingItem;
import com.ys.floatingitem.FloatingItemManager;
import com.ys.floatingitem.FloatingState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class XYFloatingItemsTest {

    private SdkServer server;
    /**
     * Kept so the game activity can be paused and resumed in the last test.
     */
    private ActivityController<Activity> controller;
    private Activity game;
    private int width;
    private int height;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        XYSdk.config.serverUrl = server.url();
        // A plain Activity plays the game: it is registered as StringUtils.gameActivity, passed to
        // create, and the menu starts the account screen from it.
        controller = Robolectric.buildActivity(Activity.class).setup();
        game = controller.get();
        StringUtils.gameActivity = game;
        // Only the menu test sets this true, the case in which opening the menu shows the server's
        // notice.
        StringUtils.isFloatBallShowWindow = false;
        XYFloatingItems.destroy();
        game.getSharedPreferences(XYFloatingItems.SP_NAME_FLOATING, Context.MODE_PRIVATE).edit().clear().commit();
        FloatingState.isRight = FloatingState.isMenuShown = FloatingState.atLeft = FloatingState.atRight = false;
        // Screen size in pixels, read once per test. The default and docked places below derive
        // from it, for example the default y of 0.3 × height.
        width = FloatingState.getScreenWidth(game);
        height = FloatingState.getScreenHeight(game);
    }

    @After
    public void tearDown() {
        XYFloatingItems.destroy();
        server.stop();
    }

    private int dp(int value) {
        return DensityUtils.dipToPx(game, value);
    }

    /**
     * downTime, eventTime and metaState are all 0; only the action and the coordinates vary.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Taps the item's touch view: the ball, or the ball inside the menu. */
    private static void tap() {
        View view = FloatingItemManager.get().getView();
        View ball = view.findViewById(view.getResources().getIdentifier("float_menu_left_iv", "id", view.getContext().getPackageName()));
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Position comes from the item and size from the view's layout params; a non-null parent shows
     * the view is still attached.
     */
    private static void assertPlace(int x, int y, int w, int h) {
        FloatingItem item = FloatingItemManager.get();
        assertEquals(x, item.getX());
        assertEquals(y, item.getY());
        assertEquals(w, item.getView().getLayoutParams().width);
        assertEquals(h, item.getView().getLayoutParams().height);
        assertNotNull(item.getView().getParent());
    }

    @Test
    public void aLoginShowsOneBallAtTheDefaultPlace() {
        XYUserInfo user = new XYUserInfo();
        user.id = "10001";
        user.account = "player";
        // A completed login shows the ball at x 0, y 0.3 × height truncated to int (a height of
        // 800 gives 240), 50 dp square.
        XYLoginCenter.instance().completeLogin(Robolectric.setupActivity(dingxiang.class), user);
        FloatingItem first = FloatingItemManager.get();
        assertPlace(0, (int) (0.3f * height), dp(50), dp(50));
        // Two more creates still leave one ball: the view from the login is detached, and the new
        // one sits at the same default place.
        XYFloatingItems.create(game);
        XYFloatingItems.create(game);
        assertNull(first.getView().getParent());
        assertPlace(0, (int) (0.3f * height), dp(50), dp(50));

        // A logout with the menu open: the next login shows the ball again.
        tap();
        XYLoginCenter.instance().logout(game);
        XYLoginCenter.instance().completeLogin(Robolectric.setupActivity(dingxiang.class), user);
        assertEquals(dp(50), FloatingItemManager.get().getView().getLayoutParams().width);
        assertEquals(dp(50), FloatingItemManager.get().getView().getLayoutParams().height);
    }

    @Test
    public void aDragDocksAtTheNearestEdgeAndIsRemembered() {
        XYFloatingItems.create(game);
        View ball = FloatingItemManager.get().getView();
        int y = FloatingItemManager.get().getY();
        // The drag moves 20 px past half the screen width and 30 px down (40 minus 10), so it ends
        // right of centre. After a second of looper time the ball rests at x width − 50 dp with
        // its y raised by 30.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 10 + width / 2f + 20, 40);
        touch(ball, MotionEvent.ACTION_UP, 10 + width / 2f + 20, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertPlace(width - dp(50), y + 30, dp(50), dp(50));
        assertTrue(FloatingState.atRight);
        assertTrue(FloatingState.isRight);

        // Dragged far up, it stops at the top of its range.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // A 5010 px upward drag clamps y to 25 dp, and the docked place is written to preferences
        // together with floating_isRight.
        touch(ball, MotionEvent.ACTION_MOVE, 10, -5000);
        touch(ball, MotionEvent.ACTION_UP, 10, -5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SharedPreferences saved = game.getSharedPreferences(XYFloatingItems.SP_NAME_FLOATING, Context.MODE_PRIVATE);
        assertEquals(width - dp(50), saved.getInt(XYFloatingItems.SP_KEY_FLOATING_X, -1));
        assertEquals(dp(25), saved.getInt(XYFloatingItems.SP_KEY_FLOATING_Y, -1));
        assertTrue(saved.getBoolean("floating_isRight", false));

        // With the flag cleared, the next create has to restore isRight from preferences along
        // with the saved x and y.
        FloatingState.isRight = false;
        XYFloatingItems.create(game);
        assertPlace(width - dp(50), dp(25), dp(50), dp(50));
        assertTrue(FloatingState.isRight);
    }

    @Test
    public void aClickOpensTheMenuOnItsSideAndASecondClosesIt() throws Exception {
        FloatingState.isRight = true;
        // The ball is docked right at y 100, with a notice under key "3" on the server. The tap
        // opens a 275 by 100 dp menu at x width − 275 dp, so its right edge stays on the screen
        // edge. Its top is 25 dp above the ball, so the 50 dp ball stays centred in the 100 dp
        // height.
        XYFloatingItems.setLastLocation(game, width - dp(50), 100);
        StringUtils.isFloatBallShowWindow = true;
        server.notices.put("3", "维护公告");
        XYFloatingItems.create(game);
        tap();
        assertPlace(width - dp(275), 100 - dp(25), dp(275), dp(100));
        assertTrue(FloatingState.isMenuShown);
        // The right menu ends with the ball.
        View menu = FloatingItemManager.get().getView();
        assertEquals("float_menu_left_iv", menu.getResources().getResourceEntryName(((android.view.ViewGroup) menu).getChildAt(1).getId()));
        // The notice dialog appears asynchronously, so it is awaited.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("维护公告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A second tap brings back the 50 dp ball at its earlier place.
        tap();
        assertPlace(width - dp(50), 100, dp(50), dp(50));
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheMenuOpensAndClosesInPlace() {
        XYFloatingItems.create(game);
        // The width > height check confirms that the land qualifier took effect. On the left edge
        // the menu opens at x 0, 25 dp higher than the ball, and closing it restores the ball's y.
        int y = (int) (0.3f * height);
        assertTrue(width > height);
        tap();
        assertPlace(0, y - dp(25), dp(275), dp(100));
        tap();
        assertPlace(0, y, dp(50), dp(50));
    }

    @Test
    public void theMenuOpensTheAccountScreenAndTheBallHidesShowsAndGoes() {
        XYFloatingItems.create(game);
        tap();
        View menu = FloatingItemManager.get().getView();
        // The account item starts XYAccountManagementActivity from the game activity.
        menu.findViewById(menu.getResources().getIdentifier("float_menu_account", "id", game.getPackageName())).performClick();
        assertEquals(XYAccountManagementActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // disappear and display toggle the visibility of the same view. Opening
        // XYLoginDialogActivity hides it, and pausing and resuming the game activity shows it
        // again.
        XYFloatingItems.disappear();
        assertEquals(View.GONE, menu.getVisibility());
        XYFloatingItems.display();
        assertEquals(View.VISIBLE, menu.getVisibility());
        Robolectric.setupActivity(XYLoginDialogActivity.class);
        assertEquals(View.GONE, menu.getVisibility());
        controller.pause().resume();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // destroy clears the manager's item and detaches the view.
        XYFloatingItems.destroy();
        assertNull(XYFloatingItems.get());
        assertNull(menu.getParent());
    }
}
