/*
 * Subclass that fills CustomBottomSheetDialog's injected fields by hand from a Context: the
 * divider color, the layout inflater, a new adapter, and the Activity when the Context is one.
 * getInstance_ creates it, and rebind reruns the same setup for another Context.
 */
package com.calnoza.light.customview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;

import com.calnoza.light.R;
import com.calnoza.light.adapters.CustomBottomSheetDialogAdapter_;

public final class CustomBottomSheetDialog_ extends CustomBottomSheetDialog {

    private Context context_;

    private CustomBottomSheetDialog_(Context context) {
        this.context_ = context;
        init_();
    }

    public static CustomBottomSheetDialog_ getInstance_(Context context) {
        return new CustomBottomSheetDialog_(context);
    }

    private void init_() {
        line_color = ContextCompat.getColor(context_, R.color.line_color);
        layoutInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        myAdapter = CustomBottomSheetDialogAdapter_.getInstance_(context_);
        // For a non-Activity Context the Activity field is left unchanged and only a warning is
        // logged.
        if (context_ instanceof Activity) {
            context = ((Activity) context_);
        } else {
            Log.w("CustomBottomSheetDialog", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
    }

    /**
     * Rebinding swaps in a new adapter; a dialog built earlier keeps the old adapter until setData
     * runs again.
     */
    public void rebind(Context context) {
        this.context_ = context;
        init_();
    }

}
