/*
 * Turns OssCenterController into one shared instance and decides which thread each call runs on.
 * getInstance_ builds the object once, and init_ fills the inherited fields before afterInject
 * runs. The upload, delete and wake-lock entry points hand the inherited method to a background
 * executor and return at once. The progress and after-result callbacks are posted to the UI
 * thread. Every override ends by calling the same method on the superclass, so the work itself
 * stays in the parent class.
 */
package com.calnoza.light.ossmanager;

import android.content.Context;
import android.os.PowerManager;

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

public final class OssCenterController_
    extends OssCenterController
{

    /**
     * Set on the first getInstance_ call and reused afterwards; the context passed on later calls
     * is ignored.
     */
    private static OssCenterController_ instance_;
    private Context context_;
    private PowerManager powerManager_;

    private OssCenterController_(Context context) {
        context_ = context;
    }

    public static OssCenterController_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is swapped for null while the object is built and restored
            // afterwards, so construction does not register with whatever notifier was active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context rather than the caller's, so the singleton holds a
            // context that lives as long as the app.
            instance_ = new OssCenterController_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        pre = new MyPrefs_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        mediaMaterialDao = MediaMaterialDao_.getInstance_(context_);
        ottoBus = OttoBus_.getInstance_(context_);
        context = context_;
        powerManager_ = ((PowerManager) context_.getSystemService(Context.POWER_SERVICE));
        myRestClient = new MyRestClient_(context_);
        // Runs last, once every inherited field above has been assigned.
        afterInject();
    }

    public void wakeLock() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "") {


            @Override
            public void execute() {
                try {
                    PowerManager.WakeLock wakeLock = null;
                    try {
                        // The flags keep the screen fully on and switch it on when the lock is
                        // taken; the lock covers only the superclass call below.
                        wakeLock = powerManager_.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "MyTag");
                        wakeLock.acquire();
                        OssCenterController_.super.wakeLock();
                    } finally {
                        // The lock stays null if newWakeLock threw; otherwise it is released even
                        // when the superclass call fails.
                        if (wakeLock!= null) {
                            wakeLock.release();
                        }
                    }
                } catch (Throwable e) {
                    // Errors on the worker thread go to the default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    void noticeTotalProgress(final ProgressNotice progressNotice, final int totalCount, final int currentProgress, final int unfinishedNum) {
        // Posted to the main thread with no delay, so progress can be reported from worker
        // threads; the arguments are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OssCenterController_.super.noticeTotalProgress(progressNotice, totalCount, currentProgress, unfinishedNum);
            }
        }, 0L);
    }

    void noticeProgressOfOrder(final ProgressNotice progressNotice, final int totalCountOfOrder, final int currentProgressOfOrder, final int unfinishedNumOfOrder) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OssCenterController_.super.noticeProgressOfOrder(progressNotice, totalCountOfOrder, currentProgressOfOrder,unfinishedNumOfOrder);
            }
        }, 0L);
    }

    /**
     * Same UI-thread hand-off, for the result of a batch delete.
     */
    void afterDeleteMaterialBatch(final BaseModel deleteResult, final MediaSelectedListener listener) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OssCenterController_.super.afterDeleteMaterialBatch(deleteResult, listener);
            }
        }, 0L);
    }

    /**
     * Same UI-thread hand-off, for the server reply to an order material upload.
     */
    void afterUploadOrderFinishMaterial(final BaseModelJson<UserMaterialDTO> orderMaterialUpload, final MaterialBean bean) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                OssCenterController_.super.afterUploadOrderFinishMaterial(orderMaterialUpload, bean);
            }
        }, 0L);
    }

    public void startOssUploadRequest(final List<MaterialBean> newUploadList) {
        // Starts the upload work on a background thread with an empty id and zero delay, and
        // returns before it finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "") {


            @Override
            public void execute() {
                try {
                    OssCenterController_.super.startOssUploadRequest(newUploadList);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    void deleteMaterial(final int id, final MediaSelectedListener listener) {
        // Deletion of the material with this id runs on a background thread, so this call returns
        // immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "") {


            @Override
            public void execute() {
                try {
                    OssCenterController_.super.deleteMaterial(id, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
