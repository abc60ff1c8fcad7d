/*
 * Wiring for the login screen. Before the base onCreate, init_ fills the prefs, the isToMain flag,
 * the app and the bus. Setting the layout triggers onViewChanged, which binds no views and just
 * calls baseAfterView. The screen is started only from a Context through IntentBuilder_, and an
 * activity caller gets its result under the chosen request code.
 */
package com.calnoza.light.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;
import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.prefs.MyPrefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
        implements HasViews, OnViewChangedListener
{
    public static final String IS_TO_MAIN_EXTRA = "isToMain";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This makes the screen's notifier current while init_ registers the listener, and
        // restores the old one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call is what runs afterView, by way of onViewChanged.
        setContentView(R.layout.activity_login);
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views or clicks are bound here: this only joins the bus and runs afterView.
        baseAfterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Only a key present in the intent overwrites isToMain.
            if (extras_.containsKey(IS_TO_MAIN_EXTRA)) {
                isToMain = extras_.getBoolean(IS_TO_MAIN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // isToMain is read again from a replacement intent.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An activity caller receives the result in onActivityResult; any other context starts
            // the screen without one.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public LoginActivity_.IntentBuilder_ isToMain(boolean isToMain) {
            // The flag is stored as a boolean under IS_TO_MAIN_EXTRA and read back with
            // getBoolean.
            return super.extra(IS_TO_MAIN_EXTRA, isToMain);
        }
    }
}
