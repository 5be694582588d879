/*
 * Makes a square ARGB bitmap holding a centred circular crop of any bitmap by painting the source
 * through a shader onto a circle.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/** Crops a bitmap to the largest centred circle; outside it the result is transparent. */
public class CircleCropTransform {

    public CircleCropTransform(Context context) {
    }

    public Bitmap transform(Bitmap source) {
        // The side is the shorter edge: a 200×100 source gives a 100×100 result.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so that its centre lands on the result's centre. For 200×100 the
        // shader moves left by 50, so columns 50 to 149 show.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Anti-aliasing smooths the edge; outside the circle the new ARGB_8888 bitmap keeps its
        // transparent pixels.
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
