/*
 * Inflates picker_directory_item into SelectPhotoAlbumItem and binds its cover image, name and
 * count views. Construction registers this view with its own notifier, and build must be used
 * because it calls onFinishInflate, where the layout is inflated and onViewChanged delivered; a
 * view made in code would not receive that callback from the framework.
 */
package com.calnoza.light.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.light.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates picker_directory_item into SelectPhotoAlbumItem and binds its views.
 */
public final class SelectPhotoAlbumItem_
        extends SelectPhotoAlbumItem
        implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation happen once even if onFinishInflate is called by both build and the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelectPhotoAlbumItem_(Context context) {
        super(context);
        init_();
    }

    public static SelectPhotoAlbumItem build(Context context) {
        SelectPhotoAlbumItem_ instance = new SelectPhotoAlbumItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's views become children of this view.
            inflate(getContext(), R.layout.picker_directory_item, this);
            // Binds the three views before the parent's onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only for the registration, then restores the previous
        // notifier so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's children, so it finds nothing before onFinishInflate has inflated
        // the layout.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if its id is missing from the layout.
        iv_dir_cover = (ImageView) hasViews.internalFindViewById(R.id.iv_dir_cover);
        tv_dir_name = (TextView) hasViews.internalFindViewById(R.id.tv_dir_name);
        tv_dir_count = (TextView) hasViews.internalFindViewById(R.id.tv_dir_count);
    }
}
