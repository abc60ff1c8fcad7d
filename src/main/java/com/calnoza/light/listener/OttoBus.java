package com.calnoza.light.listener;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.androidannotations.annotations.EBean;

/**
 * The app's one event bus. Events posted from any thread reach subscribers on the main thread.
 */
@EBean(scope = EBean.Scope.Singleton)
public class OttoBus {
    private final Bus bus = new Bus(ThreadEnforcer.ANY);

    public void register(Object object) {
        bus.register(object);
    }

    public void unregister(Object object) {
        bus.unregister(object);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> bus.post(event));
        }
    }
}
