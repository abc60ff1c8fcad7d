/*
 * Shows a caller-supplied list of MaterialBean photos in a grid. getData wraps args[0] in a
 * BaseModelJson with status 1 and passes it to afterGetData. setColumnNumber derives a column
 * width from the display width, and getObjects returns it for the PhotoPickerItemView rows.
 * getMoreData is empty, so there is no paging.
 */
package com.calnoza.light.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calnoza.light.items.PhotoPickerItemView;
import com.calnoza.light.items.PhotoPickerItemView_;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.MaterialBean;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class PhotoPickerAdapter extends RecyclerViewAdapterBase<MaterialBean, PhotoPickerItemView> {
    /**
     * Column width in pixels; it is 0 until setColumnNumber is called.
     */
    private int imageSize;
    @Override
    public void getData(Object... args) {
        BaseModelJson<List<MaterialBean>> baseModelJson = new BaseModelJson<>();
        baseModelJson.setStatus(1);
        // args[0] must be the List<MaterialBean>, and the cast is unchecked; an empty args array
        // throws ArrayIndexOutOfBoundsException.
        baseModelJson.setData((List<MaterialBean>)args[0]);
        afterGetData(baseModelJson);
    }

    public void setColumnNumber(int columnNumber) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // For example, 720 pixels across 3 columns gives 240. Remainders are truncated, and a
        // columnNumber of 0 throws ArithmeticException.
        imageSize = outMetrics.widthPixels / columnNumber;
    }
    @Override
    protected Object getObjects() {
        // Hands the computed width out boxed as an Integer; it is 0 if setColumnNumber was never
        // called.
        return imageSize;
    }
    @Override
    public void getMoreData(int page, int limit, boolean byCache, Object... args) {

    }

    @Override
    public PhotoPickerItemView onCreateHeaderView(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected PhotoPickerItemView onCreateItemView(ViewGroup parent, int viewType) {
        return PhotoPickerItemView_.build(context);
    }
}
