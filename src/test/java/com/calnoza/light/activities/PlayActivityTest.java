/*
 * Robolectric tests for the video player activity, run against a BackendServer that each test
 * creates and stops afterwards. ShadowMediaPlayer is primed for the film's URL before the activity
 * opens. MediaInfo(60000, 500) gives a 60 s duration and a 500 ms prepare delay, while an
 * exception makes preparing fail. open builds the activity with the film in its intent and waits
 * for the thumbnail's Glide request before any timed step. text and turn read a TextView and
 * deliver an orientation change. One test walks through the controls, the lifecycle and
 * fullscreen; the other checks the error dialog.
 */
package com.calnoza.light.activities;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.calnoza.light.FreshApp;
import com.calnoza.light.R;
import com.calnoza.light.model.HistoryFilm;
import com.calnoza.light.stub.BackendServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player. The device's decoder is ShadowMediaPlayer, told the sample's length. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    /**
     * JUnit makes a new instance for each test method, so each test starts its own server on port
     * 18080, and stop() ends it before the next test starts one on the same port.
     */
    private final BackendServer server = BackendServer.start(18080);

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Opens the player and lets the cover's Glide load come in first: its redraw moves Robolectric's
     * clock by a frame, which the timed steps below must not see at a random moment.
     */
    private ActivityController<PlayActivity_> open(HistoryFilm film) throws InterruptedException {
        // setup() runs the activity through create, start and resume; the generated intent builder
        // puts the film into the extras the activity reads.
        ActivityController<PlayActivity_> controller = Robolectric.buildActivity(PlayActivity_.class,
                PlayActivity_.intent(RuntimeEnvironment.getApplication()).historyFilm(film).get()).setup();
        // The thumbnail view's tag holds the Glide Request, which is polled below.
        Request cover = (Request) controller.get().findViewById(R.id.img_thumbnail).getTag();
        // Polls at most 500 times at 10 ms, about 5 s, idling the main looper each round so
        // Glide's main-thread callback can run. It stops as soon as the request completes or
        // fails, and returns without asserting if neither happens.
        for (int i = 0; i < 500 && !cover.isComplete() && !cover.isFailed(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return controller;
    }

    private static String text(PlayActivity_ player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static void turn(ActivityController<PlayActivity_> controller, int orientation) {
        // Copies the current configuration so that orientation is the only field that changes.
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
    }

    @Test
    public void playsWithItsControls() throws InterruptedException {
        HistoryFilm film = server.samples("LT2017000013").get(0);
        // Registers a 60 000 ms duration and a 500 ms prepare delay for this URL; the total time
        // therefore reads 01:00 once prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(film.getSampleUrl()),
                new ShadowMediaPlayer.MediaInfo(60000, 500));
        ActivityController<PlayActivity_> controller = open(film);
        PlayActivity_ player = controller.get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_thumbnail).getVisibility());
        assertFalse(player.video_view.isPlaying());

        // Advancing the clock by exactly the 500 ms prepare delay makes the player prepared and
        // starts playback, which hides the thumbnail.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(player.video_view.isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.ll_thumbnail).getVisibility());
        assertEquals("01:00", text(player, R.id.videoTotalTime));

        player.findViewById(R.id.img_play_pause).performClick();
        assertFalse(player.video_view.isPlaying());
        // Leaving the screen keeps a paused video paused, and resumes a playing one
        controller.pause().resume();
        assertFalse(player.video_view.isPlaying());
        player.findViewById(R.id.img_play_pause).performClick();
        assertTrue(player.video_view.isPlaying());
        controller.pause();
        assertFalse(player.video_view.isPlaying());
        controller.resume();
        assertTrue(player.video_view.isPlaying());
        // Fast forward from about 0 s shows 00:10; two rewinds from there must land on 00:00, so
        // the shown position does not go below zero.
        player.findViewById(R.id.img_fast_forward).performClick();
        assertEquals("00:10", text(player, R.id.videoCurTime));
        player.findViewById(R.id.img_rewind).performClick();
        player.findViewById(R.id.img_rewind).performClick();
        assertEquals("00:00", text(player, R.id.videoCurTime));

        // Simulates a drag: start tracking, set the bar's value in milliseconds, then stop
        // tracking so the player seeks to it.
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.videoSeekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(30000);
        listener.onStopTrackingTouch(seekBar);
        assertEquals("00:30", text(player, R.id.videoCurTime));
        // 30 000 ms plus 1 500 ms of playback is 31.5 s, shown as 00:31 with the bar at 31000.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("00:31", text(player, R.id.videoCurTime));
        assertEquals(31000, seekBar.getProgress());

        // The fullscreen button only requests landscape; turn then delivers the matching
        // configuration that makes the view go full screen.
        player.findViewById(R.id.screen_status_img).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        turn(controller, Configuration.ORIENTATION_LANDSCAPE);
        assertTrue(player.video_view.isFull());
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Back while full screen returns to portrait instead of finishing the activity.
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
        turn(controller, Configuration.ORIENTATION_PORTRAIT);
        assertFalse(player.video_view.isFull());

        // Close finishes the activity and leaves the video stopped.
        player.findViewById(R.id.img_close).performClick();
        assertTrue(player.isFinishing());
        assertFalse(player.video_view.isPlaying());
    }

    @Test
    public void videoThatCannotPlaySaysSo() throws InterruptedException {
        HistoryFilm film = server.samples("LT2017000013").get(0);
        film.setSampleUrl(server.url("/video/broken.mp4"));
        // An IOException registered for this URL makes the shadow player fail to prepare.
        ShadowMediaPlayer.addException(DataSource.toDataSource(film.getSampleUrl()), new java.io.IOException("unreadable"));
        PlayActivity_ player = open(film).get();
        // Idling lets the failure callback run and show the dialog.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content view must hold exactly this message.
        assertEquals("该视频无法播放", ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString());
        // On failure the spinner is hidden and the activity stays open.
        assertEquals(View.GONE, player.findViewById(R.id.progressBar).getVisibility());
        assertFalse(player.isFinishing());
    }
}
