/*
 * Creation runs init_, which reads two strings from resources and fills the beans, then the base
 * onCreate, then setContentView. The view-changed callback of setContentView binds the pager,
 * tabs, images, name text and floating button, and finally calls baseAfterView. Taps on the avatar
 * and the floating button go to img_avatar and fab. onActivityResult passes on only a result code;
 * the returned intent is never handed over.
 */
package com.calnoza.light.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;
import com.calnoza.light.adapters.FragmentPagerAdapter_;
import com.calnoza.light.customview.FontTextView;
import com.calnoza.light.customview.WelcomeDialog_;
import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.prefs.MyPrefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the app, prefs, bus, the pager adapter, the welcome dialog and the strings, binds the
 * views and clicks, and hands the login result (request 1000) to afterLogin.
 */
public final class MainActivity_ extends MainActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This makes the screen's notifier current so init_ registers this listener on it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This fires onViewChanged, which ends in afterView.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getResources();
        // The strings are read before any view is bound, so afterView can use them.
        text_hi = resources_.getString(R.string.text_hi);
        app_name = resources_.getString(R.string.app_name);
        app = MyApplication_.getInstance();
        pre = new MyPrefs_(this);
        ottoBus = OttoBus_.getInstance_(this);
        // The pager adapter and the welcome dialog are obtained with this activity as their
        // context before any view exists.
        myFragmentAdapter = FragmentPagerAdapter_.getInstance_(this);
        welcomeDialog = WelcomeDialog_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later call binds every view again and runs baseAfterView again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabLayout);
        img_avatar = (ImageView) hasViews.internalFindViewById(R.id.img_avatar);
        tab_bottom = (ImageView) hasViews.internalFindViewById(R.id.tab_bottom);
        tab_bottom_1 = (ImageView) hasViews.internalFindViewById(R.id.tab_bottom_1);
        user_name = (FontTextView) hasViews.internalFindViewById(R.id.user_name);
        fab = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab);
        // Each click listener is attached only if the layout has that view.
        if (img_avatar != null) {
            img_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.img_avatar();
                }
            });
        }
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.fab();
                }
            });
        }
        // This comes last, after all seven views are found, so afterView sees them bound.
        baseAfterView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base call runs first, so fragments started from this activity still get their own
        // results.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Only the result code is passed on; the data intent is ignored for this request.
                afterLogin(resultCode);
                break;
            // Any other request code is dropped here.
            default:
                break;
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When started from a fragment, the result returns to that fragment.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                // An activity context receives the result in its own onActivityResult.
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                // Other contexts start the screen with no result, and requestCode goes unused.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
