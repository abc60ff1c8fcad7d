/*
 * Subclass of PhotoPickerAdapter that wires in its dependencies and splits work across threads.
 * init_ fills pre, ottoBus, myErrorHandler, context and myRestClient from one Context and calls
 * afterInject. getData runs the parent's list wrapping on a background task. The parent's
 * afterGetData call lands in the override here, which posts it to the UI thread, so the grid is
 * only updated on the main thread.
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

public final class PhotoPickerAdapter_ extends PhotoPickerAdapter {
    private Context context_;

    /**
     * Reachable only through getInstance_, which makes a new adapter on every call.
     */
    private PhotoPickerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PhotoPickerAdapter_ getInstance_(Context context) {
        return new PhotoPickerAdapter_(context);
    }

    /**
     * context must be assigned here before setColumnNumber is used, since that method reads the
     * window service through it; afterInject runs last.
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
     * Replaces the Context and repeats the whole init_, including afterInject.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetData(final BaseModelJson<List<MaterialBean>> result) {
        // Moves the parent's handling of the wrapped list to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoPickerAdapter_.super.afterGetData(result);
            }
        }, 0L);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<MaterialBean>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoPickerAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    @Override
    public void getData(final Object... args) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // A bad args value, such as an empty array, surfaces here and is forwarded to the
                // default uncaught-exception handler.
                try {
                    PhotoPickerAdapter_.super.getData(args);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getMoreData(final int page, final int limit, final boolean byCache, final Object... objects) {
        // The parent's getMoreData has no body, so this task does no work.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PhotoPickerAdapter_.super.getMoreData(page, limit, byCache, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
