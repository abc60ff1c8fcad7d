/*
 * Concrete SelectAblumAdapter that builds its own dependencies and moves work between threads.
 * init_ assigns each injected field from the context and then calls afterInject, which needs the
 * REST client and error handler already set. getData and getMoreData run the superclass logic on
 * BackgroundExecutor. Because SelectAblumAdapter.getData calls afterGetData, that call reaches the
 * override here, which reposts the superclass list update onto the UI thread through
 * UiThreadExecutor.
 */
package com.calnoza.light.adapters;

import android.content.Context;

import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.PagerResult;
import com.calnoza.light.model.PhotoDirectory;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.rest.MyErrorHandler_;
import com.calnoza.light.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class SelectAblumAdapter_
    extends SelectAblumAdapter

{
    private Context context_;

    private SelectAblumAdapter_(Context context_) {
        this.context_ = context_;
        init_();
    }

    /**
     * Each call returns a new instance; nothing is cached.
     */
    public static SelectAblumAdapter_ getInstance_(Context context_) {
        return new SelectAblumAdapter_(context_);
    }

    /**
     * afterInject must stay last, after myRestClient and myErrorHandler are assigned.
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
     * Replaces the context and rebuilds every dependency, creating a new REST client and calling
     * afterInject again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetData(final BaseModelJson<List<PhotoDirectory>> result) {
        // A delay of 0 posts the list update to the UI thread without waiting.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectAblumAdapter_.super.afterGetData(result);
            }


        }, 0);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<PhotoDirectory>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectAblumAdapter_.super.afterGetMoreData(result);
            }


        }, 0);
    }

    @Override
    public void getData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // Any failure, such as a missing first argument, is handed to the thread's default
                // uncaught exception handler.
                try {
                    SelectAblumAdapter_.super.getData(objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    @Override
    public void getMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SelectAblumAdapter_.super.getMoreData(pageIndex, pageSize, isRefresh, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }
}
