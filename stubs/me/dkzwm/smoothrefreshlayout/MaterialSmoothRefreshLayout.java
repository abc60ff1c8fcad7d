package me.dkzwm.smoothrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for MaterialSmoothRefreshLayout of me.dkzwm.smoothrefreshlayout (not served by a
 * registry): the refresh layout with the material spinner.
 */
public class MaterialSmoothRefreshLayout extends SmoothRefreshLayout {

    public MaterialSmoothRefreshLayout(Context context) {
        super(context);
    }

    public MaterialSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The real layout switches its header and footer to the material style; this one has only
     * that style.
     */
    public void materialStyle() {
    }
}
