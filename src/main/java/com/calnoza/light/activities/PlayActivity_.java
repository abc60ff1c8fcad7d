/*
 * Subclass of PlayActivity that fills in the app, prefs, bus and historyFilm before the base
 * onCreate runs, then sets the layout. Setting the layout binds video_view and the close click,
 * then calls baseAfterView. HistoryFilm travels in the intent inside a Parceler wrapper:
 * IntentBuilder_ wraps it and injectExtras_ unwraps it under the same key.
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
import com.calnoza.light.customview.CustomVideoView;
import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.model.HistoryFilm;
import com.calnoza.light.prefs.MyPrefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

/**
 * Injects the app, prefs, bus and the film extra (a Parceler wrapper), binds the player and the
 * close button.
 */
public final class PlayActivity_ extends PlayActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Key shared by injectExtras_ and IntentBuilder_.historyFilm.
     */
    public static final String HISTORY_FILM_EXTRA = "historyFilm";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is current while init_ registers this listener and
        // super.onCreate runs; then the earlier one comes back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so video_view is null until this line returns.
        setContentView(R.layout.activity_play);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        app = MyApplication_.getInstance();
        pre = new MyPrefs_(this);
        ottoBus = OttoBus_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        video_view = (CustomVideoView) hasViews.internalFindViewById(R.id.video_view);
        View view_img_close = hasViews.internalFindViewById(R.id.img_close);
        // Without an img_close in the layout, no close handler is set.
        if (view_img_close != null) {
            view_img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayActivity_.this.img_close();
                }
            });
        }
        baseAfterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null && extras_.containsKey(HISTORY_FILM_EXTRA)) {
            // Parcels.unwrap turns the wrapper back into the HistoryFilm; with no extras or no
            // key, the field keeps its earlier value.
            historyFilm = Parcels.unwrap(extras_.getParcelable(HISTORY_FILM_EXTRA));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent reads the extras again, so a new intent with a film updates
        // historyFilm; one without the key leaves the old film in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, PlayActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                // An activity context gets the result back in onActivityResult; any other context
                // just starts the screen and loses requestCode.
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ historyFilm(HistoryFilm historyFilm) {
            // HistoryFilm is wrapped with Parcels.wrap so it can go into the bundle as a
            // Parcelable.
            return super.extra(HISTORY_FILM_EXTRA, Parcels.wrap(historyFilm));
        }
    }
}
