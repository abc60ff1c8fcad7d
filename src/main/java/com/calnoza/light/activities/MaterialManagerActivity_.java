/*
 * Creation runs init_ before the base onCreate and then sets the layout. init_ fills the beans,
 * the adapter through setAdapter and a new rest client, and finally calls afterRecyclerInject, so
 * that hook sees every injected field but no view. Setting the layout binds the list, title bar
 * and upload button and ends in baseAfterView. loadOldMaterial runs its base body on a worker
 * thread, and afterLoadOldManager is always posted to the UI thread. A result for request 1000 is
 * reduced to its result code and passed to changeUI.
 */
package com.calnoza.light.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;
import com.calnoza.light.adapters.MaterialManagerAdapter_;
import com.calnoza.light.customview.CustomDialog_;
import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.model.UserMaterialDTO;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.rest.MyErrorHandler_;
import com.calnoza.light.rest.MyRestClient_;
import com.leo.lu.mytitlebar.MyTitleBar;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the manager's beans, REST client and extra, binds its views and clicks, dispatches the
 * picker's result and moves the server load onto its threads.
 */
public final class MaterialManagerActivity_ extends MaterialManagerActivity
        implements HasViews, OnViewChangedListener {

    public static final String ORDER_ITEM_EXTRA = "orderItem";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This makes the screen's notifier current while init_ registers this listener, and
        // restores the previous one after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This fires onViewChanged, which binds the views and ends in afterView.
        setContentView(R.layout.activity_material_manager);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        app = MyApplication_.getInstance();
        pre = new MyPrefs_(this);
        ottoBus = OttoBus_.getInstance_(this);
        customDialog = CustomDialog_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this);
        // The adapter is handed to setAdapter here, before the layout exists, so it is in place
        // when the views are bound.
        setAdapter(MaterialManagerAdapter_.getInstance_(this));
        myRestClient = new MyRestClient_(this);
        // This runs last in init_: after the client and adapter are set, but before the base
        // onCreate and before any view is bound.
        afterRecyclerInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every later call binds the views again and reruns baseAfterView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        myTitleBar = (MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar);
        imgBtn_upload_material = (ImageButton) hasViews.internalFindViewById(R.id.imgBtn_upload_material);
        // The click listener is attached only if the layout has the upload button.
        if (imgBtn_upload_material != null) {
            imgBtn_upload_material.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MaterialManagerActivity_.this.imgBtn_upload_material();
                }
            });
        }
        // This comes last, so afterView and afterRecyclerView see the recycler and title bar
        // bound.
        baseAfterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // If there are no extras or no key, orderItem is left unchanged.
        if (extras_ != null && extras_.containsKey(ORDER_ITEM_EXTRA)) {
            orderItem = extras_.getParcelable(ORDER_ITEM_EXTRA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base call runs first, so fragments still get their own results.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // Only the result code is passed on; the returned intent is not used.
            changeUI(resultCode);
        }
    }

    @Override
    void loadOldMaterial() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base load runs on a worker thread, and any exception goes to the default
                    // uncaught exception handler.
                    MaterialManagerActivity_.super.loadOldMaterial();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void afterLoadOldManager(final BaseModelJson<List<UserMaterialDTO>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The base handler runs on the UI thread, whichever thread called
                // afterLoadOldManager.
                MaterialManagerActivity_.super.afterLoadOldManager(result);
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
            super(context, MaterialManagerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MaterialManagerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // When started from a fragment, the result returns to that fragment.
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                // An activity context receives the result in its own onActivityResult.
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                // Any other context starts the screen without a result.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ orderItem(OrderItem orderItem) {
            // The OrderItem is stored as a parcelable, read back by getParcelable in
            // injectExtras_.
            return super.extra(ORDER_ITEM_EXTRA, orderItem);
        }
    }
}
