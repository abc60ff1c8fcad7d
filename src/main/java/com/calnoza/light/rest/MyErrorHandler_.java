/*
 * Keeps its own copy of the bound context and copies it into the parent's context field at
 * creation and again on rebind. It also posts showError to the main thread, so the toast can be
 * raised from a background REST call.
 */
package com.calnoza.light.rest;

import android.content.Context;

import org.androidannotations.api.UiThreadExecutor;

public final class MyErrorHandler_ extends MyErrorHandler {

    private Context context_;

    private MyErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static MyErrorHandler_ getInstance_(Context context) {
        return new MyErrorHandler_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void showError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // Calls the parent's toast code, not this override, which would only post itself
                // again.
                MyErrorHandler_.super.showError();
            }
        }, 0L);
    }
}
