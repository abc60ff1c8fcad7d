/*
 * Centered loading dialog with an image that animates while the dialog window has focus.
 * createDialog builds each one: it applies the theme and layout, then loads the animation and
 * finds the image. onWindowFocusChanged then starts and stops the animation.
 */
package com.calnoza.light.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calnoza.light.R;

/**
 * 加载Dialog
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Each dialog keeps its own image and animation, so nothing static holds a dialog or its
     * Activity once it is gone.
     */
    private Animation load_animation = null;
    private ImageView img_loading = null;

    private CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.custom_loading);
        Window window = customProgressDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
        }
        customProgressDialog.load_animation = AnimationUtils.loadAnimation(context, R.anim.load_animation);
        customProgressDialog.img_loading = (ImageView) customProgressDialog.findViewById(R.id.img_loading);
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Guards against a layout without img_loading, where findViewById returned null.
        if (img_loading == null) {
            return;
        }
        if (hasFocus) {
            // Gaining focus, for example when the dialog is shown, starts the animation; losing
            // focus clears it, so it does not run behind another window.
            img_loading.startAnimation(load_animation);
        } else {
            img_loading.clearAnimation();
        }
    }

    @Override
    public void dismiss() {
        // Any exception from dismissing is swallowed, so callers never see a failure here.
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }
}
