/*
 * Creation runs init_, then the base onCreate, then setContentView. The view-changed callback of
 * setContentView binds the views and ends in baseAfterView, so afterView can rely on the edit
 * field, the rest client and the extras. Callers build the start intent through IntentBuilder_,
 * whose orderNo and filmName setters use the same keys that injectExtras_ reads.
 */
package com.calnoza.light.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;
import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.model.BaseModel;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.rest.MyErrorHandler_;
import com.calnoza.light.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the extras, the rest client and its error handler, binds the name field and the save
 * button, and moves the rename onto its threads.
 */
public final class ChangeFilmNameActivity_ extends ChangeFilmNameActivity
        implements HasViews, OnViewChangedListener {

    public static final String ORDER_NO_EXTRA = "orderNo";
    public static final String FILM_NAME_EXTRA = "filmName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the listener that init_ registers attaches to it, so
        // this activity's onViewChanged hears only its own layout. The previous notifier is put
        // back right after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This runs before the base onCreate, so the fields exist before any view is bound.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which is what finally runs afterView.
        setContentView(R.layout.activity_change_film_name);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        app = MyApplication_.getInstance();
        pre = new MyPrefs_(this);
        ottoBus = OttoBus_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        // Each screen gets a new client, and afterView later gives it myErrorHandler.
        myRestClient = new MyRestClient_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call binds the views again and runs baseAfterView again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        edt_film_name = (EditText) hasViews.internalFindViewById(R.id.edt_film_name);
        View btn_save = hasViews.internalFindViewById(R.id.btn_save);
        // The listener is attached only when the layout has a button with this id.
        if (btn_save != null) {
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangeFilmNameActivity_.this.btn_save();
                }
            });
        }
        // This comes last, so the edit field is bound before afterView sets its text.
        baseAfterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A key missing from the intent leaves its field as it was.
        if (extras_ != null) {
            if (extras_.containsKey(ORDER_NO_EXTRA)) {
                orderNo = extras_.getString(ORDER_NO_EXTRA);
            }
            if (extras_.containsKey(FILM_NAME_EXTRA)) {
                filmName = extras_.getString(FILM_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The extras are read again so that a replacement intent updates orderNo and filmName.
        injectExtras_();
    }

    @Override
    void renameOrder(final String name) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base body runs here, off the UI thread. It calls the overridden
                    // afterRenameOrder, which posts back to the UI thread.
                    ChangeFilmNameActivity_.super.renameOrder(name);
                } catch (Throwable e) {
                    // A failure in the request is passed to the default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void afterRenameOrder(final BaseModel result, final String name) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The base reply handling shows toasts and finishes the screen, so it runs on the
                // UI thread.
                ChangeFilmNameActivity_.super.afterRenameOrder(result, name);
            }
        }, 0L);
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
            super(context, ChangeFilmNameActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangeFilmNameActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From a fragment the result goes back to that fragment's onActivityResult.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                // An activity context receives the result in its own onActivityResult.
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                // A non-activity context can only start the screen: requestCode is dropped and no
                // result comes back.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ orderNo(String orderNo) {
            // The value is stored under ORDER_NO_EXTRA, the key that injectExtras_ reads.
            return super.extra(ORDER_NO_EXTRA, orderNo);
        }

        public IntentBuilder_ filmName(String filmName) {
            return super.extra(FILM_NAME_EXTRA, filmName);
        }
    }
}
