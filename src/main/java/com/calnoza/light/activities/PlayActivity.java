/*
 * Plays a history film's sample video, with its cover as thumbnail, keeping the screen on and
 * dismissing the keyguard. Turning to landscape switches the view to full screen. Back pressed
 * while in full screen requests portrait instead of leaving. Playback paused by onPause resumes in
 * the next onResume only if it had been playing. The player is released in both finish and
 * onDestroy.
 */
package com.calnoza.light.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.calnoza.light.R;
import com.calnoza.light.customview.CustomVideoView;
import com.calnoza.light.model.HistoryFilm;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_play)
public class PlayActivity extends BaseActivity {
    /**
     * True only between an onPause that found the video playing and the next onResume, which
     * clears it.
     */
    boolean isStart;
    @ViewById
    CustomVideoView video_view;

    @Extra
    HistoryFilm historyFilm;

    @Override
    protected void afterView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setup();
    }

    private void setup() {
        video_view.setThumbnail(historyFilm.getCoverPageUrl());
        video_view.setUp(historyFilm.getSampleUrl(), true);
    }

    @Click
    void img_close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Requesting portrait produces a configuration change, and onConfigurationChanged then
        // restores the normal screen.
        if (video_view.isFull()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Released here too, for a destroy that no finish came before (release is safe twice);
        // nulled so the later null checks in finish, onPause and onResume skip the view.
        if (video_view != null) {
            video_view.release(true);
        }
        video_view = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            video_view.setFullScreen(this);
        } else {
            video_view.setNormalScreen(this);
        }
    }

    @Override
    public void finish() {
        ottoBus.unregister(this);
        if (video_view != null) {
            video_view.release(true);
        }
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (video_view != null && video_view.isPlaying()) {
            isStart = true;
            video_view.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (video_view != null && isStart) {
            video_view.play();
        }
        // Cleared every time, so a later resume does not restart a video the user paused.
        isStart = false;
    }
}
