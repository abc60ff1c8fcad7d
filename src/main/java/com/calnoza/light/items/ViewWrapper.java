/*
 * Lets a RecyclerView hold a typed ItemView, so getView returns V without casting.
 */
package com.calnoza.light.items;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * RecyclerView holder that wraps an ItemView.
 */
public class ViewWrapper<V extends ItemView> extends RecyclerView.ViewHolder {
    private V view;

    public ViewWrapper(V itemView, boolean isMatchParent) {
        super(itemView);
        // When true, replaces the view's layout params with full row width and wrap-content
        // height; when false, the existing params stay.
        if (isMatchParent) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
        this.view = itemView;
    }

    public V getView() {
        return view;
    }
}
