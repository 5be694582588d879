package com.xy.common.xysdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Loads the skin's images from its folder under assets. */
public class AssetBitmapLoader {

    /** The skin folder under assets; a name containing "default" is the white skin. */
    public static String skinName = "xyyou_default";

    /** The image, or null when the skin has no such file. */
    public static Bitmap loadBitmap(Context context, String png) {
        try (InputStream in = context.getAssets().open(skinName + "/" + png)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            XYLog.log("no skin image " + png);
            return null;
        }
    }
}
