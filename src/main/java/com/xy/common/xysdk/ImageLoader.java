package com.xy.common.xysdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ys.soul.Soul;

import java.net.URL;

/** Loads an image from a URL off the main thread and shows it in an ImageView. */
public class ImageLoader {

    private final Context context;
    private String url;
    private ImageTransforms transforms;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader apply(ImageTransforms transforms) {
        this.transforms = transforms;
        return this;
    }

    /** A failed load leaves the view as it is. */
    public void into(final ImageView view) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = Soul.readAll(new URL(url).openStream());
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    final Bitmap shown = transforms != null ? transforms.transform(bitmap) : bitmap;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(shown);
                        }
                    });
                } catch (Exception e) {
                    XYLog.log("image not loaded: " + url);
                }
            }
        }).start();
    }
}
