/*
 * Robolectric tests for the material upload engine in OssCenterController_. Each test starts a
 * BackendServer and an OssServer, creates an order and builds MaterialBeans from random files
 * sized just under a whole number of parts. Every progress and failure report goes to rowEvents.
 * controller() clears the generated singleton by reflection, so a new controller reads persisted
 * state the way a restarted app would. Uploads run off the main thread, so waitFor polls while
 * idling the main looper, and assertArrived compares the stored object with the source file byte
 * for byte.
 */
package com.calnoza.light.ossmanager;

import android.app.Application;
import android.os.Environment;

import com.calnoza.light.FreshApp;
import com.calnoza.light.constant.Constants;
import com.calnoza.light.dao.MediaMaterialDao_;
import com.calnoza.light.listener.ItemStateChangeListener;
import com.calnoza.light.listener.MediaSelectedListener;
import com.calnoza.light.model.MaterialBean;
import com.calnoza.light.model.UserMaterialDTO;
import com.calnoza.light.stub.BackendServer;
import com.calnoza.light.stub.OssServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The upload engine: material uploads to the OSS stand-in, recorded on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadEngineTest {

    @Rule
    public final FreshApp freshApp = new FreshApp();

    /**
     * 256 KiB per part: a file built for 3 parts is 3 × 262144 − 1000 = 785432 bytes, so its last
     * part is partial.
     */
    private static final int PART = 256 * 1024;

    private Application app;
    private BackendServer backend;
    private OssServer oss;
    private String orderNo;
    /** Progress (0-100) and failures (-1) reported to the bean's row. */
    private final List<Integer> rowEvents = new ArrayList<>();
    /**
     * Shared listener that bean() attaches to each bean; it records progress values, and -1 for a
     * failure.
     */
    private final ItemStateChangeListener row = new ItemStateChangeListener() {
        @Override
        public void onStateChange(int position, int progress) {
            rowEvents.add(progress);
        }

        @Override
        public void uploadFail(int position) {
            rowEvents.add(-1);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(18080);
        oss = OssServer.start(18081);
        // A fresh order, whose number every controller built here is bound to.
        orderNo = backend.addOrder(1, 0, 0, 0).getOrderNo();
    }

    @After
    public void tearDown() {
        backend.stop();
        oss.stop();
    }

    /** A new controller, as after a restart of the app. */
    private OssCenterController_ controller() throws Exception {
        // Clears the private static instance_ so that getInstance_ builds a new controller;
        // otherwise the in-memory one would be reused and persisted state would never be read
        // back.
        Field instance = OssCenterController_.class.getDeclaredField("instance_");
        instance.setAccessible(true);
        instance.set(null, null);
        OssCenterController_ controller = OssCenterController_.getInstance_(app);
        controller.setOrderNo(orderNo);
        return controller;
    }

    private MaterialBean bean(String name, int parts) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[parts * PART - 1000];
        // Seeding with the part count keeps each file's content the same from run to run.
        new Random(parts).nextBytes(bytes);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        // The folder key ALL_PHOTO_ is the one the MediaMaterialDao lookups below query by.
        MaterialBean bean = new MaterialBean(file.getPath(), name, 1, false, bytes.length, 0, "ALL_PHOTO_", ".jpg", false);
        bean.setItemProgressListener(row);
        return bean;
    }

    /** Lets the uploads and the main looper run until the condition holds (10 s at most). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms give 10 s at most; the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    private static void waitFor(final MaterialBean bean, final int state) throws Exception {
        waitFor(() -> bean.getUpdateState() == state);
    }

    private void assertArrived(MaterialBean bean) throws Exception {
        // The stored object sits under the light/material/ prefix followed by the location the
        // bean was given.
        File object = oss.object("light/material/" + bean.getOssMaterialLocation());
        assertArrayEquals(Files.readAllBytes(new File(bean.getPath()).toPath()), Files.readAllBytes(object.toPath()));
    }

    /** Picked → uploaded whole → recorded on the server and locked in the picker; then deleted. */
    @Test
    public void uploadArrivesWholeIsRecordedAndDeleted() throws Exception {
        OssCenterController_ controller = controller();
        MaterialBean bean = bean("a.jpg", 3);
        // Adding the picked media registers an upload task for the order; the list returned by
        // getUploadSelectedMaterial is what gets started.
        controller.putAlbumSelectedMedia(bean);
        assertTrue(controller.hasUploadTask(orderNo));
        controller.startOssUploadRequest(controller.getUploadSelectedMaterial());
        waitFor(bean, Constants.UPLOAD_SUCCESS);

        assertArrived(bean);
        assertEquals(Integer.valueOf(100), rowEvents.get(rowEvents.size() - 1));
        UserMaterialDTO recorded = backend.materials(orderNo).get(0);
        assertEquals("a.jpg", recorded.getMaterialName());
        // After success the bean carries the id of the record the backend created.
        assertEquals(recorded.getId(), bean.getMaterialId());
        assertEquals(bean.getPath(), MediaMaterialDao_.getInstance_(app).querByFolderUrlAndOrderNo("ALL_PHOTO_", orderNo).get(0).getFilePath());
        assertFalse(controller.hasUploadTask(orderNo));
        // the record of unfinished uploads no longer names it
        File record = new File(Environment.getExternalStorageDirectory(), "oss_pauseable_record/unfinish.bin");
        // The record file holds a serialized map, which must be empty once nothing is left
        // unfinished.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(record))) {
            assertTrue(((Map<?, ?>) in.readObject()).isEmpty());
        }

        final List<Boolean> deleted = new ArrayList<>();
        MediaSelectedListener listener = new MediaSelectedListener() {
            @Override
            public void onMediaSelected(boolean isSelect, MaterialBean mediaBean) {
            }

            @Override
            public void deleteSuccess(boolean isDelete) {
                deleted.add(isDelete);
            }
        };
        // Deleting the same bean twice: one call succeeds and the other finds the material gone,
        // which shows the toast and reports false. Both outcomes are awaited without fixing their
        // order.
        controller.addDeleteMaterial(bean, listener);
        controller.addDeleteMaterial(bean, listener);
        waitFor(() -> deleted.contains(true) && deleted.contains(false));
        assertEquals("素材不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.materials(orderNo).isEmpty());
        assertTrue(MediaMaterialDao_.getInstance_(app).querByFolderUrlAndOrderNo("ALL_PHOTO_", orderNo).isEmpty());
    }

    /** Paused after its first part, the upload is offered after a restart and sends only the rest. */
    @Test
    public void pausedUploadContinuesAfterRestartFromItsParts() throws Exception {
        final OssCenterController_ controller = controller();
        final MaterialBean bean = bean("b.jpg", 4);
        bean.setOrderNo(orderNo);
        // This listener pauses the upload at its first progress report, so only the first part
        // goes out.
        bean.setItemProgressListener(new ItemStateChangeListener() {
            @Override
            public void onStateChange(int position, int progress) {
                bean.setUpdateState(Constants.UPLOAD_PAUSE);
                controller.pauseUploadingTask(true, bean);
            }

            @Override
            public void uploadFail(int position) {
            }
        });
        List<MaterialBean> list = new ArrayList<>();
        list.add(bean);
        controller.startOssUploadRequest(list);
        waitFor(bean, Constants.UPLOAD_PAUSE);
        // A short real-time wait, since the pause is handled on other threads, before the paused
        // tasks are counted.
        Thread.sleep(300);
        assertEquals(1, controller.getLastActivePauseTask().size());

        // A new controller must find the paused upload in the persisted record.
        OssCenterController_ restarted = controller();
        List<MaterialBean> unfinished = restarted.getLastUnfinishedTask();
        assertEquals(1, unfinished.size());
        MaterialBean again = unfinished.get(0);
        again.setItemProgressListener(row);
        restarted.startOssUploadRequest(unfinished);
        waitFor(again, Constants.UPLOAD_SUCCESS);

        assertArrived(again);
        // With four parts and one already sent, the first report after the restart is 50 (two of
        // four parts), which shows the first part was not sent again.
        assertEquals(Integer.valueOf(50), rowEvents.get(0));
        assertEquals(1, backend.materials(orderNo).size());
    }

    /** With OSS unreachable the upload fails (state 4, the row told); a retry then completes. */
    @Test
    public void failedUploadIsRetried() throws Exception {
        // OSS is stopped before the upload starts, so the first attempt cannot reach it.
        oss.stop();
        OssCenterController_ controller = controller();
        final MaterialBean bean = bean("d.jpg", 1);
        controller.putAlbumSelectedMedia(bean);
        controller.startOssUploadRequest(controller.getUploadSelectedMaterial());
        waitFor(() -> bean.getUpdateState() == Constants.UPLOAD_FAIL && rowEvents.contains(-1));
        assertEquals(1, controller.getLastFailTask().size());

        // OssServer starts again on the same port; startOneUploadTask then retries just this bean.
        oss = OssServer.start(18081);
        controller.startOneUploadTask(bean);
        waitFor(bean, Constants.UPLOAD_SUCCESS);
        assertArrived(bean);
    }
}
