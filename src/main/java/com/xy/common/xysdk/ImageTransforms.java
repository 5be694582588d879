package com.xy.common.xysdk;

import android.graphics.Bitmap;

import com.xy.common.xysdk.widget.CircleCropTransform;

/** The transform an ImageLoader applies to the loaded bitmap. */
public class ImageTransforms {

    private final CircleCropTransform transform;

    private ImageTransforms(CircleCropTransform transform) {
        this.transform = transform;
    }

    public static ImageTransforms bitmapTransform(CircleCropTransform transform) {
        return new ImageTransforms(transform);
    }

    Bitmap transform(Bitmap bitmap) {
        return transform.transform(bitmap);
    }
}
