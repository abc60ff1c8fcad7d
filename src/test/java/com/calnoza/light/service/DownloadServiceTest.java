/*
 * Robolectric tests for DownloadService_, an IntentService that saves a video URL into PathUtil's
 * video folder. It posts its progress and completion as notification 2 and adds a MediaStore row.
 * setUp starts the BackendServer, registers MediaStoreStub for MediaStore.AUTHORITY so the
 * service's inserts and the tests' queries reach it, and prepares PathUtil's folders. download
 * runs one intent on the test thread. The last test instead runs a second intent on its own thread
 * against a hand-made socket server, so it overlaps the first download's delayed completion.
 */
package com.calnoza.light.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.calnoza.light.FreshApp;
import com.calnoza.light.stub.BackendServer;
import com.calnoza.light.stub.MediaStoreStub;
import com.calnoza.light.tools.PathUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A sample is downloaded into the video folder, with its notifications and media-store row. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        server = BackendServer.start(18080);
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
        PathUtil.getInstance().initDirs("leo", "lu", app);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void download(String url) {
        Intent intent = DownloadService_.intent(app).downloadMovie(url).get();
        // handleIntent runs onHandleIntent on the test thread, so the download has finished when
        // this returns.
        Robolectric.buildIntentService(DownloadService_.class, intent).create().handleIntent();
    }

    private int mediaRows(String path) {
        // Counts the video rows whose DATA column equals the given path.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            return cursor.getCount();
        }
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void savesTheSampleWithProgressDoneAndMediaRow() {
        download(server.samples("LT2017000013").get(0).getSampleUrl());
        File[] files = PathUtil.getInstance().getVideoFinishPath().listFiles();
        assertEquals(1, files.length);
        // The saved file must be exactly as long as the sample's reported size.
        assertEquals(server.samples("LT2017000013").get(0).getSampleSize(), files[0].length());
        assertEquals("100%", text(notifications.getNotification(2)));
        assertEquals(1, mediaRows(files[0].getAbsolutePath()));
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATE_ADDED}, null, null, null)) {
            cursor.moveToFirst();
            // DATE_ADDED is in seconds; a millisecond value would be about 1000 times larger and
            // fail this check.
            assertTrue(cursor.getLong(0) <= System.currentTimeMillis() / 1000); // seconds
        }

        // One second later the completion text replaces 100% on the same notification.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("下载成功", text(notifications.getNotification(2)));
    }

    /** .mp4 and .mov keep their extension, any other type is saved as .mp4. */
    @Test
    public void keepsMovAndSavesOtherTypesAsMp4() {
        // The uppercase .MOV keeps its extension as written, while .avi is saved with .mp4.
        download(server.url("/video/clip.MOV"));
        download(server.url("/video/clip.avi"));
        String[] names = PathUtil.getInstance().getVideoFinishPath().list();
        java.util.Arrays.sort(names);
        assertEquals(2, names.length);
        assertTrue(names[0].endsWith(".MOV"));
        assertTrue(names[1].endsWith(".mp4"));
    }

    @Test
    public void failedDownloadGivesNeitherDoneNorMediaRow() {
        // A path the server does not have: even after 1 s there is no notification 2 and no media
        // row.
        download(server.url("/missing/1.mp4"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(notifications.getNotification(2));
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    /** A download started within the second after another one ends keeps its own notification. */
    @Test
    public void nextDownloadKeepsItsNotificationWhenTheEarlierIsDone() throws Exception {
        // Port 0 picks a free loopback port with a backlog of 1; the 10 s timeout keeps accept
        // from blocking for ever.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            slow.setSoTimeout(10000);
            Intent first = DownloadService_.intent(app).downloadMovie(server.samples("LT2017000013").get(0).getSampleUrl()).get();
            Intent next = DownloadService_.intent(app).downloadMovie("http://127.0.0.1:" + slow.getLocalPort() + "/v.mp4").get();
            DownloadService_ service = Robolectric.buildIntentService(DownloadService_.class, first).create().get();
            // The first download runs to its end on this thread; its completion update is due 1 s
            // later on the main looper.
            service.onHandleIntent(first);
            // The second intent runs on a separate thread so the test can feed its response while
            // it is in progress.
            Thread worker = new Thread(() -> service.onHandleIntent(next)); // the service's worker, one intent after the other
            worker.start();
            try (Socket client = slow.accept()) {
                OutputStream out = client.getOutputStream();
                // The header promises 2 bytes but only 1 is sent, so the second download stops at
                // 50% and waits.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nx".getBytes());
                out.flush();
                // Polls for up to about 5 s until notification 2 shows 50%.
                for (int i = 0; i < 500 && !"50%".equals(text(notifications.getNotification(2))); i++) {
                    Thread.sleep(10);
                }
                // Firing the first download's delayed completion now checks that it does not
                // overwrite the second download's notification.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the first one's done
                // The second byte completes the body, and closing the socket lets the worker
                // finish.
                out.write('y');
            }
            worker.join(10000);
        }
        Notification last = notifications.getNotification(2);
        assertEquals("100%", text(last));
        // defaults of 0 means the final notification sets none of the default sound, vibration or
        // light flags.
        assertEquals(0, last.defaults);
    }
}
