/*
 * Wiring for the web page screen. Before the base onCreate, init_ fills the prefs, the title and
 * URL extras, the app and the bus. Setting the layout then binds the title bar and web view and
 * runs baseAfterView. The screen can be started through IntentBuilder_ only from a support
 * fragment, and any result goes to that fragment.
 */
package com.calnoza.light.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;
import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.prefs.MyPrefs_;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonWebViewActivity_ extends CommonWebViewActivity
        implements HasViews, OnViewChangedListener
{
    public static final String TITLE_EXTRA = "title";
    public static final String METHOD_EXTRA = "method";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This makes the screen's own notifier current while init_ registers the listener, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This fires onViewChanged, so afterView runs here with both views bound.
        setContentView(R.layout.activity_common_web_view);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        pre = new MyPrefs_(this);
        injectExtras_();
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call binds the views again and ends in baseAfterView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CommonWebViewActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CommonWebViewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        // This comes after both lookups, so afterView can set the title and load the URL.
        baseAfterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys present in the intent overwrite title and method.
        if (extras_ != null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(METHOD_EXTRA)) {
                method = extras_.getString(METHOD_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Title and method are read again from a replacement intent, but the page already loaded
        // is not reloaded here.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CommonWebViewActivity_.IntentBuilder_>
    {
        private Fragment fragmentSupport_;

        /**
         * This is the builder's only constructor, so fragmentSupport_ is always set when
         * startForResult runs.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CommonWebViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The request code comes back to the fragment's onActivityResult.
            fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            return new PostActivityStarter(context);
        }

        public CommonWebViewActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public CommonWebViewActivity_.IntentBuilder_ method(String method) {
            // This is the page address that afterView loads, stored under METHOD_EXTRA.
            return super.extra(METHOD_EXTRA, method);
        }
    }
}
