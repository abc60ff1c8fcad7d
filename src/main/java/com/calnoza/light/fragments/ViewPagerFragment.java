package com.calnoza.light.fragments;

import android.view.View;

/**
 * A page of a ViewPager. onFragmentVisibleChange tells when the page is shown or left: on a page
 * change (setUserVisibleHint) and, for the current page, when the screen pauses or resumes
 * (BaseFragment passes those on as onHiddenChanged).
 */
public abstract class ViewPagerFragment extends BaseFragment {

    /**
     * The page's view, kept by subclasses so that it is inflated once.
     */
    protected View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before its view exists a page has nothing to show; onHiddenChanged reports it later.
        if (getView() != null) {
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getView() != null && getUserVisibleHint()) {
            onFragmentVisibleChange(!hidden);
        }
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
