/*
 * Relative layout used as a square grid cell whose selection overlay is painted on top of its
 * children.
 */
package com.calnoza.light.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Grid cell as high as it is wide. When selected it dims its content and draws a check mark in
 * the top right corner.
 */
public class SquareItemLayout extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SquareItemLayout(Context context) {
        super(context);
    }

    public SquareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both sides, so the height measures the same as the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the overlay lies over them.
        super.dispatchDraw(canvas);
        if (!isSelected()) return;
        int w = getWidth();
        // Sizes follow the width: at w = 160, r = 20, the circle sits at (130, 30), and the check
        // runs from (120, 30) to (128, 38) to (140, 22) with a 5 px stroke.
        float r = w / 8f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66000000);
        canvas.drawRect(0, 0, w, getHeight(), paint);
        paint.setColor(0xff2196f3);
        canvas.drawCircle(w - r * 1.5f, r * 1.5f, r, paint);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 4);
        canvas.drawLine(w - r * 2f, r * 1.5f, w - r * 1.6f, r * 1.9f, paint);
        canvas.drawLine(w - r * 1.6f, r * 1.9f, w - r, r * 1.1f, paint);
    }
}
