/*
 * Abstract RecyclerView adapter that holds a list of items, optionally preceded by one header row
 * at adapter position 0, and binds each item into a view of type V. Subclasses implement getData
 * or getMoreData to fetch results and pass them to afterGetData or afterGetMoreData, which change
 * the list and notify the RecyclerView. afterGetMoreData also posts the result on the Otto bus.
 * Whenever customHeaderView is set, adapter positions run one ahead of list indices, and binding,
 * click handling, getItemCount and insertAll all apply that offset. Injected fields are filled
 * before afterInject links the error handler to the REST client.
 */
package com.calnoza.light.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calnoza.light.items.ItemView;
import com.calnoza.light.items.ViewWrapper;
import com.calnoza.light.listener.OttoBus;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.PagerResult;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.rest.MyErrorHandler;
import com.calnoza.light.rest.MyRestClient;
import com.calnoza.light.tools.AndroidTool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public abstract class RecyclerViewAdapterBase<T, V extends ItemView<T>> extends
        RecyclerView.Adapter<ViewWrapper<V>> {

    /**
     * Injected collaborators; subclasses use context to build item views.
     */
    @RootContext
    Context context;
    @Pref
    MyPrefs_ pre;
    @Bean
    OttoBus ottoBus;
    @Bean
    MyErrorHandler myErrorHandler;
    @RestService
    MyRestClient myRestClient;


    /**
     * Read by afterGetMoreData to choose between clearing and appending; nothing in this class
     * assigns it.
     */
    protected boolean isRefresh;
    /**
     * Data items in list-index order; the header is never stored here, so with a header, adapter
     * position equals index plus one.
     */
    private List<T> items = new ArrayList<>();
    /**
     * Passed to each new ViewWrapper in onCreateViewHolder.
     */
    protected boolean isMatch;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;
    /**
     * Only its nullness is used: it switches the header row and the one-position offset on or off.
     */
    private V customHeaderView;
    /**
     * Total count reported by the last page result; clear resets it to 0.
     */
    private int total;

    @AfterInject
    void afterInject() {
        // Needs both injected fields already assigned; from then on, REST errors go to
        // myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @Background
    public abstract void getData(Object... objects);

    @UiThread
    protected void afterGetData(BaseModelJson<List<T>> result) {
        // A null result leaves the list unchanged.
        if (result == null) {
            result = new BaseModelJson<List<T>>();
        } else {
            // Only status 1 changes the list: it is cleared, then the new data is appended, each
            // step notifying the whole data set.
            if (result.getStatus() == 1) {
                clear();
                replaceAll(result.getData());
            }
        }
    }

    /**
     * Extra value handed to every item's init during binding; subclasses can override it.
     */
    protected Object getObjects(){
        return "";
    }

    @Background
    public abstract void getMoreData(int pageIndex, int pageSize, boolean isRefresh,
                                     Object... objects);

    @UiThread
    protected void afterGetMoreData(BaseModelJson<PagerResult<T>> result) {
        // The loading dialog is dismissed on every outcome, including a null result.
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            result = new BaseModelJson<PagerResult<T>>();
        } else {
            if (result.getStatus() == 1) {
                // With isRefresh set, the list and total are emptied before the page is applied,
                // even if the page has no rows.
                if (isRefresh) {
                    clear();
                }
                if (result.getData() != null) {
                    if (result.getData() != null) {
                        setTotal(result.getData().getTotal());
                    }
                    // A refresh appends to the just-cleared list. Otherwise the page goes after
                    // the last item: 10 items plus a page of 5 inserts at index 10 and notifies
                    // positions 10 to 14, or 11 to 15 with a header.
                    if (result.getData().getList().size() > 0) {
                        if (isRefresh) {
                            replaceAll(result.getData().getList());
                        } else {
                            insertAll(result.getData().getList(), getAdapterItemCount());
                        }
                    }
                }
            }
        }
        // Listeners receive every result, including failed statuses and the new empty
        // BaseModelJson made for a null input.
        if (ottoBus != null) {
            ottoBus.post(result);
        }
    }

    /**
     * Only whether v is null matters: it adds or removes the header row at position 0.
     */
    public void setCustomHeaderView(V v) {
        this.customHeaderView = v;
    }

    /**
     * Inserts at list index postion and notifies that same position, without the header offset
     * that insertAll adds.
     */
    public void insertAllFirst(List<T> list, int postion) {
        items.addAll(postion, list);
        notifyItemRangeInserted(postion, list.size());
    }

    public void clear() {
        items.clear();
        total = 0;
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing items without clearing them; callers call clear first to get a full
     * replacement.
     */
    public void replaceAll(List<T> _items) {
        items.addAll(_items);
        notifyDataSetChanged();
    }

    /**
     * postion is a list index, and the notification adds one for a header: with a header,
     * inserting 2 items at index 3 notifies positions 4 and 5.
     */
    public void insertAll(List<T> _items, int postion) {
        items.addAll(postion, _items);
        int headerCount = 0;
        if (customHeaderView != null) {
            headerCount++;
        }
        notifyItemRangeInserted(postion + headerCount, _items.size());
    }

    public void remove(T t) {
        if (t == null) {
            return;
        }
        // Removes the first equal element and rebinds every row; an absent item leaves the adapter
        // untouched.
        if (items.contains(t)) {
            items.remove(t);
            notifyDataSetChanged();
        }
    }

    /**
     * The caller must pass t's adapter position; only the first equal element is removed from the
     * list.
     */
    public void remove(T t, int postion) {
        items.remove(t);
        notifyItemRemoved(postion);
    }

    /**
     * RecyclerView calls this three-argument overload, so binding happens here. The two-argument
     * one stays empty. Header rows are not bound, and with a header the item index is i - 1.
     */
    @Override
    public void onBindViewHolder(ViewWrapper<V> view, int i, List<Object> payloads) {
        // Header rows fall to the default case and are not bound.
        int viewID = getItemViewType(i);
        switch (viewID) {
            case VIEW_TYPES.NORMAL:
                V mView = view.getView();
                mView.init(i, getItem(customHeaderView != null ? i - 1 : i), this, view, payloads,
                        getObjects());
                setNormalClick(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(ViewWrapper<V> view, int i) {
    }


    /**
     * A listener takes effect only on rows bound after it is set.
     */
    protected void setNormalClick(final ViewWrapper<V> view) {
        if (onItemClickListener != null) {
            // Item and position are read at click time: a removal above moves this row without
            // binding it again.
            view.itemView.setOnClickListener(v -> {
                // Item index excludes the header row, if any
                int position = 0;
                if (customHeaderView != null) {
                    position = view.getAdapterPosition() - 1;
                } else {
                    position = view.getAdapterPosition();
                }
                // A header-adjusted or unplaced position below zero is clamped to 0, so the first
                // item is reported.
                position = position < 0 ? 0 : position;
                onItemClickListener.onItemClick(view, items.get(position), view.getAdapterPosition());
            });
        }
        if (onItemLongClickListener != null) {
            view.itemView.setOnLongClickListener(v -> {
                // The item index excludes the header row; a holder without a position (-1) reports
                // nothing.
                int index = view.getAdapterPosition() - (customHeaderView != null ? 1 : 0);
                if (index >= 0) {
                    onItemLongClickListener.onItemLongClick(view, items.get(index),
                            view.getAdapterPosition());
                }
                // Returning true consumes the long press even when no listener call is made.
                return true;
            });
        }
    }

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);

    public abstract V onCreateHeaderView(ViewGroup parent, int viewType);

    /**
     * Every view type other than NORMAL, BOTTOM included, is built by onCreateHeaderView.
     */
    @Override
    public ViewWrapper<V> onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == VIEW_TYPES.NORMAL) {
            return new ViewWrapper<V>(onCreateItemView(viewGroup, i), isMatch);
        } else {
            return new ViewWrapper<V>(onCreateHeaderView(viewGroup, i), isMatch);
        }
    }

    /**
     * Data items only, without the header; afterGetMoreData uses it as the append index.
     */
    public int getAdapterItemCount() {
        return this.items.size();
    }

    @Override

    public int getItemCount() {
        // For example, 5 items with a header give 6 rows.
        int headerCount = 0;
        if (customHeaderView != null) {
            headerCount++;
        }
        return items.size() + headerCount;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        this.onItemLongClickListener = listener;
    }


    /**
     * getItemViewType returns only NORMAL or HEADER.
     */
    public static class VIEW_TYPES {
        public static final int NORMAL = 0;
        public static final int HEADER = 1;
        public static final int BOTTOM = 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPES.NORMAL;
        // Position 0 is the header only while a header view is set; every other position is a
        // normal row.
        if (position == 0 && customHeaderView != null) {
            type = VIEW_TYPES.HEADER;
        }
        return type;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerView.ViewHolder view, T item, int postion);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(RecyclerView.ViewHolder view, T item, int postion);
    }

    /**
     * Affects only holders created after the call.
     */
    public void setMatch(boolean match) {
        isMatch = match;
    }

}
