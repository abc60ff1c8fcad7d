/*
 * Grid adapter for MaterialBean items whose getData and getMoreData are both empty, so it requests
 * nothing itself. setColumnNumber turns the display width into a per-column pixel size. getObjects
 * returns that size, and MaterialManagerItemView rows are built from the injected context.
 */
package com.calnoza.light.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calnoza.light.items.MaterialManagerItemView;
import com.calnoza.light.items.MaterialManagerItemView_;
import com.calnoza.light.model.MaterialBean;

import org.androidannotations.annotations.EBean;

@EBean
public class MaterialManagerAdapter extends RecyclerViewAdapterBase<MaterialBean, MaterialManagerItemView> {
    /**
     * Pixel width of one column; it stays 0 until setColumnNumber runs, so call that before
     * getObjects is read.
     */
    int imageSize;

    @Override
    public void getData(Object... args) {

    }

    public void setColumnNumber(int columnNumber) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Integer division: a display 1080 pixels wide with 4 columns gives 270, and remainder
        // pixels are dropped. columnNumber must be nonzero, since 0 throws ArithmeticException.
        imageSize = outMetrics.widthPixels / columnNumber;
    }

    @Override
    protected Object getObjects() {
        // The int is returned boxed as an Integer.
        return imageSize;
    }

    @Override
    public void getMoreData(int page, int limit, boolean byCache, Object... objects) {

    }

    @Override
    public MaterialManagerItemView onCreateHeaderView(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected MaterialManagerItemView onCreateItemView(ViewGroup parent, int viewType) {
        return MaterialManagerItemView_.build(context);
    }
}
