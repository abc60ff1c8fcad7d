/*
 * Base for a paged, pull-to-refresh list. afterView sets myAdapter on the RecyclerView, joins the
 * Otto bus and starts an automatic refresh. Pulling down reloads page 1, and loading more moves
 * pageIndex forward while the adapter holds fewer items than its total. Subclasses fetch the
 * current page in afterLoadMore, and any BaseModel posted on the bus ends the refresh through
 * notifyUI.
 */
package com.calnoza.light.fragments;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calnoza.light.adapters.RecyclerViewAdapterBase;
import com.calnoza.light.items.ItemView;
import com.calnoza.light.listener.OttoBus;
import com.calnoza.light.model.BaseModel;
import com.leo.lu.llrecyclerview.ui.divideritemdecoration.HorizontalDividerItemDecoration;
import com.squareup.otto.Subscribe;

import me.dkzwm.smoothrefreshlayout.MaterialSmoothRefreshLayout;
import me.dkzwm.smoothrefreshlayout.RefreshingListenerAdapter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EFragment
public abstract class BaseRecyclerViewFragment<T, V extends ItemView<T>> extends BaseFragment {

    @ColorRes
    protected int main_tab_color, line_color;
    @ViewById
    protected RecyclerView recyclerView;
    @ViewById
    protected MaterialSmoothRefreshLayout mRefreshLayout;

    @Bean
    OttoBus ottoBus;

    protected boolean isRefresh;
    protected Paint paint = new Paint();
    protected RecyclerViewAdapterBase<T, V> myAdapter;
    /**
     * 1-based page number; a pull-down refresh resets it to 1.
     */
    protected int pageIndex = 1;

    @Override
    protected void afterView() {
        ottoBus.register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // myAdapter must be set before the views are bound, because it is handed to the
        // RecyclerView only here.
        recyclerView.setAdapter(myAdapter);
        mRefreshLayout.materialStyle();
        mRefreshLayout.setDisableWhenHorizontalMove(true);
        mRefreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                BaseRecyclerViewFragment.this.isRefresh = isRefresh;
                if (isRefresh) {
                    pageIndex = 1;
                    afterLoadMore();
                    // The adapter is emptied only after afterLoadMore has been called with
                    // pageIndex 1.
                    myAdapter.clear();
                } else {
                    // Example: 20 rows shown of a total of 45 moves to the next page; with 45 of
                    // 45 the indicator just stops.
                    if (myAdapter.getAdapterItemCount() < myAdapter.getTotal()) {
                        pageIndex += 1;
                        afterLoadMore();
                    } else {
                        mRefreshLayout.refreshComplete();
                    }
                }
            }
        });
        mRefreshLayout.autoRefresh(true);
        setHorizontalDividerItemDecoration(35, 35);
        afterRecyclerView();
    }

    protected abstract void afterRecyclerView();

    public abstract void afterLoadMore();

    public void setHorizontalDividerItemDecoration(int leftMargin, int rightMargin){
        // Every call adds one more divider decoration that shares this Paint, so repeated calls
        // stack dividers.
        paint.setStrokeWidth(1);
        paint.setColor(line_color);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).margin(leftMargin, rightMargin).paint(paint).build());
    }

    @Subscribe
    public void notifyUI(BaseModel bm){
        // Runs for any BaseModel event, whichever fragment asked for it.
        afterGetDataComplete();
        mRefreshLayout.refreshComplete();
        emptyView();
    }

    /**
     * Hook that does nothing by default.
     */
    public void afterGetDataComplete(){

    }

    /**
     * Hook that does nothing by default.
     */
    public void emptyView(){

    }
}
