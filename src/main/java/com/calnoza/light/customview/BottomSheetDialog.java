package com.calnoza.light.customview;

import android.content.Context;

/**
 * The design library's bottom sheet dialog, with the app's theme.
 */
public class BottomSheetDialog extends android.support.design.widget.BottomSheetDialog {

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
