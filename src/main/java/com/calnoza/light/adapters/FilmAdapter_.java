/*
 * Subclass of FilmAdapter that supplies its collaborators and moves work between threads. init_
 * builds prefs, bus, error handler, context and REST client from one Context and then runs
 * afterInject. getData runs the parent's REST call on a background task. The parent's call to
 * afterGetData lands in this class's override, which reposts it to the UI thread. So the
 * inProcessSamplesList request never blocks the main thread, while list changes still happen on
 * it.
 */
package com.calnoza.light.adapters;

import android.content.Context;

import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.HistoryFilm;
import com.calnoza.light.model.PagerResult;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.rest.MyErrorHandler_;
import com.calnoza.light.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class FilmAdapter_ extends FilmAdapter {
    private Context context_;

    /**
     * Only getInstance_ can construct, and every call returns a fresh adapter.
     */
    private FilmAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static FilmAdapter_ getInstance_(Context context) {
        return new FilmAdapter_(context);
    }

    /**
     * Field assignment must come before afterInject, which relies on the fields being set; each
     * run creates new MyPrefs_ and MyRestClient_ objects.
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
     * Re-targets the adapter at another Context by rerunning the full init_, including
     * afterInject.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetData(final BaseModelJson<List<HistoryFilm>> result) {
        // Queued on the UI thread with no delay, because the result usually arrives from the
        // background task started in getData.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FilmAdapter_.super.afterGetData(result);
            }
        }, 0L);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<HistoryFilm>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FilmAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    @Override
    public void getData(final Object... args) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // Failures from the REST call are passed to the default uncaught-exception handler
                // instead of being dropped by the executor.
                try {
                    FilmAdapter_.super.getData(args);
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
                    FilmAdapter_.super.getMoreData(page, limit, byCache, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
