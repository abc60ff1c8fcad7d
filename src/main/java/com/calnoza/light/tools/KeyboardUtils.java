/*
 * Brings up the soft keyboard for a chosen view.
 */
package com.calnoza.light.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    /** Focuses the view and opens the soft keyboard for it. */
    public static void showSoftInput(Activity activity, View view) {
        // Making the view focusable in both modes lets requestFocus succeed on views that are not
        // focusable by default.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
