/*
 * Subclass of WelcomeActivity that injects prefs, app and bus before the base onCreate, sets the
 * welcome layout and calls baseAfterView once it is in place. A call to start() returns at once,
 * and the base start() runs later on the main thread.
 */
package com.calnoza.light.activities;

import android.os.Bundle;
import android.view.View;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;
import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.prefs.MyPrefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The launcher activity: injects the base fields, sets the layout and delays start() by 1 s.
 */
public final class WelcomeActivity_ extends WelcomeActivity
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same notifier swap as in the other screens: this listener registers with the activity's
        // own notifier, which fires from setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_welcome);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        pre = new MyPrefs_(this);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are bound here; only the base hook runs.
        baseAfterView();
    }

    @Override
    void start() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super call reaches WelcomeActivity.start(); calling start() here
                // would re-enter this override and post again each second.
                WelcomeActivity_.super.start();
            }
        }, 1000L);
    }
}
