/*
 * Builds view backgrounds and text styles from theme values, with colours given as strings to
 * Color.parseColor, which throws IllegalArgumentException on a string it can't parse. Shape
 * backgrounds all go through createButtonBackground and image backgrounds through
 * setSizedImageBackground. Both size the view first through setSize, converting dp to pixels with
 * DensityUtils.dipToPx. The remaining methods are other names or narrower forms of these.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xy.common.xysdk.AssetBitmapLoader;

/**
 * Backgrounds and text styles from the theme. Sizes are dp; a width or height of 0 leaves that
 * dimension of the view alone.
 */
public class ViewStyleUtils {

    /**
     * Only non-zero dimensions change, the other is kept from the existing params, and a view with
     * no params gets wrap-content ones first. Width 100 and height 0 at density 2 set the width to
     * 200 px and leave the height.
     */
    private static void setSize(Context context, View view, int width, int height) {
        if (view == null || (width == 0 && height == 0)) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width != 0) {
            params.width = DensityUtils.dipToPx(context, width);
        }
        if (height != 0) {
            params.height = DensityUtils.dipToPx(context, height);
        }
        // Setting the params back is needed even after editing them in place, so that the view
        // requests a new layout.
        view.setLayoutParams(params);
    }

    /** Radii in dp, clockwise from the top left corner. */
    public static Drawable createButtonBackground(Context context, View view, int width, int height, int stroke,
                                                  String strokeColor, String fillColor, int r1, int r2, int r3, int r4) {
        setSize(context, view, width, height);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(fillColor));
        // A stroke of 0 or less draws no border, and strokeColor is then never parsed.
        if (stroke > 0) {
            drawable.setStroke(DensityUtils.dipToPx(context, stroke), Color.parseColor(strokeColor));
        }
        // GradientDrawable takes eight values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Both values of a corner get the same
        // size, so r1 = 8 at density 2 puts 16 in radii[0] and radii[1].
        float[] radii = new float[8];
        int[] corners = {r1, r2, r3, r4};
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = radii[2 * i + 1] = DensityUtils.dipToPx(context, corners[i]);
        }
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static Drawable createCornerBackground(Context context, View view, int width, int height, String color,
                                                  int r1, int r2, int r3, int r4) {
        // A stroke of 0 means no border is drawn, so passing color as the stroke colour has no
        // visible effect.
        return createButtonBackground(context, view, width, height, 0, color, color, r1, r2, r3, r4);
    }

    public static Drawable createRoundBackground(Context context, View view, int width, int height, String color, int radius) {
        return createCornerBackground(context, view, width, height, color, radius, radius, radius, radius);
    }

    public static Drawable createRoundedBackground(Context context, View view, int width, int height, String color, int radius) {
        return createRoundBackground(context, view, width, height, color, radius);
    }

    /** The stroke is in pixels, the radius in dp; the view keeps its size. */
    public static Drawable createStrokeBackground(Context context, int strokePx, String strokeColor, String fillColor, int radius) {
        // A null view and 0 sizes skip setSize. The stroke is then set in raw pixels, replacing
        // any dp conversion. The cast holds because createButtonBackground always returns a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) createButtonBackground(context, null, 0, 0, 0,
                strokeColor, fillColor, radius, radius, radius, radius);
        drawable.setStroke(strokePx, Color.parseColor(strokeColor));
        return drawable;
    }

    /** The skin's image png as the view's background. */
    public static void setSizedImageBackground(Context context, View view, int width, int height, String png) {
        setSize(context, view, width, height);
        // The drawable is built with the app's resources, so it takes the display's density when
        // scaling the bitmap from AssetBitmapLoader.
        view.setBackground(new BitmapDrawable(context.getResources(), AssetBitmapLoader.loadBitmap(context, png)));
    }

    public static void createBackgroundImage(Context context, View view, int width, int height, String png) {
        setSizedImageBackground(context, view, width, height, png);
    }

    public static void applyBackgroundImage(Context context, View view, int width, int height, String png) {
        setSizedImageBackground(context, view, width, height, png);
    }

    public static void setImageBackground(Context context, View view, String png) {
        // Sizes of 0 leave the view's layout untouched.
        setSizedImageBackground(context, view, 0, 0, png);
    }

    public static void setTextStyle(TextView textView, int sp, String color) {
        // Size in scale-independent pixels, so it follows the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor(color));
    }

    public static void applyTextStyle(TextView textView, int sp, String color) {
        setTextStyle(textView, sp, color);
    }
}
