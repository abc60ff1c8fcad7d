/*
 * Manages material uploads across three containers. selectMap holds what is picked, uploadList
 * holds the uploads started in this run, and unfinishedList holds the uploads reloaded from the
 * database at injection. startOssUploadRequest moves beans into uploadList and hands each one to
 * OssService as a PauseableUploadTask whose UploadCallback reports back. Each event first persists
 * the upload ids, then acts only if the bean is still listed as uploading: progress goes to the
 * row, completion is recorded on the server and in the database, and failures are marked. The
 * lists and tasks are guarded by the controller's monitor and selectMap by its own lock, while a
 * background loop holds a wake lock for as long as tasks is not empty.
 */
package com.calnoza.light.ossmanager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.calnoza.light.R;
import com.calnoza.light.constant.Constants;
import com.calnoza.light.dao.MediaMaterial;
import com.calnoza.light.dao.MediaMaterialDao;
import com.calnoza.light.listener.MediaSelectedListener;
import com.calnoza.light.listener.OttoBus;
import com.calnoza.light.listener.ProgressNotice;
import com.calnoza.light.listener.TaskCallback;
import com.calnoza.light.model.BaseModel;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.MaterialBean;
import com.calnoza.light.model.UserMaterialDTO;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.rest.MyErrorHandler;
import com.calnoza.light.rest.MyRestClient;
import com.calnoza.light.tools.AndroidTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.WakeLock;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * The material uploads of the app: the picker's selection, the uploads of this run (states of
 * MaterialBean: 1 uploading, 2 finished, 3 paused, 4 failed) and those the last run left
 * unfinished. Each upload is a multipart upload to OSS that continues from its parts; a finished
 * one is recorded on the server and in the local database (MediaMaterial), which locks the file
 * for the order in the picker. Progress reaches the row through the bean's item listener.
 */
@EBean(scope = EBean.Scope.Singleton)
public class OssCenterController {

    /** The OSS folder of the materials. */
    static final String OSS_FOLDER = "material";

    @Pref
    MyPrefs_ pre;

    @Bean
    MyErrorHandler myErrorHandler;

    @Bean
    MediaMaterialDao mediaMaterialDao;

    @Bean
    OttoBus ottoBus;

    @RootContext
    Context context;

    @RestService
    MyRestClient myRestClient;

    /**
     * The current order. The no-argument queries and putAlbumSelectedMedia use it, so set it
     * before using them.
     */
    private String orderNo;
    /** Picked in the picker and not uploading yet, by file path. */
    private final Map<String, MaterialBean> selectMap = Collections.synchronizedMap(new LinkedHashMap<String, MaterialBean>());
    /** The uploads of this run not finished: uploading, paused, failed. */
    private final List<MaterialBean> uploadList = new ArrayList<>();
    /** Uploads the last run left unfinished, not started again yet. */
    private final List<MaterialBean> unfinishedList = new ArrayList<>();
    /** The running task of each upload, by object key. */
    private final Map<String, PauseableUploadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Built lazily by getOssService; use that method instead of this field.
     */
    private OssService ossService;
    /**
     * True while a wakeLock loop runs, so startOneUploadTask starts at most one loop; the loop
     * clears it under the same monitor once no task is left.
     */
    private boolean awake;

