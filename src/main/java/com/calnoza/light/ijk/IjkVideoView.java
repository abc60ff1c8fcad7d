/*
 * Plays one video at a time on a SurfaceView through android.media.MediaPlayer. setVideoPath frees
 * any earlier player, builds a new one and prepares it in the background; surfaceCreated and
 * surfaceDestroyed attach or detach the display as the surface comes and goes. Two state fields
 * work together: currentState is what the player is in, while targetState is what the caller last
 * asked for, so a start() made during preparation is carried out once the player is ready.
 * onMeasure shrinks the view to the video's aspect ratio once its size is known.
 */
package com.calnoza.light.ijk;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Video surface driven by the device's android.media.MediaPlayer. The player is prepared as soon
 * as a path is set; the surface is attached whenever it exists. Any failure to open or play is
 * reported through the error listener, never thrown.
 */
public class IjkVideoView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * ERROR, IDLE and PREPARING are the states in which the player may not be driven;
     * isInPlaybackState rejects all three.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    /**
     * currentState follows the player; targetState keeps the last request so the prepared callback
     * can act on it.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int videoWidth, videoHeight;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        // Passes false so targetState survives: a start() made before this call still starts the
        // new video once it is prepared.
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            // On prepare it stores the size, asks for a new layout, tells the listener, and starts
            // playback if start() was called in the meantime.
            mediaPlayer.setOnPreparedListener(mp -> {
                currentState = STATE_PREPARED;
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                requestLayout();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (targetState == STATE_PLAYING) {
                    start();
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // targetState is moved too, so the earlier start request no longer counts as
                // pending.
                currentState = STATE_COMPLETED;
                targetState = STATE_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            });
            // fail returns true, which tells MediaPlayer the error was handled so it does not also
            // call the completion listener.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> fail(what, extra));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            // Attaches the surface now if it already exists; otherwise surfaceCreated attaches it
            // when it appears.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // Stays PREPARING until the prepared callback sets PREPARED.
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            // A bad path or a source the decoder refuses
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Sets both states to ERROR, so start, pause, seekTo and the getters do nothing until a new
     * path is set. The listener gets a null player when the MediaPlayer constructor itself threw.
     */
    private boolean fail(int what, int extra) {
        currentState = STATE_ERROR;
        targetState = STATE_ERROR;
        if (onErrorListener != null) {
            onErrorListener.onError(mediaPlayer, what, extra);
        }
        return true;
    }

    /**
     * True only in PREPARED, PLAYING, PAUSED or COMPLETED with a player present.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Recorded even when the player is not ready, so the prepared callback starts playback
        // later.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // If the player is not playing, only targetState changes; a pause during preparation
        // therefore keeps the video stopped once it is ready.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public int getDuration() {
        // -1 means the duration is not known yet.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        // 0 before the player is prepared.
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        // A seek asked for before preparation is dropped, not queued.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Frees the player. clearTargetState also forgets that playback was wanted.
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            // setVideoPath passes false so a pending play request survives a switch of source; a
            // caller passing true also forgets it.
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the size the parent allows, with the video size as the preference when the
        // spec leaves room.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // Fits the video's aspect ratio inside the space given
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares the ratios by cross-multiplying: a 1920x1080 video in 1000x1000 gives
            // 1920*1000 > 1000*1080, so height becomes 1000*1080/1920 = 562 and width stays 1000.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                // Otherwise the height is kept and the width shrinks: a 1080x1920 video in
                // 1000x1000 gives width 1000*1080/1920 = 562.
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so a player created later in setVideoPath can attach to it.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player loses its display but stays prepared; surfaceCreated attaches the next
        // surface.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
