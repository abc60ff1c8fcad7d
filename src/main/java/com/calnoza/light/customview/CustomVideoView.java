/*
 * Video player view that drives an IjkVideoView and keeps its controls in step. setUp opens a path
 * and hooks prepare, completion and error; play and pause swap the icon; and a ticker refreshes
 * the seek bar each second while playing. Controls shown while playing hide after HIDE_DELAY, but
 * a touch on the seek bar cancels the pending hide. Full screen is a window flag plus a
 * MATCH_PARENT height, undone by setNormalScreen. Callers should call release when done, so the
 * posted updates stop and audio focus is given up.
 */
package com.calnoza.light.customview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calnoza.light.R;
import com.calnoza.light.ijk.IjkVideoView;
import com.calnoza.light.tools.MyGlide;
import com.calnoza.light.tools.TimeUtil;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.SeekBarTouchStart;
import org.androidannotations.annotations.SeekBarTouchStop;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Player with a cover, center controls (rewind, play/pause, forward), a bottom bar with the time
 * labels, the seek bar and the full screen switch. A tap on the video shows or hides the controls.
 */
@EViewGroup(R.layout.custom_video_view)
public class CustomVideoView extends FrameLayout {
    /** Rewind and forward step. */
    static final int STEP = 10000;
    /** Controls hide this long after they show while playing. */
    static final int HIDE_DELAY = 3000;

    @ViewById
    ImageView screen_status_img, img_rewind, img_play_pause, img_fast_forward, img_thumbnail;
    @ViewById
    TextView videoCurTime, videoTotalTime;
    @ViewById
    AppCompatSeekBar videoSeekBar;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    LinearLayout ll_center, ll_time, ll_thumbnail;
    @ViewById
    IjkVideoView videoView;
    @SystemService
    AudioManager audioManager;
    @Bean
    CustomDialog customDialog;

    /**
     * isTracking is true while the finger is on the seek bar, so the ticker does not move the
     * thumb under it.
     */
    private boolean isFull;
    private boolean isTracking;
    /**
     * Height before going full screen, restored by setNormalScreen.
     */
    private int normalHeight;
    /**
     * Kept as fields so removeCallbacks finds the same Runnable instances that postDelayed queued;
     * a new lambda each time would never match.
     */
    private final Runnable ticker = this::updateVideoSeekBar;
    private final Runnable autoHide = this::hidden;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setThumbnail(String url) {
        ll_thumbnail.setVisibility(VISIBLE);
        MyGlide.load(getContext(), url).centerCrop().into(img_thumbnail);
    }

    /**
     * Opens the video; autoPlay starts it as soon as it is ready.
     */
    public void setUp(String url, boolean autoPlay) {
        progressBar.setVisibility(VISIBLE);
        videoView.setOnPreparedListener(mp -> {
            progressBar.setVisibility(GONE);
            // The seek bar's range is the duration, so progress values are playback positions
            // passed straight to seekTo.
            videoSeekBar.setMax(mp.getDuration());
            videoTotalTime.setText(TimeUtil.stringForTime(mp.getDuration()));
            if (autoPlay) {
                play();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            img_play_pause.setImageResource(android.R.drawable.ic_media_play);
            // At the end the bar is pinned to its max. The controls are shown and stay, since show
            // only schedules a hide while playing.
            videoSeekBar.setProgress(videoSeekBar.getMax());
            videoCurTime.setText(TimeUtil.stringForTime(videoSeekBar.getMax()));
            show();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            progressBar.setVisibility(GONE);
            img_play_pause.setImageResource(android.R.drawable.ic_media_play);
            customDialog.setTitle(R.string.notice).setContent(R.string.film_cannot_play)
                    .hideLeftButton().setRightText(R.string.confirm).setOnRightListener(v -> customDialog.dismiss());
            customDialog.show();
            // Returning true reports the error as handled by this listener.
            return true;
        });
        videoView.setVideoPath(url);
    }

    public void play() {
        videoView.start();
        // Nothing else changes unless playback really started; with autoPlay, the prepared
        // callback calls play again.
        if (videoView.isPlaying()) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            ll_thumbnail.setVisibility(GONE);
            img_play_pause.setImageResource(android.R.drawable.ic_media_pause);
            updateVideoSeekBar();
            show();
        }
    }

