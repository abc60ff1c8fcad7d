/*
 * Album list adapter with no remote loading: getData takes a list of PhotoDirectory objects as its
 * first argument and shows them through the base class's afterGetData. getMoreData does nothing.
 */
package com.calnoza.light.adapters;

import android.view.ViewGroup;

import com.calnoza.light.items.SelectPhotoAlbumItem;
import com.calnoza.light.items.SelectPhotoAlbumItem_;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.PhotoDirectory;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class SelectAblumAdapter extends RecyclerViewAdapterBase<PhotoDirectory, SelectPhotoAlbumItem> {
    @Override
    public void getData(Object... obj) {
        BaseModelJson<List<PhotoDirectory>> result = new BaseModelJson<>();
        // The first argument must be a List<PhotoDirectory>; the cast is unchecked, and a call
        // with no arguments throws.
        List<PhotoDirectory> photoDirectories = (List<PhotoDirectory>) obj[0];
        // A null or empty list leaves the albums already shown.
        if (photoDirectories != null && photoDirectories.size() > 0) {
            // Status 1 is what makes afterGetData clear and reload the list.
            result.setStatus(1);
            result.setData(photoDirectories);
            afterGetData(result);
        }
    }

    @Override
    public void getMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {

    }

    @Override
    public SelectPhotoAlbumItem onCreateHeaderView(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected SelectPhotoAlbumItem onCreateItemView(ViewGroup parent, int viewType) {
        // Each row is a new SelectPhotoAlbumItem built with the injected context.
        return SelectPhotoAlbumItem_.build(context);
    }
}
