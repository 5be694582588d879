package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.xy.common.xysdk.util.ResourceUtils;

/** The floating ball's views: the ball, and the menu that opens to its left or right. */
public class FloatingViewFactory {

    private static final FloatingViewFactory INSTANCE = new FloatingViewFactory();
    private Context context;
    private boolean rightSide;

    public static FloatingViewFactory getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** The ball, mirrored on the right side so that it faces into the screen. */
    public View createDefaultView() {
        View ball = inflate("xyyou_float_ball");
        ball.setScaleX(rightSide ? -1 : 1);
        return ball;
    }

    /** The menu on the left side: the ball (float_menu_left_iv) first, the entries after it. */
    public View createLeftMenuView() {
        return createMenu("xyyou_float_menu_left");
    }

    /** The menu on the right side: the entries first, the ball last. */
    public View createRightMenuView() {
        return createMenu("xyyou_float_menu_right");
    }

    public void setRightSide(boolean rightSide) {
        this.rightSide = rightSide;
    }

    private View createMenu(String layout) {
        View menu = inflate(layout);
        menu.findViewById(ResourceUtils.getResId(context, "id", "float_menu_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, XYAccountManagementActivity.class));
            }
        });
        return menu;
    }

    private View inflate(String layout) {
        return LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "layout", layout), null);
    }
}
