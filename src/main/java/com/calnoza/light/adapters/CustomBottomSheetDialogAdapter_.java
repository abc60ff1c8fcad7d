/*
 * Subclass of CustomBottomSheetDialogAdapter that adds dependency setup and threading. init_ fills
 * the shared fields pre, ottoBus, myErrorHandler, context and myRestClient from one Context, then
 * calls afterInject. getData and getMoreData run the parent's versions on a BackgroundExecutor
 * task. afterGetData and afterGetMoreData post the parent's handling back to the UI thread, so
 * work starts off the main thread and list updates land on it.
 */
package com.calnoza.light.adapters;

import android.content.Context;

import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.BottomSheetModel;
import com.calnoza.light.model.PagerResult;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.rest.MyErrorHandler_;
import com.calnoza.light.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class CustomBottomSheetDialogAdapter_ extends CustomBottomSheetDialogAdapter {
    private Context context_;

    /**
     * Private, so instances come only from getInstance_, and each call builds a new adapter.
     */
    private CustomBottomSheetDialogAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CustomBottomSheetDialogAdapter_ getInstance_(Context context) {
        return new CustomBottomSheetDialogAdapter_(context);
    }

    /**
     * All fields are assigned before afterInject so that hook sees them filled; MyPrefs_ and
     * MyRestClient_ are created anew on each run.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    /**
     * Replaces the Context and reruns init_, which reassigns every injected field and calls
     * afterInject again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetData(final BaseModelJson<List<BottomSheetModel>> result) {
        // Posted with zero delay, so the parent's afterGetData runs on the UI thread even when the
        // background getData below triggers it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomBottomSheetDialogAdapter_.super.afterGetData(result);
            }
        }, 0L);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<BottomSheetModel>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomBottomSheetDialogAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    @Override
    public void getData(final Object... args) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // Any Throwable from the parent's getData goes to the default uncaught-exception
                // handler rather than ending inside the executor task.
                try {
                    CustomBottomSheetDialogAdapter_.super.getData(args);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getMoreData(final int page, final int limit, final boolean byCache, final Object... objects) {
        // The parent's getMoreData is empty, so this task does no work.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CustomBottomSheetDialogAdapter_.super.getMoreData(page, limit, byCache, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
