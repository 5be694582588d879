/*
 * Keeps the floating item's side, edge flags, menu state and ball and menu sizes in static fields,
 * so all code in the process reads and writes one shared copy. The two screen-size methods only
 * pass through to ScreenUtils.
 */
package com.ys.floatingitem;

import android.content.Context;

import com.xy.common.xysdk.ScreenUtils;

/** The floating item's shared state: its side, its edge, the menu and the ball's sizes and places. */
public class FloatingState {
    public static boolean isRight;
    public static boolean isMenuShown;
    public static boolean isLandscape;
    public static boolean offsetMode;
    public static boolean atTop;
    public static boolean atBottom;
    public static boolean atLeft;
    public static boolean atRight;
    public static int ballX;
    public static int ballY;
    public static int ballWidth;
    public static int ballHeight;
    public static int menuX;
    public static int menuHeight;
    public static int lastMenuWidth;
    public static int lastMenuHeight;

    /**
     * Nothing is cached here, so each call reads the size again and reflects a rotation.
     */
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
