/*
 * Builds a FragmentStatePagerAdapter from a Context via getInstance_, handing the Context to the
 * parent constructor. init_ has no body, so rebind changes nothing but context_.
 */
package com.calnoza.light.adapters;

import android.content.Context;

public final class FragmentStatePagerAdapter_ extends FragmentStatePagerAdapter {
    private Context context_;

    private FragmentStatePagerAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static FragmentStatePagerAdapter_ getInstance_(Context context) {
        return new FragmentStatePagerAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
