/*
 * Subclass of CustomVideoView that binds its child views and wires their events. The constructors
 * register this view for view-change notification and fill in audioManager and customDialog.
 * onFinishInflate inflates custom_video_view into this view once and triggers onViewChanged, which
 * finds each child by id and routes clicks, root touches and seek bar changes to the base class
 * handlers. The build factories call onFinishInflate themselves, so views created in code are also
 * inflated. show, hidden and updateVideoSeekBar are posted to the main thread before the base
 * versions run.
 */
package com.calnoza.light.customview;

import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calnoza.light.R;
import com.calnoza.light.ijk.IjkVideoView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomVideoView_ extends CustomVideoView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the layout is inflated and bound only once, however many times onFinishInflate is
     * called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomVideoView_(Context context) {
        super(context);
        init_();
    }

    public CustomVideoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomVideoView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CustomVideoView build(Context context) {
        CustomVideoView_ instance = new CustomVideoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_video_view, this);
            // Runs onViewChanged with this view as the source, because init_ registered it on this
            // instance's notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The base version runs after binding, so it sees the child fields already set.
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in statically so that the registration below lands on this
        // instance's notifier. Restoring the previous notifier afterwards keeps an enclosing
        // view's registrations on its own notifier.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Taken from the application context, not from the view's own Context.
        audioManager = ((AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
        // Each view gets its own dialog, bound to the view's Context.
        customDialog = CustomDialog_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type fails with ClassCastException only where the result is
        // assigned.
        return (T) findViewById(id);
    }

    public static CustomVideoView build(Context context, AttributeSet attrs) {
        CustomVideoView_ instance = new CustomVideoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomVideoView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomVideoView_ instance = new CustomVideoView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        screen_status_img = ((ImageView) hasViews.internalFindViewById(R.id.screen_status_img));
        img_rewind = ((ImageView) hasViews.internalFindViewById(R.id.img_rewind));
        img_play_pause = ((ImageView) hasViews.internalFindViewById(R.id.img_play_pause));
        img_fast_forward = ((ImageView) hasViews.internalFindViewById(R.id.img_fast_forward));
        img_thumbnail = ((ImageView) hasViews.internalFindViewById(R.id.img_thumbnail));
        videoCurTime = ((TextView) hasViews.internalFindViewById(R.id.videoCurTime));
        videoTotalTime = ((TextView) hasViews.internalFindViewById(R.id.videoTotalTime));
        videoSeekBar = ((AppCompatSeekBar) hasViews.internalFindViewById(R.id.videoSeekBar));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        ll_center = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_center));
        ll_time = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_time));
        ll_thumbnail = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_thumbnail));
        videoView = ((IjkVideoView) hasViews.internalFindViewById(R.id.videoView));
        View view_fl_root = hasViews.internalFindViewById(R.id.fl_root);

        // Each listener is attached only if the layout has that id, so a missing view is skipped
        // rather than causing a failure.
        if (img_play_pause != null) {
            img_play_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomVideoView_.this.img_play_pause();
                }
            });
        }
        if (img_rewind != null) {
            img_rewind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomVideoView_.this.img_rewind();
                }
            });
        }
        if (img_fast_forward != null) {
            img_fast_forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomVideoView_.this.img_fast_forward();
                }
            });
        }
        if (screen_status_img != null) {
            screen_status_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomVideoView_.this.screen_status_img();
                }
            });
        }
        if (view_fl_root != null) {
            view_fl_root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning true consumes every touch on the root, so the root receives the
                    // rest of each gesture after the down event.
                    CustomVideoView_.this.fl_root(motionEvent);
                    return true;
                }
            });
        }
        if (videoSeekBar != null) {
            // Seek bar events map to three overloads of videoSeekBar: the one with progress for
            // changes, the one without arguments for touch start, and the one taking the bar alone
            // for touch stop.
            videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    CustomVideoView_.this.videoSeekBar(seekBar, progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    CustomVideoView_.this.videoSeekBar();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    CustomVideoView_.this.videoSeekBar(seekBar);
                }
            });
        }
    }

    @Override
    void show() {
        // Posted to the main thread with no delay, so callers on any thread can request it; it
        // runs after the main thread's current work.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomVideoView_.super.show();
            }
        }, 0L);
    }

    @Override
    void hidden() {
        // Posted to the main thread the same way as show.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomVideoView_.super.hidden();
            }
        }, 0L);
    }

    @Override
    void updateVideoSeekBar() {
        // Posted to the main thread the same way as show.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomVideoView_.super.updateVideoSeekBar();
            }
        }, 0L);
    }
}
