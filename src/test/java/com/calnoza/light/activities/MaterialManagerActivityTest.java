/*
 * Tests the material manager screen, where picked files upload to an OSS stub and the order's
 * materials come from a backend stub. The main test runs the whole round. Files are picked in the
 * picker and uploaded through a throttled proxy, so an upload can be paused midway and resumed.
 * Then a material is deleted and another pick is added. slowOss and pump build that proxy; bean
 * and rowAt read the adapter item and the bound row for a position. Two shorter tests open the
 * screen directly: one checks the mobile-data prompt, the other that a reused row does not take
 * another material's progress.
 */
package com.calnoza.light.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnoza.light.FreshApp;
import com.calnoza.light.MyApplication;
import com.calnoza.light.R;
import com.calnoza.light.constant.Constants;
import com.calnoza.light.model.MaterialBean;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.stub.BackendServer;
import com.calnoza.light.stub.MediaStoreStub;
import com.calnoza.light.stub.OssServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import static com.calnoza.light.activities.PhotoPickerActivityTest.media;
import static com.calnoza.light.activities.PhotoPickerActivityTest.open;
import static com.calnoza.light.activities.PhotoPickerActivityTest.row;
import static com.calnoza.light.activities.PhotoPickerActivityTest.tap;
import static com.calnoza.light.activities.PhotoPickerActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The material manager screen: its rows over the engine, the backend and OSS. */
@RunWith(RobolectricTestRunner.class)
public class MaterialManagerActivityTest {

    /**
     * Registered as a rule, so it wraps every test in this class.
     */
    @Rule
    public final FreshApp freshApp = new FreshApp();

