// Stand-in for com.leo.lu.mytitlebar.MyTitleBar (a title bar library no registry serves): a plain
// row of a back button, a left text and the title (the layout's title attribute).
package com.leo.lu.mytitlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyTitleBar extends LinearLayout {
    private final TextView mNavigationView;
    private final TextView mLeftTextView;
    private final TextView mTitleTextView;

    public MyTitleBar(Context context) {
        this(context, null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mNavigationView = addText("‹", 0);
        mNavigationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        mLeftTextView = addText("取消", 0);
        mLeftTextView.setVisibility(GONE);
        mTitleTextView = addText(null, 1);
        mTitleTextView.setGravity(Gravity.CENTER);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("title".equals(attrs.getAttributeName(i))) {
                int res = attrs.getAttributeResourceValue(i, 0);
                mTitleTextView.setText(res != 0 ? context.getText(res) : attrs.getAttributeValue(i));
            }
        }
    }

    private TextView addText(String text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, weight));
        return view;
    }

    public TextView getmTitleTextView() {
        return mTitleTextView;
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        mNavigationView.setOnClickListener(listener);
    }

    /** The left text shows once it has something to do. */
    public void setLeftTextOnClickListener(View.OnClickListener listener) {
        mLeftTextView.setVisibility(VISIBLE);
        mLeftTextView.setOnClickListener(listener);
    }
}
