/*
 * Builds a FragmentPagerAdapter from a Context through getInstance_, passing the Context to the
 * parent constructor. Because init_ is empty, rebind only replaces the stored context_.
 */
package com.calnoza.light.adapters;

import android.content.Context;

public final class FragmentPagerAdapter_ extends FragmentPagerAdapter {
    private Context context_;

    private FragmentPagerAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static FragmentPagerAdapter_ getInstance_(Context context) {
        return new FragmentPagerAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
