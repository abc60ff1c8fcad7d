package com.calnoza.light.rest;

import android.content.Context;

import com.calnoza.light.R;
import com.calnoza.light.tools.AndroidTool;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

/**
 * Handler of the REST client's failures: the request is logged and a toast tells the user.
 */
@EBean
public class MyErrorHandler implements RestErrorHandler {

    @RootContext
    Context context;

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        e.printStackTrace();
        showError();
    }

    @UiThread
    void showError() {
        AndroidTool.showToast(context, R.string.no_net);
    }
}
