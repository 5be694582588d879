/*
 * Calls two hidden Activity methods through reflection. convertToTranslucent passes the given
 * listener with null options, and convertFromTranslucent takes no arguments.
 */
package com.ys.fluctuation.anim;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

/**
 * Calls Activity's hidden translucency methods by reflection. A failure leaves the window as it
 * is.
 */
public class ActivityTransitionHelper {

    public static void convertToTranslucent(Activity activity, Object listener) {
        try {
            // The hidden listener interface is looked up by name first, because getDeclaredMethod
            // matches exact parameter types.
            Class<?> listenerClass = Class.forName("android.app.Activity$TranslucentConversionListener");
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, ActivityOptions.class);
            // The methods are not public, so access has to be forced before invoke.
            method.setAccessible(true);
            method.invoke(activity, listener, null);
        } catch (Throwable ignored) {
        }
    }

    public static void convertFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable ignored) {
        }
    }
}
