/*
 * Creates CustomDialog beans from a Context by setting the root context and running afterInject.
 * rebind repeats both, so the views are inflated again for the new Context.
 */
package com.calnoza.light.customview;

import android.content.Context;

public final class CustomDialog_ extends CustomDialog {

    private Context context_;

    private CustomDialog_(Context context) {
        this.context_ = context;
        init_();
    }

    public static CustomDialog_ getInstance_(Context context) {
        return new CustomDialog_(context);
    }

    private void init_() {
        context = context_;
        afterInject();
    }

    public void rebind(Context context) {
        this.context_ = context;
        init_();
    }

}
