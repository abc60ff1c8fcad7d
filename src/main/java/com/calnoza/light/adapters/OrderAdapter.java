/*
 * Pages through the current user's orders for one status. getMoreData requests a page from
 * myRestClient.getOrdersByStatus using the stored user id and passes the outcome to
 * afterGetMoreData. getData does nothing, and rows are OrderOngoingItemView.
 */
package com.calnoza.light.adapters;

import android.view.ViewGroup;

import com.calnoza.light.items.OrderOngoingItemView;
import com.calnoza.light.items.OrderOngoingItemView_;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.model.PagerResult;

import org.androidannotations.annotations.EBean;

@EBean
public class OrderAdapter extends RecyclerViewAdapterBase<OrderItem, OrderOngoingItemView> {

    @Override
    public void getData(Object... args) {

    }

    @Override
    public void getMoreData(int page, int limit, boolean byCache, Object... objects) {
        // The byCache argument is stored in isRefresh before the request is made.
        isRefresh = byCache;

        BaseModelJson<PagerResult<OrderItem>> result = null;
        // With no positive stored user id, no request is sent and afterGetMoreData still receives
        // null. objects[0] must be non-null, because its toString is sent as the status.
        if (pre.userId().get() > 0) {
            result = myRestClient.getOrdersByStatus(objects[0].toString(), pre.userId().get(), page, limit);
        }
        afterGetMoreData(result);
    }

    @Override
    public OrderOngoingItemView onCreateHeaderView(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected OrderOngoingItemView onCreateItemView(ViewGroup parent, int viewType) {
        return OrderOngoingItemView_.build(context);
    }
}
