package me.dkzwm.smoothrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for SmoothRefreshLayout of me.dkzwm.smoothrefreshlayout (not served by a registry):
 * only what the app calls. It wraps one scrolling content view. Pulling down while the content is
 * at its top refreshes (onRefreshBegin(true)); pulling up while it is at its end loads more
 * (onRefreshBegin(false)), unless load more is disabled. A spinner shows until refreshComplete().
 */
public class SmoothRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefreshBegin(boolean isRefresh);

        void onRefreshComplete(boolean isSuccessful);
    }

    private OnRefreshListener listener;
    private final int touchSlop;
    /** How far, after resistance, a pull must go to start. */
    private final float triggerDistance;
    private float resistance = 1.65f;
    private boolean disableLoadMore;
    private boolean disableWhenHorizontalMove;
    private boolean refreshing;
    private ProgressBar spinner;
    private float downX, downY, offset;
    private boolean dragging;

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 48 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setDisableLoadMore(boolean disable) {
        disableLoadMore = disable;
    }

    public void setDisableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    /**
     * The real layout may block a new pull while the last one closes; this one closes at once, so
     * a next pull is always allowed.
     */
    public void setEnableNextPtrAtOnce(boolean enable) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Starts a refresh as a pull down would. atOnce skips the header's scroll in the real layout;
     * this one has no scroll, so both start at once.
     */
    public void autoRefresh(boolean atOnce) {
        begin(true);
    }

    public void refreshComplete() {
        if (refreshing) {
            refreshing = false;
            spinner.setVisibility(GONE);
            if (listener != null) {
                listener.onRefreshComplete(true);
            }
        }
    }

    private void begin(boolean isRefresh) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (spinner == null) {
            spinner = new ProgressBar(getContext());
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        ((LayoutParams) spinner.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
                | (isRefresh ? Gravity.TOP : Gravity.BOTTOM);
        spinner.setVisibility(VISIBLE);
        spinner.requestLayout();
        if (listener != null) {
            listener.onRefreshBegin(isRefresh);
        }
    }

    private View content() {
        return getChildAt(0);
    }

    /** True when a move of dx, dy starts a pull that the content cannot scroll itself. */
    private boolean startsPull(float dx, float dy) {
        if (refreshing || Math.abs(dy) <= touchSlop
                || (disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy))) {
            return false;
        }
        View content = content();
        return dy > 0 ? !content.canScrollVertically(-1)
                : !disableLoadMore && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = startsPull(ev.getX() - downX, ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startsPull(ev.getX() - downX, ev.getY() - downY);
                }
                if (dragging) {
                    offset = (ev.getY() - downY) / resistance;
                    content.setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                if (dragging && Math.abs(offset) >= triggerDistance) {
                    begin(offset > 0);
                }
                dragging = false;
                offset = 0;
                return true;
            default:
                return true;
        }
    }
}
