/*
 * Paged pull-to-refresh list for a page inside a view pager, built like the plain list base. A
 * pull-down refresh does not clear the adapter. Load-more is switched off once the adapter holds
 * its total and switched on again when it does not. Bus events are acted on only while the page is
 * visible. An empty placeholder shows when there are no rows, and the fragment leaves the bus when
 * its views are destroyed.
 */
package com.calnoza.light.fragments;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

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
public abstract class BaseRecyclerViewViewPagerFragment<T, V extends ItemView<T>> extends ViewPagerFragment {

    @ColorRes
    protected int main_tab_color, line_color;
    @ViewById
    protected RecyclerView recyclerView;
    @ViewById
    protected MaterialSmoothRefreshLayout mRefreshLayout;
    @ViewById
    RelativeLayout rl_empty;

    @Bean
    OttoBus ottoBus;

    protected boolean isRefresh;
    protected Paint paint = new Paint();
    protected RecyclerViewAdapterBase<T, V> myAdapter;
    protected int pageIndex = 1;

    @Override
    protected void afterView() {
        ottoBus.register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(myAdapter);
        mRefreshLayout.materialStyle();
        mRefreshLayout.setEnableNextPtrAtOnce(false);
        mRefreshLayout.setDisableWhenHorizontalMove(true);
        mRefreshLayout.setResistance(2);
        mRefreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                BaseRecyclerViewViewPagerFragment.this.isRefresh = isRefresh;
                // Unlike the plain list base, the adapter is not cleared here.
                if (isRefresh) {
                    pageIndex = 1;
                    afterLoadMore();
                } else {
                    if (myAdapter.getAdapterItemCount() < myAdapter.getTotal()) {
                        pageIndex += 1;
                        afterLoadMore();
                    } else {
                        mRefreshLayout.refreshComplete();
                        // Load-more stays off until notifyUI finds fewer rows than the total.
                        mRefreshLayout.setDisableLoadMore(true);
                    }
                }
            }
        });
        mRefreshLayout.autoRefresh(false);
        setHorizontalDividerItemDecoration(35, 35);
        afterRecyclerView();
    }

    protected abstract void afterRecyclerView();

    @Override
    public void onDestroyView() {
        // Leaves the bus with its views; afterView joins it again when they are made anew.
        ottoBus.unregister(this);
        super.onDestroyView();
    }

    public abstract void afterLoadMore();

    public void setHorizontalDividerItemDecoration(int leftMargin, int rightMargin){
        paint.setStrokeWidth(1);
        paint.setColor(line_color);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).margin(leftMargin, rightMargin).paint(paint).build());
    }

    @Subscribe
    public void notifyUI(BaseModel bm){
        // Events that arrive while the page is hidden are ignored, so onFragmentVisibleChange ends
        // any refresh that is still running.
        if (isVisible()) {
            // Example: 30 rows of a total of 30 turns load-more off; 20 of 30 turns it on.
            if (myAdapter.getAdapterItemCount() >= myAdapter.getTotal()) {
                mRefreshLayout.setDisableLoadMore(true);
            } else {
                mRefreshLayout.setDisableLoadMore(false);
            }
            afterGetDataComplete();
            mRefreshLayout.refreshComplete();
            emptyView();
        }
    }

    public void afterGetDataComplete(){

    }

    public void emptyView(){
        // The placeholder shows only when the adapter has no rows.
        if (myAdapter.getAdapterItemCount() > 0) {
            rl_empty.setVisibility(View.GONE);
        } else {
            rl_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // A page that becomes hidden mid-refresh is completed here, because notifyUI will not
        // finish it while invisible.
        if (!isVisible){
            if (mRefreshLayout.isRefreshing()){
                mRefreshLayout.refreshComplete();
            }
        }
    }
}
