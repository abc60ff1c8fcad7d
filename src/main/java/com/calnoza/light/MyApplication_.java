package com.calnoza.light;

import com.calnoza.light.ossmanager.OssCenterController_;

/**
 * The application class of the manifest: keeps the instance and injects the controller.
 */
public final class MyApplication_ extends MyApplication {
    private static MyApplication INSTANCE_;

    public static MyApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        ossCenterController = OssCenterController_.getInstance_(this);
    }
}
