package com.calnoza.light.activities;

import android.support.v7.widget.RecyclerView;

import com.calnoza.light.adapters.RecyclerViewAdapterBase;
import com.calnoza.light.items.ItemView;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * List screen base. Subclasses set myAdapter before the views are bound and give the layout
 * manager; afterRecyclerView runs once the list is wired.
 */
@EActivity
public abstract class BaseRecyclerViewActivity<T, V extends ItemView<T>> extends BaseActivity {

    @ViewById
    protected RecyclerView recyclerView;
    @ViewById
    protected MyTitleBar myTitleBar;

    protected RecyclerViewAdapterBase<T, V> myAdapter;

    @Override
    protected void afterView() {
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(myAdapter);
        afterRecyclerView();
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract void afterRecyclerView();
}
