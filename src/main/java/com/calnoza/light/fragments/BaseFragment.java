/*
 * Base for fragments that get the application, a LayoutInflater and the preferences injected. It
 * hands view setup to subclasses through afterView once the views are bound. On pause and resume
 * it calls onHiddenChanged for a visible fragment, so subclasses can treat a pause like being
 * hidden.
 */
package com.calnoza.light.fragments;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.calnoza.light.MyApplication;
import com.calnoza.light.prefs.MyPrefs_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment
public abstract class BaseFragment extends Fragment{
    @App
    public MyApplication app;
    @SystemService
    public LayoutInflater layoutInflater;
    @Pref
    public MyPrefs_ pre;

    @AfterViews
    void baseAfterView(){
        afterView();
    }

    protected abstract void afterView();

    @Override
    public void onPause() {
        super.onPause();
        setOnPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        setOnResume();
    }

    /**
     * 页面切换的的操作，控制不在显示的页面不刷新UI。
     */
    public void setOnPause() {
        if (isVisible()) {
            // isVisible() is true at this point, so this always reports hidden as true while
            // paused.
            onHiddenChanged(isVisible());
        }
    }

    public void setOnResume() {
        if (isVisible()) {
            // A visible fragment is normally not hidden, so on resume this reports false.
            onHiddenChanged(isHidden());
        }
    }
}
