/*
 * Gives each row a bottom offset as tall as the paint's stroke width, at least one pixel, so a
 * default paint's zero width still gives one pixel. It draws a line with that paint through the
 * middle of each gap, following the row's vertical translation. The line is inset by the parent's
 * padding and the builder's margins.
 */
package com.leo.lu.llrecyclerview.ui.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for HorizontalDividerItemDecoration of com.leo.lu.llrecyclerview (not served by a
 * registry): only what the app calls. Draws a line under each row with the paint, inset by the
 * left and right margins.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final int leftMargin, rightMargin;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint = builder.paint;
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
    }

    private int size() {
        return Math.max(1, (int) paint.getStrokeWidth());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, size());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float y = child.getBottom() + child.getTranslationY() + size() / 2f;
            c.drawLine(left, y, right, y, paint);
        }
    }

    public static class Builder {
        private Paint paint = new Paint();
        private int leftMargin, rightMargin;

        public Builder(Context context) {
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
