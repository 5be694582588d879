/*
 * Draws a rounded track in XYTheme.selectorbackgroundColor and, over it, a bar in
 * XYTheme.mainColor whose width is currentCount / maxCount of the view. Both setters redraw, and
 * the theme colours are read on each draw.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xy.common.xysdk.data.XYTheme;

/** A rounded progress bar: the track, and the part done in the theme's main colour. */
public class XY_SpringProgressView extends View {

    private float maxCount = 100;
    private float currentCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XY_SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        // Capped at maxCount so the bar cannot run past the track; setting a smaller maxCount
        // later does not cap the stored value again.
        this.currentCount = Math.min(currentCount, maxCount);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends semicircles. Width 300 with 40 of 100 gives
        // a bar 120 px wide.
        float radius = getHeight() / 2f;
        paint.setColor(Color.parseColor(XYTheme.selectorbackgroundColor));
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
        paint.setColor(Color.parseColor(XYTheme.mainColor));
        canvas.drawRoundRect(new RectF(0, 0, getWidth() * currentCount / maxCount, getHeight()), radius, radius, paint);
    }
}
