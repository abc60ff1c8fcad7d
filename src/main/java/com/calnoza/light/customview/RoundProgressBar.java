package com.calnoza.light.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress view of an order row; the rows only bind it.
 */
public class RoundProgressBar extends View {

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
