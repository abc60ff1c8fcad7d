/*
 * A text view that sets one of three typefaces held by the application instance. The typeface is
 * chosen by the fontMode attribute in XML, or is the regular one when the view is built in code.
 * Each constructor works out a mode and passes it to initView.
 */
package com.calnoza.light.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;

public class FontTextView extends AppCompatTextView {

    /**
     * These are the values of the fontMode attribute, and initView maps each one to a typeface
     * getter.
     */
    public static final int MODE_LIGHT = 0;
    public static final int MODE_REGULAR = 1;
    public static final int MODE_DIN_REGULAR = 2;

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The array is recycled only after initView has applied the mode, so each obtained
        // TypedArray is given back once its value has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        // When the fontMode attribute is absent, the regular font is used.
        int mode = typedArray.getInt(R.styleable.FontTextView_fontMode, MODE_REGULAR);
        initView(mode);
        typedArray.recycle();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        int mode = typedArray.getInt(R.styleable.FontTextView_fontMode, MODE_REGULAR);
        initView(mode);
        typedArray.recycle();
    }

    /**
     * A view built in code has no attributes to read, so it gets the regular typeface.
     */
    public FontTextView(Context context) {
        super(context);
        initView(MODE_REGULAR);
    }

    private void initView(int mode) {
        switch (mode) {
            case MODE_LIGHT:
                setTypeface(MyApplication_.getInstance().getLight());
                break;
            case MODE_REGULAR:
                setTypeface(MyApplication_.getInstance().getRegular());
                break;
            case MODE_DIN_REGULAR:
                setTypeface(MyApplication_.getInstance().getDinRegular());
                break;
            // An unknown mode, for example 3, falls back to the regular typeface, the same as
            // MODE_REGULAR.
            default:
                setTypeface(MyApplication_.getInstance().getRegular());
                break;
        }
    }
}
