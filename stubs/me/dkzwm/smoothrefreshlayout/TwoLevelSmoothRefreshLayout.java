package me.dkzwm.smoothrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for TwoLevelSmoothRefreshLayout of me.dkzwm.smoothrefreshlayout (not served by a
 * registry): the refresh layout and its listener type, as TwoLevelRefreshingListenerAdapter uses
 * them.
 */
public class TwoLevelSmoothRefreshLayout extends SmoothRefreshLayout {

    public interface OnRefreshListener extends SmoothRefreshLayout.OnRefreshListener {
    }

    public TwoLevelSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
