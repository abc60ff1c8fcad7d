/*
 * Screens share one instance per font: each getter reads its asset file the first time it is
 * called and returns that same Typeface on every later call.
 */
package com.calnoza.light;

import android.app.Application;
import android.graphics.Typeface;

import com.calnoza.light.ossmanager.OssCenterController;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

/**
 * Holds the upload controller and the app's fonts (assets/fonts), loaded on first use.
 */
@EApplication
public class MyApplication extends Application {
    /**
     * The application subclass fills this in its onCreate before super.onCreate runs, so it is set
     * before any screen starts.
     */
    @Bean
    public OssCenterController ossCenterController;

    private Typeface light, regular, dinRegular;

    public Typeface getLight() {
        if (light == null) light = Typeface.createFromAsset(getAssets(), "fonts/light.ttf");
        return light;
    }

    public Typeface getRegular() {
        if (regular == null) regular = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        return regular;
    }

    public Typeface getDinRegular() {
        if (dinRegular == null) dinRegular = Typeface.createFromAsset(getAssets(), "fonts/din_regular.ttf");
        return dinRegular;
    }
}
