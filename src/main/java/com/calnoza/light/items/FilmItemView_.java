/*
 * Subclass that makes FilmItemView usable. It loads the text_version string, inflates
 * itemview_film into the view on the first onFinishInflate, fills the child-view fields and sends
 * download_iv clicks to FilmItemView.download_iv. Rows should be created through build, which runs
 * onFinishInflate before returning, so the fields exist before init binds data.
 */
package com.calnoza.light.items;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.calnoza.light.R;
import com.calnoza.light.customview.FontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilmItemView_ extends FilmItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate only once, whether build or the framework calls it first.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FilmItemView_(Context context) {
        super(context);
        init_();
    }

    public static FilmItemView build(Context context) {
        FilmItemView_ instance = new FilmItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.itemview_film, this);
            // Triggers onViewChanged, which fills the @ViewById fields; without this call they
            // stay null and init fails.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier while registering, so registerOnViewChangedListener
        // attaches this view to it. Restoring the previous notifier afterwards leaves any outer
        // component's registration intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_version = resources_.getString(R.string.text_version);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        text_date = ((FontTextView) hasViews.internalFindViewById(R.id.text_date));
        download_iv = ((FontTextView) hasViews.internalFindViewById(R.id.download_iv));
        img_icon = ((ImageView) hasViews.internalFindViewById(R.id.img_icon));
        txt_time = ((FontTextView) hasViews.internalFindViewById(R.id.txt_time));
        txt_category = ((FontTextView) hasViews.internalFindViewById(R.id.txt_category));
        // The click listener is attached only when the inflated layout actually contains
        // download_iv.
        if (download_iv!= null) {
            download_iv.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FilmItemView_.this.download_iv();
                }

            }
            );
        }
    }

}
