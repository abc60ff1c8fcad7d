/*
 * Creation runs init_ before the base onCreate, then sets the layout. The layout's view-changed
 * callback binds the list and title bar and calls baseAfterView, from which the list base attaches
 * the adapter and FilmActivity loads the order's films. IntentBuilder_ carries the OrderItem as a
 * parcelable under the same key that injectExtras_ reads.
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

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;
import com.calnoza.light.adapters.FilmAdapter_;
import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.prefs.MyPrefs_;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the app, prefs, bus, the film adapter and the order extra, and binds the list views.
 */
public final class FilmActivity_ extends FilmActivity
        implements HasViews, OnViewChangedListener {

    public static final String ORDER_ITEM_EXTRA = "orderItem";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This makes the screen's notifier current so the registration in init_ lands on it. The
        // old notifier returns after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_film);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        app = MyApplication_.getInstance();
        pre = new MyPrefs_(this);
        ottoBus = OttoBus_.getInstance_(this);
        // The adapter goes through setAdapter, which assigns and configures it, long before the
        // list exists.
        setAdapter(FilmAdapter_.getInstance_(this));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are bound here, so any later setContentView call binds them again and reruns
        // baseAfterView.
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
        // This is called after both views are found, because afterView gives the recycler its
        // layout manager and adapter.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent refreshes orderItem, but the list already loaded is not fetched
        // again here.
        injectExtras_();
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
            super(context, FilmActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FilmActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When started from a fragment, the result goes to that fragment.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                // An activity context gets the result in its own onActivityResult.
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                // Any other context just starts the screen, and requestCode is unused.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ orderItem(OrderItem orderItem) {
            // The OrderItem is stored as a parcelable, matching getParcelable in injectExtras_.
            return super.extra(ORDER_ITEM_EXTRA, orderItem);
        }
    }
}