    public void pause() {
        videoView.pause();
        img_play_pause.setImageResource(android.R.drawable.ic_media_play);
        show();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFullScreen(Activity activity) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (!isFull) {
            // Saved only on the first switch, so calling this twice does not store MATCH_PARENT as
            // the normal height.
            normalHeight = params.height;
        }
        isFull = true;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }

    public void setNormalScreen(Activity activity) {
        // The flag is cleared even when not full; the height is restored only after setFullScreen.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isFull) {
            isFull = false;
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = normalHeight;
            setLayoutParams(params);
        }
    }

    /**
     * Stops the updates and frees the player.
     */
    public void release(boolean clearTargetState) {
        // Both pending runnables are removed first so neither touches the released player.
        removeCallbacks(ticker);
        removeCallbacks(autoHide);
        videoView.release(clearTargetState);
        // Null matches the null listener passed to requestAudioFocus in play.
        audioManager.abandonAudioFocus(null);
    }

    @Click
    void img_play_pause() {
        if (videoView.isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    @Click
    void img_rewind() {
        // Example: at 4000, a rewind asks for -6000, which seek clamps to 0.
        seek(videoView.getCurrentPosition() - STEP);
    }

    @Click
    void img_fast_forward() {
        seek(videoView.getCurrentPosition() + STEP);
    }

    private void seek(int position) {
        int duration = videoView.getDuration();
        // With no known duration there is nothing to clamp against, so the request is dropped.
        if (duration <= 0) {
            return;
        }
        // Clamped to 0..duration: 58000 + STEP with a 60000 duration lands on 60000.
        position = Math.max(0, Math.min(position, duration));
        videoView.seekTo(position);
        videoSeekBar.setProgress(position);
        videoCurTime.setText(TimeUtil.stringForTime(position));
        show();
    }

    /**
     * Turns the screen; the activity's orientation change switches full and normal screen.
     */
    @Click
    void screen_status_img() {
        ((Activity) getContext()).setRequestedOrientation(isFull
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Touch
    void fl_root(MotionEvent event) {
        // Only the finger lifting toggles, so one tap flips the controls once. ll_time stands for
        // both panels, since show and hidden always change them together.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (ll_time.getVisibility() == VISIBLE) {
                hidden();
            } else {
                show();
            }
        }
    }

    @SeekBarProgressChange
    void videoSeekBar(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags update the label here; code that sets progress also sets the label itself.
        if (fromUser) {
            videoCurTime.setText(TimeUtil.stringForTime(progress));
        }
    }

    @SeekBarTouchStart
    void videoSeekBar() {
        isTracking = true;
        removeCallbacks(autoHide);
    }

    @SeekBarTouchStop
    void videoSeekBar(SeekBar seekBar) {
        isTracking = false;
        // The player jumps only when the finger lifts, and seek reschedules the hide.
        seek(seekBar.getProgress());
    }

    /**
     * Shows the controls; while playing they hide again after HIDE_DELAY.
     */
    @UiThread
    void show() {
        ll_center.setVisibility(VISIBLE);
        ll_time.setVisibility(VISIBLE);
        // Cancelling first leaves at most one pending hide, so each show restarts the full delay.
        removeCallbacks(autoHide);
        if (videoView.isPlaying()) {
            postDelayed(autoHide, HIDE_DELAY);
        }
    }

    @UiThread
    void hidden() {
        ll_center.setVisibility(GONE);
        ll_time.setVisibility(GONE);
    }

    /**
     * Moves the seek bar and the time label to the playback position, every second while playing.
     */
    @UiThread
    void updateVideoSeekBar() {
        // Cancelled first so repeated calls, such as play after play, never stack several tickers.
        removeCallbacks(ticker);
        if (!isTracking) {
            int position = videoView.getCurrentPosition();
            videoSeekBar.setProgress(position);
            videoCurTime.setText(TimeUtil.stringForTime(position));
        }
        // Once playback pauses or ends, the ticker stops posting itself; play restarts it.
        if (videoView.isPlaying()) {
            postDelayed(ticker, 1000);
        }
    }
}
