/*
 * Feeds a bottom-sheet list from a list the caller passes in, with no network fetch. getData wraps
 * that list in a BaseModelJson with status 1 and hands it to afterGetData. Each row is a
 * CustomBottomSheetDialogItemView built from the injected context.
 */
package com.calnoza.light.adapters;

import android.view.ViewGroup;

import com.calnoza.light.items.CustomBottomSheetDialogItemView;
import com.calnoza.light.items.CustomBottomSheetDialogItemView_;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.BottomSheetModel;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class CustomBottomSheetDialogAdapter extends RecyclerViewAdapterBase<BottomSheetModel, CustomBottomSheetDialogItemView> {

    @Override
    public void getData(Object... args) {
        BaseModelJson<List<BottomSheetModel>> baseModelJson = new BaseModelJson<>();
        // args[0] must be the List<BottomSheetModel> to show, and the cast is unchecked; an empty
        // args array throws ArrayIndexOutOfBoundsException.
        baseModelJson.setData((List<BottomSheetModel>) args[0]);
        baseModelJson.setStatus(1);
        afterGetData(baseModelJson);
    }

    @Override
    public void getMoreData(int page, int limit, boolean byCache, Object... args) {

    }

    @Override
    public CustomBottomSheetDialogItemView onCreateHeaderView(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected CustomBottomSheetDialogItemView onCreateItemView(ViewGroup parent, int viewType) {
        return CustomBottomSheetDialogItemView_.build(context);
    }
}
