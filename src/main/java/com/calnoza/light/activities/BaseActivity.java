package com.calnoza.light.activities;

import android.support.v7.app.AppCompatActivity;

import com.calnoza.light.MyApplication;
import com.calnoza.light.listener.OttoBus;
import com.calnoza.light.prefs.MyPrefs_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Base of the screens: the app, the prefs and the bus, which the screen joins once its views are
 * bound and leaves when it is destroyed.
 */
@EActivity
public abstract class BaseActivity extends AppCompatActivity {
    @App
    public MyApplication app;
    @Pref
    public MyPrefs_ pre;
    @Bean
    public OttoBus ottoBus;

    @AfterViews
    void baseAfterView() {
        ottoBus.register(this);
        afterView();
    }

    protected abstract void afterView();

    @Override
    protected void onDestroy() {
        ottoBus.unregister(this);
        super.onDestroy();
    }
}
