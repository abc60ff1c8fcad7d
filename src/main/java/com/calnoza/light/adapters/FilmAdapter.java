/*
 * Loads the film list for one key. getData passes args[0] as a string to
 * myRestClient.inProcessSamplesList and forwards that result to afterGetData. Each row is a
 * FilmItemView.
 */
package com.calnoza.light.adapters;

import android.view.ViewGroup;

import com.calnoza.light.items.FilmItemView;
import com.calnoza.light.items.FilmItemView_;
import com.calnoza.light.model.HistoryFilm;

import org.androidannotations.annotations.EBean;

@EBean
public class FilmAdapter extends RecyclerViewAdapterBase<HistoryFilm, FilmItemView> {

    @Override
    public void getData(Object... args) {
        // With null args, an empty args array or a null first element, nothing is requested and
        // afterGetData is not called, so this call leaves the list unchanged.
        if (args != null && args.length > 0) {
            if (args[0] != null) {
                afterGetData(myRestClient.inProcessSamplesList(args[0].toString()));
            }
        }
    }

    @Override
    public void getMoreData(int page, int limit, boolean byCache, Object... objects) {

    }

    @Override
    public FilmItemView onCreateHeaderView(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected FilmItemView onCreateItemView(ViewGroup parent, int viewType) {
        return FilmItemView_.build(context);
    }
}