    @AfterInject
    void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        // Rebuilds a bean for each database record saved as unfinished. Restoring the object key
        // matters because startOneUploadTask keeps an existing key, and the stored multipart
        // upload id for that key can then continue from the parts already on OSS.
        for (MediaMaterial material : mediaMaterialDao.queryUnfinished()) {
            MaterialBean bean = new MaterialBean(material.getFilePath(), material.getName(), 0, material.isVideo(),
                    material.getSize(), material.getDuration(), material.getFolderUrl(), null, false);
            bean.setOrderNo(material.getOrderNo());
            bean.setOssMaterialLocation(material.getObjectKey());
            bean.setUpdateState(Constants.UPLOAD_ING);
            unfinishedList.add(bean);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one client. Path-style access
     * matches the endpoint/bucket/key URLs that recordMaterial builds.
     */
    synchronized OssService getOssService() {
        if (ossService == null) {
            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setPathStyleAccessEnable(true);
            OSS oss = new OSSClient(context, context.getString(R.string.oss_endpoint),
                    new OSSAuthCredentialsProvider(context.getString(R.string.oss_sts_url)), configuration);
            ossService = new OssService(oss, context.getString(R.string.oss_bucket), OSS_FOLDER);
        }
        return ossService;
    }

    /** Writes the ids of the unfinished multipart uploads to disk (unfinish.bin). */
    void persist() {
        OssService service = getOssService();
        // Upload events call this from both executor threads after every part, so locking on the
        // service keeps the writes from overlapping.
        synchronized (service) {
            service.persistUnFinishTask();
        }
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    // The picker's selection, for the current order.

    public void putAlbumSelectedMedia(MaterialBean bean) {
        // Binds the bean to the current order. Keying by path means picking the same file again
        // replaces the earlier bean.
        bean.setOrderNo(orderNo);
        bean.setUpdateState(Constants.UPLOAD_ING);
        selectMap.put(bean.getPath(), bean);
    }

    public void removeAlbumSelectedMedia(MaterialBean bean) {
        selectMap.remove(bean.getPath());
    }

    public boolean isAlbumSelected(MaterialBean bean) {
        return selectMap.containsKey(bean.getPath());
    }

    /** The count selected for the order, or in all when it is null. */
    public int getAlbumSelectedMediaCount(String orderNo) {
        // The map's values are iterated, and a synchronizedMap must be locked manually while
        // iterating.
        synchronized (selectMap) {
            return orderNo == null ? selectMap.size() : of(selectMap.values(), orderNo, 0).size();
        }
    }

    public void clearSelectMap() {
        selectMap.clear();
    }

    public boolean hasUploadTask() {
        return hasUploadTask(orderNo);
    }

    /** True while the order has a selection or an upload not finished. */
    public synchronized boolean hasUploadTask(String orderNo) {
        // With a null orderNo the selection count covers every order, but the list checks then
        // match only beans whose order is also null, because TextUtils.equals treats two nulls as
        // equal.
        return getAlbumSelectedMediaCount(orderNo) > 0 || !of(uploadList, orderNo, 0).isEmpty()
                || !of(unfinishedList, orderNo, 0).isEmpty();
    }

    // The lists of the current order.

    public ArrayList<MaterialBean> getUploadSelectedMaterial() {
        synchronized (selectMap) {
            return of(selectMap.values(), orderNo, 0);
        }
    }

    public synchronized ArrayList<MaterialBean> getUploadingTask() {
        return of(uploadList, orderNo, Constants.UPLOAD_ING);
    }

    public synchronized ArrayList<MaterialBean> getLastActivePauseTask() {
        return of(uploadList, orderNo, Constants.UPLOAD_PAUSE);
    }

    public synchronized ArrayList<MaterialBean> getLastFailTask() {
        return of(uploadList, orderNo, Constants.UPLOAD_FAIL);
    }

    public synchronized ArrayList<MaterialBean> getLastUnfinishedTask() {
        return of(unfinishedList, orderNo, 0);
    }

    /** The beans of the order in the state (0: any). */
    private static ArrayList<MaterialBean> of(Collection<MaterialBean> beans, String orderNo, int state) {
        ArrayList<MaterialBean> list = new ArrayList<>();
        for (MaterialBean bean : beans) {
            // A state of 0 matches any state. For example, state UPLOAD_PAUSE with order "A1"
            // returns only the paused beans of A1.
            if (TextUtils.equals(orderNo, bean.getOrderNo()) && (state == 0 || state == bean.getUpdateState())) {
                list.add(bean);
            }
        }
        return list;
    }

    /** The index of the very bean (equals ignores the order), or -1. */
    private static int indexOfSame(List<MaterialBean> list, MaterialBean bean) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == bean) {
                return i;
            }
        }
        return -1;
    }

    private static void removeSame(List<MaterialBean> list, MaterialBean bean) {
        int index = indexOfSame(list, bean);
        if (index >= 0) {
            list.remove(index);
        }
    }

    /** Starts the selected and unfinished beans given. */
    @Background
    public synchronized void startOssUploadRequest(List<MaterialBean> newUploadList) {
        // Runs on a background thread and holds the monitor for the whole loop. A selection entry
        // is removed only if it is this very bean, so a newer bean picked for the same path stays
        // selected.
        for (MaterialBean bean : newUploadList) {
            if (selectMap.get(bean.getPath()) == bean) {
                selectMap.remove(bean.getPath());
            }
            // Removed here so that a reloaded upload is not listed both as unfinished and as
            // uploading.
            removeSame(unfinishedList, bean);
            startOneUploadTask(bean);
        }
    }

    /** Starts (or continues) the upload of the bean. */
    public synchronized void startOneUploadTask(MaterialBean bean) {
        // The key is created only once, for example "A1/<millis>_<hex of path hash>_clip.mp4".
        // Restarts then reuse it, and with it the upload id stored under that key.
        if (TextUtils.isEmpty(bean.getOssMaterialLocation())) {
            bean.setOssMaterialLocation(bean.getOrderNo() + "/" + System.currentTimeMillis() + "_"
                    + Integer.toHexString(bean.getPath().hashCode()) + "_" + new File(bean.getPath()).getName());
        }
        // Removing before adding moves a restarted paused or failed bean to the end without
        // listing it twice.
        removeSame(uploadList, bean);
        uploadList.add(bean);
        bean.setUpdateState(Constants.UPLOAD_ING);
        // Saved as unfinished before the upload starts, so the next run's afterInject reloads it
        // if the app stops midway.
        saveMaterial(bean, false);
        PauseableUploadTask task = getOssService().asyncMultiPartUpload(bean.getOssMaterialLocation(), bean.getPath(), new UploadCallback(bean));
        bean.setTask(task);
        // The task is stored on the bean even when null; a null task marks the bean failed right
        // away.
        if (task == null) {
            uploadFailed(bean);
            return;
        }
        // tasks is what pauseUploadingTask looks up and what keeps the wakeLock loop running.
        tasks.put(bean.getOssMaterialLocation(), task);
        if (!awake) {
            awake = true;
            wakeLock();
        }
    }

    /** Pauses the bean's upload (true), so that it can continue, or cancels it (false). */
    public synchronized void pauseUploadingTask(boolean isPause, MaterialBean bean) {
        // String.valueOf turns a null key into the text "null", because ConcurrentHashMap rejects
        // null keys.
        PauseableUploadTask task = tasks.remove(String.valueOf(bean.getOssMaterialLocation()));
        if (task != null) {
            if (isPause) {
                task.pause();
            } else {
                task.cancel();
            }
        }
        // The state becomes paused for cancels too. listed() then fails, so the task's later
        // events only persist the upload ids.
        bean.setUpdateState(Constants.UPLOAD_PAUSE);
    }

    /** Stops every upload: the running ones pause, the waiting ones are listed as paused. */
    public synchronized void cancelAllUploadingTask() {
        for (MaterialBean bean : uploadList) {
            // Only running uploads are paused; failed ones keep their state.
            if (bean.getUpdateState() == Constants.UPLOAD_ING) {
                pauseUploadingTask(true, bean);
            }
        }
        List<MaterialBean> waiting;
        // Pending selections and reloaded uploads become paused entries in uploadList, so
        // getLastActivePauseTask shows them and they can be started later.
        synchronized (selectMap) {
            waiting = new ArrayList<>(selectMap.values());
            selectMap.clear();
        }
        waiting.addAll(unfinishedList);
        unfinishedList.clear();
        for (MaterialBean bean : waiting) {
            bean.setUpdateState(Constants.UPLOAD_PAUSE);
            uploadList.add(bean);
        }
    }

    /**
     * Deletes a material: a finished one on the server, an upload not finished by cancelling it.
     */
    public void addDeleteMaterial(MaterialBean bean, MediaSelectedListener listener) {
        if (bean.isCompleted()) {
            // The listener is called later, on the UI thread, by afterDeleteMaterialBatch.
            deleteMaterial(bean.getMaterialId(), listener);
            return;
        }
        synchronized (this) {
            selectMap.remove(bean.getPath());
            removeSame(uploadList, bean);
            removeSame(unfinishedList, bean);
            String key = bean.getOssMaterialLocation();
            if (!TextUtils.isEmpty(key)) {
                // Without a running task, a task is queued for the key only so it can be
                // cancelled. Its run reaches stopped() before any transfer and aborts the
                // multipart upload stored under the key. A task that has already ended is re-run
                // by cancel for the same purpose.
                PauseableUploadTask task = tasks.remove(key);
                if (task == null) {
                    task = getOssService().asyncMultiPartUpload(key, bean.getPath(), new UploadCallback(bean));
                }
                if (task != null) {
                    task.cancel();
                }
                // Deleting the record keeps the next run's afterInject from reloading the upload.
                mediaMaterialDao.deleteByObjectKey(key);
            }
        }
        // Reports success at once, on the caller's thread, without waiting for the abort.
        listener.deleteSuccess(true);
    }

    @Background
    void deleteMaterial(int id, MediaSelectedListener listener) {
        BaseModel result = myRestClient.deleteMaterial(id);
        // A status of 1 means the server deleted the material; only then is the local record
        // removed.
        if (result != null && result.getStatus() == 1) {
            mediaMaterialDao.deleteByMaterialId(id);
        }
        afterDeleteMaterialBatch(result, listener);
    }

    @UiThread
    void afterDeleteMaterialBatch(BaseModel deleteResult, MediaSelectedListener listener) {
        // A null result gives no toast, but the listener still receives false.
        boolean deleted = deleteResult != null && deleteResult.getStatus() == 1;
        if (deleteResult != null && !deleted) {
            AndroidTool.showToast(context, deleteResult.getErrMsg());
        }
        listener.deleteSuccess(deleted);
    }

    /** Records the object on the server, then in the database. Runs on the upload's thread. */
    void recordMaterial(MaterialBean bean, String objectName) {
        // The endpoint/bucket/objectName form matches the path-style access set in getOssService.
        // objectName already includes the material folder, because MultiPartUploadManager prefixes
        // it.
        String url = context.getString(R.string.oss_endpoint) + "/" + context.getString(R.string.oss_bucket) + "/" + objectName;
        UserMaterialDTO material = new UserMaterialDTO();
        material.setOrderNo(bean.getOrderNo());
        material.setMaterialUrl(url);
        material.setCoverpageUrl(url);
        material.setPicture(!bean.isVideo());
        if (bean.isVideo()) {
            material.setMaterialDuration(bean.getDuration());
        }
        material.setMaterialName(bean.getName());
        material.setSize(bean.getSize());
        // A blocking call on the upload's executor thread, which is one of only two, so other
        // queued uploads wait until the server answers.
        BaseModelJson<UserMaterialDTO> result = myRestClient.uploadOrderFinishMaterial(material);
        // The record is saved as finished, together with the server id, only after the server
        // accepts it. Otherwise it stays unfinished in the database.
        if (result != null && result.getStatus() == 1 && result.getData() != null) {
            bean.setMaterialId(result.getData().getId());
            saveMaterial(bean, true);
        }
        afterUploadOrderFinishMaterial(result, bean);
    }

    @UiThread
    void afterUploadOrderFinishMaterial(BaseModelJson<UserMaterialDTO> orderMaterialUpload, MaterialBean bean) {
        // Any missing or rejected answer marks the bean failed, although the object is already
        // complete on OSS.
        if (orderMaterialUpload == null || orderMaterialUpload.getStatus() != 1 || orderMaterialUpload.getData() == null) {
            uploadFailed(bean);
            return;
        }
        synchronized (this) {
            // Once this removes the last task, the wakeLock loop returns within about a second and
            // releases the lock.
            removeSame(uploadList, bean);
            tasks.remove(bean.getOssMaterialLocation());
        }
        // Progress reaches 100 only here; uploadProgress caps at 99, so 100 means the material was
        // also recorded on the server.
        bean.setProgress(100);
        bean.setCompleted(true);
        bean.setUpdateState(Constants.UPLOAD_SUCCESS);
        if (bean.getItemProgressListener() != null) {
            bean.getItemProgressListener().onStateChange(bean.getPosition(), 100);
        }
    }

    private void saveMaterial(MaterialBean bean, boolean finished) {
        MediaMaterial material = new MediaMaterial();
        material.setObjectKey(bean.getOssMaterialLocation());
        material.setOrderNo(bean.getOrderNo());
        material.setFilePath(bean.getPath());
        material.setFolderUrl(new File(bean.getPath()).getParent());
        material.setName(bean.getName());
        material.setVideo(bean.isVideo());
        material.setSize(bean.getSize());
        material.setDuration(bean.getDuration());
        // Before the server has answered this is the bean's current id, which for a new upload is
        // unset.
        material.setMaterialId(bean.getMaterialId());
        material.setFinished(finished);
        mediaMaterialDao.save(material);
    }

    /**
     * May run on an upload thread, so the row listener is posted to the UI thread with no delay.
     */
    private void uploadFailed(final MaterialBean bean) {
        synchronized (this) {
            tasks.remove(bean.getOssMaterialLocation());
        }
        bean.setUpdateState(Constants.UPLOAD_FAIL);
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (bean.getItemProgressListener() != null) {
                    bean.getItemProgressListener().uploadFail(bean.getPosition());
                }
            }
        }, 0L);
    }

    /** Holds the wake lock (OssCenterController_) while an upload runs. */
    @WakeLock(level = WakeLock.Level.FULL_WAKE_LOCK, flags = WakeLock.Flag.ACQUIRE_CAUSES_WAKEUP)
    @Background
    void wakeLock() {
        // Polls every second. The generated subclass holds the wake lock only while this method
        // runs, so returning is what releases it.
        while (true) {
            synchronized (this) {
                if (tasks.isEmpty()) {
                    awake = false;
                    return;
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @UiThread
    void noticeTotalProgress(ProgressNotice progressNotice, int totalCount, int currentProgress, int unfinishedNum) {
        // The parameters are passed on in a different order: progress first, then the count, then
        // the unfinished number.
        progressNotice.noticeTotalProgress(currentProgress, totalCount, unfinishedNum);
    }

    @UiThread
    void noticeProgressOfOrder(ProgressNotice progressNotice, int totalCountOfOrder, int currentProgressOfOrder, int unfinishedNumOfOrder) {
        progressNotice.noticeProgressOfOrder(currentProgressOfOrder, totalCountOfOrder, unfinishedNumOfOrder);
    }

    /** The upload's events, on its thread; those of a bean no longer listed are only persisted. */
    private class UploadCallback implements TaskCallback {
        /**
         * One callback per start. A bean that is deleted or restarted keeps receiving events from
         * its old task through this instance.
         */
        private final MaterialBean bean;

        UploadCallback(MaterialBean bean) {
            this.bean = bean;
        }

        /**
         * Events from a paused, cancelled, deleted or failed bean fail this check, so they cannot
         * overwrite its state or row.
         */
        private boolean listed() {
            synchronized (OssCenterController.this) {
                return indexOfSame(uploadList, bean) >= 0 && bean.getUpdateState() == Constants.UPLOAD_ING;
            }
        }

        @Override
        public void success(boolean uploadCancel, String objectName) {
            // Each event persists first, so the on-disk upload ids follow the task's latest
            // additions and removals, including after a pause or cancel.
            persist();
            // uploadCancel is true when a pause or cancel ended the task; such a task is never
            // recorded.
            if (!uploadCancel && listed()) {
                recordMaterial(bean, objectName);
            }
        }

        @Override
        public void failure() {
            persist();
            if (listed()) {
                uploadFailed(bean);
            }
        }

        @Override
        public void uploadProgress(int progress) {
            persist();
            if (listed()) {
                // Capped at 99, which keeps 100 for the state where the material is recorded.
                bean.setProgress(Math.min(progress, 99));
                if (bean.getItemProgressListener() != null) {
                    bean.getItemProgressListener().onStateChange(bean.getPosition(), bean.getProgress());
                }
            }
        }

        @Override
        public void downloadProgress(int progress, long size) {
        }
    }
}
