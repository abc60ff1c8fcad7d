/*
 * Adapter for a support ViewPager whose fragments and titles are appended in pairs through
 * insertAll.
 */
package com.calnoza.light.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * Pages of fragments with their titles, in the activity's support fragment manager.
 */
@EBean
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentPagerAdapter(Context context) {
        // The context must be a FragmentActivity, or the cast throws.
        super(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * Both lists are appended in order and read by the same position, so titles must be at least
     * as long as fragments or getPageTitle throws.
     */
    public void insertAll(List<Fragment> fragments, List<String> titles) {
        this.fragments.addAll(fragments);
        this.titles.addAll(titles);
        // Lets the pager pick up the new count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
