/*
 * Subclass of OrderAdapter that supplies dependencies and threading. init_ creates prefs, bus,
 * error handler, context and REST client from one Context and then calls afterInject. getMoreData
 * runs the parent's getOrdersByStatus request on a BackgroundExecutor task, and afterGetMoreData
 * reposts the parent's page handling to the UI thread. So the network call and the user-id lookup
 * run off the main thread, while list updates run on it.
 */
package com.calnoza.light.adapters;

import android.content.Context;

import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.model.PagerResult;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.rest.MyErrorHandler_;
import com.calnoza.light.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class OrderAdapter_ extends OrderAdapter {
    private Context context_;

    /**
     * Construction goes only through getInstance_, which returns a new adapter each time.
     */
    private OrderAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static OrderAdapter_ getInstance_(Context context) {
        return new OrderAdapter_(context);
    }

    /**
     * Every field must be set before afterInject runs; pre must be set before any getMoreData,
     * which reads userId from it.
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
     * Reruns init_ against a new Context, replacing all injected fields and calling afterInject
     * again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetData(final BaseModelJson<List<OrderItem>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderAdapter_.super.afterGetData(result);
            }
        }, 0L);
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<PagerResult<OrderItem>> result) {
        // The page result, including null when no user id was stored, is posted to the UI thread
        // with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderAdapter_.super.afterGetMoreData(result);
            }
        }, 0L);
    }

    @Override
    public void getData(final Object... args) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    OrderAdapter_.super.getData(args);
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
                // Exceptions from the order request, for example a null status in objects[0], go
                // to the default uncaught-exception handler.
                try {
                    OrderAdapter_.super.getMoreData(page, limit, byCache, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
