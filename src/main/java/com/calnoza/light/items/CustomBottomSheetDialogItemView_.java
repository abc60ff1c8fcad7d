/*
 * Inflates custom_bottom_sheet_dialog_item into CustomBottomSheetDialogItemView and binds
 * txt_item. A view made in code never gets onFinishInflate from the framework, so build calls it
 * directly, and the inflate step there sends onViewChanged to the notifier this view registered
 * with during construction.
 */
package com.calnoza.light.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calnoza.light.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates custom_bottom_sheet_dialog_item and binds txt_item. Create instances
 * through build.
 */
public final class CustomBottomSheetDialogItemView_ extends CustomBottomSheetDialogItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when onFinishInflate runs both from build and from the framework,
     * as it would for a view declared in XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomBottomSheetDialogItemView_(Context context) {
        super(context);
        init_();
    }

    public static CustomBottomSheetDialogItemView build(Context context) {
        CustomBottomSheetDialogItemView_ instance = new CustomBottomSheetDialogItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the layout into this view itself, as its children.
            inflate(getContext(), R.layout.custom_bottom_sheet_dialog_item, this);
            // Binds txt_item before the parent's onFinishInflate runs, so the parent already sees
            // a bound view.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is current only while the listener registers; the previous one is
        // restored, so this view does not take registrations meant for another.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up the view's own children, which exist only after the inflation in
        // onFinishInflate.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no view with that id.
        txt_item = ((TextView) hasViews.internalFindViewById(R.id.txt_item));
    }

}
