/*
 * Base class for list-row views, each bound to one item of type T. Both public init methods store
 * the item and then pass the extra arguments to the subclass's protected init. The adapter variant
 * also stores the position, adapter, holder and payloads. The constructor casts the context to
 * Activity, so the view must be created with one.
 */
package com.calnoza.light.items;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.calnoza.light.adapters.RecyclerViewAdapterBase;

import java.util.List;

public abstract class ItemView<T> extends FrameLayout {
    protected Context context;
    protected Activity activity;
    protected T _data;
    protected int position;
    protected RecyclerView.ViewHolder viewHolder;
    protected List<Object> payloads;
    protected RecyclerViewAdapterBase baseRecyclerViewAdapter;

    public ItemView(Context context) {
        super(context);
        this.context = context;
        activity = (Activity) context;
    }

    /**
     * Sets only _data; position, adapter, holder and payloads keep their previous values, which
     * are null or 0 on a new view.
     */
    public void init(T _data, Object... others) {
        this._data = _data;
        init(others);
    }

    /**
     * Payloads let subclasses tell a full bind (empty list) from a partial refresh (non-empty).
     */
    public void init(int position, T _data, RecyclerViewAdapterBase baseRecyclerViewAdapter, RecyclerView.ViewHolder viewHolder, List<Object> payloads, Object... others) {
        this._data = _data;
        this.baseRecyclerViewAdapter = baseRecyclerViewAdapter;
        this.viewHolder = viewHolder;
        this.payloads = payloads;
        this.position = position;
        init(others);
    }

    protected abstract void init(Object... params);
}
