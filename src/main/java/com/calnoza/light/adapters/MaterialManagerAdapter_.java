/*
 * Subclass of MaterialManagerAdapter that injects its collaborators and adds threading. init_ sets
 * pre, ottoBus, myErrorHandler, context and myRestClient from a single Context, then calls
 * afterInject. getData and getMoreData wrap the parent's methods in background tasks, and the two
 * after-callbacks post the parent's handling to the UI thread. The parent's fetch methods are
 * empty, so these tasks run and finish without producing a result.
 */
package com.calnoza.light.adapters;

import android.content.Context;

import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.MaterialBean;
import com.calnoza.light.model.PagerResult;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.rest.MyErrorHandler_;
import com.calnoza.light.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class MaterialManagerAdapter_ extends MaterialManagerAdapter {
    private Context context_;

    /**
     * Private constructor; getInstance_ is the only way in and never reuses an instance.
     */
    private MaterialManagerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MaterialManagerAdapter_ getInstance_(Context context) {
        return new MaterialManagerAdapter_(context);
    }

    /**
     * Fields first, then afterInject, so the hook can use context, which setColumnNumber also
     * needs.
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
     * Points the adapter at a new Context; init_ rebuilds every injected field and fires
     * afterInject again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetData(final BaseModelJson<List<MaterialBean>> result) {
        // Runs the parent's result handling on the UI thread with zero delay, whatever thread
        // delivered the result.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MaterialManagerAdapter_.super.afterGetData(result);
            }
        }, 0L);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<MaterialBean>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MaterialManagerAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    @Override
    public void getData(final Object... args) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // A Throwable from the parent goes to the default uncaught-exception handler
                // instead of being lost in the task.
                try {
                    MaterialManagerAdapter_.super.getData(args);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getMoreData(final int page, final int limit, final boolean byCache, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MaterialManagerAdapter_.super.getMoreData(page, limit, byCache, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
