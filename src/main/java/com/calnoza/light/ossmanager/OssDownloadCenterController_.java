/*
 * Applies the same singleton wiring as OssCenterController_ to OssDownloadCenterController. It
 * builds one instance from the application context and fills the inherited fields, including the
 * download-task cache DAO, before afterInject. Progress and after-result callbacks are posted to
 * the UI thread. persistUnfinishTask, upload start and material delete are pushed to a background
 * executor. Each override only forwards to the superclass method on the chosen thread.
 */
package com.calnoza.light.ossmanager;

import android.content.Context;

import com.calnoza.light.dao.DownLoadTaskCacheDao_;
import com.calnoza.light.dao.MediaMaterialDao_;
import com.calnoza.light.listener.MediaSelectedListener;
import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.listener.ProgressNotice;
import com.calnoza.light.model.BaseModel;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.MaterialBean;
import com.calnoza.light.model.UserMaterialDTO;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.rest.MyErrorHandler_;
import com.calnoza.light.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OssDownloadCenterController_
    extends OssDownloadCenterController
{

    /**
     * Created on the first getInstance_ call only; later calls return it whatever context they
     * pass.
     */
    private static OssDownloadCenterController_ instance_;
    private Context context_;

    private OssDownloadCenterController_(Context context) {
        context_ = context;
    }

    public static OssDownloadCenterController_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared during construction and the previous one put back
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new OssDownloadCenterController_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Assigns every dependency before afterInject runs; unlike OssCenterController_, no
     * PowerManager is fetched here.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        mediaMaterialDao = MediaMaterialDao_.getInstance_(context_);
        // The one dependency this controller has beyond those OssCenterController_ wires.
        downLoadTaskCacheDao = DownLoadTaskCacheDao_.getInstance_(context_);
        ottoBus = OttoBus_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    void noticeTotalProgress(final ProgressNotice progressNotice, final int totalCount, final int currentProgress, final int unfinishedNum) {
        // Runs the inherited progress update on the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OssDownloadCenterController_.super.noticeTotalProgress(progressNotice, totalCount, currentProgress, unfinishedNum);
            }
        }, 0L);
    }

    void noticeProgressOfOrder(final ProgressNotice progressNotice, final int totalCountOfOrder, final int currentProgressOfOrder, final int unfinishedNumOfOrder) {
        // Same UI-thread hand-off for progress within one order.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OssDownloadCenterController_.super.noticeProgressOfOrder(progressNotice, totalCountOfOrder, currentProgressOfOrder,unfinishedNumOfOrder);
            }
        }, 0L);
    }

    /**
     * The batch delete result reaches the parent method on the UI thread.
     */
    void afterDeleteMaterialBatch(final BaseModel deleteResult, final MediaSelectedListener listener) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OssDownloadCenterController_.super.afterDeleteMaterialBatch(deleteResult, listener);
            }
        }, 0L);
    }

    /**
     * The upload reply and its bean are handed to the parent on the UI thread.
     */
    void afterUploadOrderFinishMaterial(final BaseModelJson<UserMaterialDTO> orderMaterialUpload, final MaterialBean bean) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OssDownloadCenterController_.super.afterUploadOrderFinishMaterial(orderMaterialUpload, bean);
            }
        }, 0L);
    }

    public void persistUnfinishTask() {
        // persistUnfinishTask runs on a worker thread and this call returns before it completes;
        // any Throwable goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "") {


            @Override
            public void execute() {
                try {
                    OssDownloadCenterController_.super.persistUnfinishTask();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void startOssUploadRequest(final List<MaterialBean> newUploadList) {
        // Upload start moves to a background thread, so callers on the UI thread are not blocked.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "") {


            @Override
            public void execute() {
                try {
                    OssDownloadCenterController_.super.startOssUploadRequest(newUploadList);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    void deleteMaterial(final int id, final MediaSelectedListener listener) {
        // Delete by id runs in the background; failures are reported through the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "") {


            @Override
            public void execute() {
                try {
                    OssDownloadCenterController_.super.deleteMaterial(id, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
