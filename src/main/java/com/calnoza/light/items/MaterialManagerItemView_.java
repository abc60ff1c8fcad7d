/*
 * Subclass that makes MaterialManagerItemView usable. Its constructor loads the three upload
 * status strings and the application instance and registers the view for lookups. The first
 * onFinishInflate inflates material_manager_item and fills the seven child-view fields. build runs
 * both steps in that order, so init can rely on the fields. onStateChange is re-routed so the
 * parent's handler always runs on the main thread.
 */
package com.calnoza.light.items;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaterialManagerItemView_ extends MaterialManagerItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate only once, whether build or the framework calls it first.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MaterialManagerItemView_(Context context) {
        super(context);
        init_();
    }

    public static MaterialManagerItemView build(Context context) {
        MaterialManagerItemView_ instance = new MaterialManagerItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.material_manager_item, this);
            // Fills the @ViewById fields through onViewChanged; init must not run before this.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration below attaches to it. Restoring the
        // previous notifier afterwards keeps any outer registration undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_uploading = resources_.getString(R.string.text_uploading);
        text_upload_fail = resources_.getString(R.string.text_upload_fail);
        text_uploaded = resources_.getString(R.string.text_uploaded);
        // Fills the @App field with the application singleton.
        app = MyApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        media_upload_progress = ((ProgressBar) hasViews.internalFindViewById(R.id.media_upload_progress));
        ll_uploading = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_uploading));
        img_photo = ((ImageView) hasViews.internalFindViewById(R.id.img_photo));
        txt_name = ((TextView) hasViews.internalFindViewById(R.id.txt_name));
        txt_upload = ((TextView) hasViews.internalFindViewById(R.id.txt_upload));
        txt_pause_start = ((TextView) hasViews.internalFindViewById(R.id.txt_pause_start));
        txt_add_describe = ((TextView) hasViews.internalFindViewById(R.id.txt_add_describe));
    }

    @Override
    public void onStateChange(final int position, final int state) {
        // Queues the parent's handler on the main thread with zero delay and an empty id. The call
        // returns at once, so the view and bean update after the caller moves on.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MaterialManagerItemView_.super.onStateChange(position, state);
            }

        }
        , 0L);
    }

}
