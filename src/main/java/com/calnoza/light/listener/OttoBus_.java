/*
 * Hands out one shared OttoBus_, created on the first getInstance_ call; the context is not used.
 */
package com.calnoza.light.listener;

import android.content.Context;

/**
 * Singleton holder of OttoBus.
 */
public final class OttoBus_ extends OttoBus {
    /**
     * Shared by every caller, so all of them register and post on the same Bus.
     */
    private static OttoBus_ instance_;

    public static OttoBus_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new OttoBus_();
        }
        return instance_;
    }
}
