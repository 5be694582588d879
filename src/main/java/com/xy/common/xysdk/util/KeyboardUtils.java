/*
 * Hides the soft keyboard: hideKeyboard finds the focused view and hands it to hideSoftInput,
 * which asks the input method manager to close input for that view's window.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /** Hides the soft keyboard of the view that has the focus, if any. */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideSoftInput(focus, activity);
        }
    }

    /**
     * Any view attached to the window works, since only its window token is used; flags 0 hide the
     * keyboard however it was shown.
     */
    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