    /** Forwards the OSS port to the server 16 KB at a time, 20 ms apart, so an upload takes a while. */
    static ServerSocket slowOss(int port) throws Exception {
        ServerSocket proxy = new ServerSocket(18081, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                // Runs once per accepted connection: each connection gets its own socket to OSS
                // and two pumps, one per direction.
                while (true) {
                    Socket app = proxy.accept();
                    Socket oss = new Socket("127.0.0.1", port);
                    // Only the upload direction is slowed. At 16384 bytes per 20 ms it passes at
                    // most about 819,200 bytes a second, so the 1,048,576 bytes of padding in the
                    // big video alone take over a second.
                    pump(app, oss, 20);
                    pump(oss, app, 0);
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        // A daemon thread does not keep the JVM alive; the loop ends when close() makes accept
        // throw.
        accept.setDaemon(true);
        accept.start();
        return proxy;
    }

    private static void pump(Socket from, Socket to, long pauseMs) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[16384];
            // Closing a socket's stream closes the socket, so when the copy ends both sockets of
            // the pair are closed.
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                // Reads up to 16 KB, writes what was read, then sleeps pauseMs; stops at end of
                // stream or on an exception.
                for (int n; (n = in.read(buffer)) > 0; Thread.sleep(pauseMs)) out.write(buffer, 0, n);
            } catch (Exception closed) {
                // either side hung up
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    static MaterialBean bean(RecyclerView list, int position) {
        // The list's context must be a BaseRecyclerViewActivity; the item comes from its adapter,
        // not from the views.
        return (MaterialBean) ((BaseRecyclerViewActivity) list.getContext()).myAdapter.getItem(position);
    }

    static View rowAt(RecyclerView list, int position) {
        // Waits until the position is bound, since rows may be laid out after the data arrives.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void uploadsPauseResumeDeleteAndAddMore() throws Exception {
        int ossPort;
        // Binding port 0 yields a free port, which is released at once so the OSS stub can take
        // it.
        try (ServerSocket free = new ServerSocket(0)) {
            ossPort = free.getLocalPort();
        }
        BackendServer backend = BackendServer.start(18080);
        OssServer oss = OssServer.start(ossPort);
        ServerSocket proxy = slowOss(ossPort);
        try {
            Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
            // Times 9, 8 and 7 give the three files distinct modification times.
            File photo = media("DCIM/Up/p.jpg", 9);
            File big = media("DCIM/Up/big.mp4", 8);
            File more = media("DCIM/Up/n.jpg", 7);
            // The order starts with two materials on the backend.
            OrderItem order = backend.addOrder(1, 0, 0, 2);

            PhotoPickerActivity_ picker = open(order.getOrderNo(), true);
            tap(picker.recyclerView, photo);
            picker.myTitleBar.getmTitleTextView().performClick();
            // Switches the grid to the all-videos album so the big video can be tapped.
            row(picker.selectAlbumPopupWindow.getContentView().findViewById(R.id.recycler_view), "所有视频").performClick();
            tap(picker.recyclerView, big);
            picker.btn_upload.performClick();
            // The intent the picker started is built into a new activity here.
            MaterialManagerActivity_ manager = Robolectric.buildActivity(MaterialManagerActivity_.class,
                    shadowOf(picker).getNextStartedActivity()).setup().get();
            RecyclerView list = manager.recyclerView;

            // the two uploads on top, the order's two materials on the server below
            waitFor(() -> list.getAdapter().getItemCount() == 4);
            // The photo is at row 0 and the big video at row 1.
            assertEquals(big.getPath(), bean(list, 1).getPath());
            assertEquals(View.VISIBLE, rowAt(list, 3).findViewById(R.id.txt_add_describe).getVisibility());
            // Waits until some bytes of the big video have gone out, so the pause below lands
            // midway.
            waitFor(() -> ((ProgressBar) rowAt(list, 1).findViewById(R.id.media_upload_progress)).getProgress() > 0);

            // tap pauses: nothing more reaches OSS; tap again resumes and the file arrives whole
            rowAt(list, 1).performClick();
            waitFor(() -> "点击继续上传".equals(((TextView) rowAt(list, 1).findViewById(R.id.txt_pause_start)).getText().toString()));
            // Two seconds of real time while paused; the object must still be absent afterwards.
            Thread.sleep(2000);
            // objects go to the bucket's folder "material"
            File stored = oss.object("light/material/" + bean(list, 1).getOssMaterialLocation());
            assertFalse(stored.exists());
            rowAt(list, 1).performClick();
            // Resuming lets both uploads finish.
            waitFor(() -> bean(list, 0).isCompleted() && bean(list, 1).isCompleted());
            assertEquals(View.GONE, rowAt(list, 1).findViewById(R.id.ll_uploading).getVisibility());
            // Byte-for-byte equality shows the resumed upload delivered the whole file.
            assertArrayEquals(Files.readAllBytes(big.toPath()), Files.readAllBytes(stored.toPath()));
            // The backend's fourth record points at the stored object's name.
            assertTrue(backend.materials(order.getOrderNo()).get(3).getMaterialUrl().endsWith(stored.getName()));

            // long press → confirm: gone from the list and the server
            int id = bean(list, 3).getMaterialId();
            rowAt(list, 3).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
            // The list shrinks as soon as the delete is confirmed, while the server's removal is
            // awaited separately.
            assertEquals(3, list.getAdapter().getItemCount());
            waitFor(() -> backend.materials(order.getOrderNo()).stream().noneMatch(m -> m.getId() == id));

            // add: the picker shows the uploads locked, and the new pick starts at the top
            manager.imgBtn_upload_material.performClick();
            ShadowActivity.IntentForResult request = shadowOf(manager).getNextStartedActivityForResult();
            // The picker is started with ACTION_START_RESULT_CODE as its request code.
            assertEquals(Constants.ACTION_START_RESULT_CODE, request.requestCode);
            PhotoPickerActivity_ again = Robolectric.buildActivity(PhotoPickerActivity_.class, request.intent).setup().get();
            // The photo uploaded earlier comes back already selected.
            assertTrue(row(again.recyclerView, photo.getPath()).findViewById(R.id.rl_item_root).isSelected());
            tap(again.recyclerView, more);
            again.btn_upload.performClick();
            assertEquals(Constants.ACTION_FINISH_RESULT_CODE, shadowOf(again).getResultCode());
            // Handed back with no data; the manager then shows the new pick at the top.
            shadowOf(manager).receiveResult(request.intent, Constants.ACTION_FINISH_RESULT_CODE, null);
            assertEquals(more.getPath(), bean(list, 0).getPath());
            waitFor(() -> bean(list, 0).isCompleted());
            // Two original materials plus two uploads plus one new, minus one deleted: 2 + 2 + 1 −
            // 1 = 4.
            assertEquals(4, backend.materials(order.getOrderNo()).size());
        } finally {
            // Closed first so the accept loop exits before the stubs stop.
            proxy.close();
            oss.stop();
            backend.stop();
        }
    }

    private static MaterialManagerActivity_ manager(OrderItem order) {
        // Builds and starts the manager with only the order in its intent.
        return Robolectric.buildActivity(MaterialManagerActivity_.class, MaterialManagerActivity_
                .intent(RuntimeEnvironment.getApplication()).orderItem(order).get()).setup().get();
    }

    /** On mobile data, with cellular uploads off, a picked material waits for the user's yes. */
    @Test
    public void mobileDataAsksBeforeUploading() {
        BackendServer backend = BackendServer.start(18080);
        try {
            MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
            new MyPrefs_(app).isCellular().put(false);
            // Robolectric reports a connected mobile network as the active one.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            OrderItem order = backend.addOrder(1, 0, 0, 0);
            // The pick goes straight into the app's shared controller with its order number, so it
            // is waiting when the manager starts.
            app.ossCenterController.setOrderNo(order.getOrderNo());
            app.ossCenterController.putAlbumSelectedMedia(new MaterialBean("/sdcard/x.jpg", "x.jpg", 1, false, 1, 0, "/sdcard", ".jpg", false));
            MaterialManagerActivity_ screen = manager(order);
            // The dialog is up as soon as setup returns.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(screen.getString(R.string.cellular_notice),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_content)).getText().toString());
        } finally {
            backend.stop();
        }
    }

    /** A row scrolled away and shown again for another material no longer hears the first one's upload. */
    @Test
    public void recycledRowShowsOnlyItsOwnMaterial() {
        BackendServer backend = BackendServer.start(18080);
        try {
            // Thirty materials, so scrolling can move the first row off screen and reuse its view.
            RecyclerView list = manager(backend.addOrder(1, 0, 0, 30)).recyclerView;
            waitFor(() -> list.getAdapter().getItemCount() == 30);
            MaterialBean first = bean(list, 0);
            View firstRow = rowAt(list, 0);
            // Scrolls 40 px per poll until the view that held position 0 is bound to a later
            // position, that is, reused.
            waitFor(() -> {
                list.scrollBy(0, 40);
                return list.getChildAdapterPosition(firstRow) > 0;
            });
            // the first material's upload reports to its row, as the engine does
            if (first.getItemProgressListener() != null) {
                first.getItemProgressListener().onStateChange(first.getPosition(), 40);
            }
            ShadowLooper.idleMainLooper();
            // The callback for the first material must not change the state of any material now
            // shown in a reused row.
            for (int i = 1; i < 30; i++) {
                assertTrue(bean(list, i).isCompleted());
            }
        } finally {
            backend.stop();
        }
    }
}
