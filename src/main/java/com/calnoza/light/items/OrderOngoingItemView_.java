/*
 * Subclass that makes OrderOngoingItemView usable. Its constructor creates the preferences
 * wrapper, gets the SampleVersionDao instance and registers for view lookups. The first
 * onFinishInflate inflates fragment_order_ongoing_item and fills the seven child-view fields.
 * build runs both steps before returning, which init needs because it reads those fields along
 * with pre and sampleVersionDao.
 */
package com.calnoza.light.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnoza.light.R;
import com.calnoza.light.customview.FontTextView;
import com.calnoza.light.customview.RoundProgressBar;
import com.calnoza.light.dao.SampleVersionDao_;
import com.calnoza.light.prefs.MyPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderOngoingItemView_ extends OrderOngoingItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate only once, whether build or the framework calls it first.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderOngoingItemView_(Context context) {
        super(context);
        init_();
    }

    public static OrderOngoingItemView build(Context context) {
        OrderOngoingItemView_ instance = new OrderOngoingItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_order_ongoing_item, this);
            // Calls onViewChanged, which fills the @ViewById fields; without this call init would
            // hit null views.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate still runs on every call, whether or not inflation happened
        // this time.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration below attaches to it, then restores
        // the previous notifier so any outer component's registration is left intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        pre = new MyPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        sampleVersionDao = SampleVersionDao_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_photo = ((ImageView) hasViews.internalFindViewById(R.id.img_photo));
        txt_video_name = ((FontTextView) hasViews.internalFindViewById(R.id.txt_video_name));
        text_time = ((FontTextView) hasViews.internalFindViewById(R.id.text_time));
        txt_new = ((FontTextView) hasViews.internalFindViewById(R.id.txt_new));
        progress_view = ((LinearLayout) hasViews.internalFindViewById(R.id.progress_view));
        option = ((RelativeLayout) hasViews.internalFindViewById(R.id.option));
        roundProgressBar = ((RoundProgressBar) hasViews.internalFindViewById(R.id.roundProgressBar));
    }

}
