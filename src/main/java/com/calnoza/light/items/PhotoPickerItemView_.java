/*
 * Sets up PhotoPickerItemView with AndroidAnnotations. The constructor injects the app and ottoBus
 * singletons and registers this view for view-changed events. onFinishInflate then inflates
 * photo_picker_item into this view and fires that event, so onViewChanged looks up img_photo,
 * txt_video_time and rl_item_root and attaches the img_photo click handler. The only constructor
 * takes just a Context, so build() is what calls onFinishInflate; a view made with plain new has
 * none of its child views bound.
 */
package com.calnoza.light.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;
import com.calnoza.light.customview.SquareItemLayout;
import com.calnoza.light.listener.OttoBus_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoPickerItemView_
        extends PhotoPickerItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the layout is inflated and the views are bound only once, even if onFinishInflate
     * runs again later, for example through build() and then again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhotoPickerItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns the bound subclass instance typed as the parent. Calling onFinishInflate here is
     * what inflates the layout and fills the view fields before the caller uses them.
     */
    public static PhotoPickerItemView build(Context context) {
        PhotoPickerItemView_ instance = new PhotoPickerItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.photo_picker_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's own notifier so the registration below lands on it. The previous
        // notifier is restored at the end so outer code keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if T does not match the found view, the caller gets a ClassCastException
        // where it assigns the result.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_photo = (ImageView) hasViews.internalFindViewById(R.id.img_photo);
        txt_video_time = (TextView) hasViews.internalFindViewById(R.id.txt_video_time);
        rl_item_root = (SquareItemLayout) hasViews.internalFindViewById(R.id.rl_item_root);
        {
            View view = hasViews.internalFindViewById(R.id.img_photo);
            // If the layout has no img_photo, no click handler is attached and the img_photo field
            // is null as well.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Calls the superclass method img_photo(), not the field of the same name.
                        PhotoPickerItemView_.this.img_photo();
                    }

                });
            }
        }
    }

}
