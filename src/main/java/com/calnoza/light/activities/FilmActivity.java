/*
 * Lists the sample films of the order passed as an extra, using the injected film adapter to fetch
 * them by order number. The adapter is installed from init_ before any view is bound, so the list
 * base can attach it when the layout arrives.
 */
package com.calnoza.light.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calnoza.light.R;
import com.calnoza.light.adapters.FilmAdapter;
import com.calnoza.light.items.FilmItemView;
import com.calnoza.light.model.HistoryFilm;
import com.calnoza.light.model.OrderItem;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The samples of one order; a tap on a sample plays it.
 */
@EActivity(R.layout.activity_film)
public class FilmActivity extends BaseRecyclerViewActivity<HistoryFilm, FilmItemView> {

    @Extra
    OrderItem orderItem;

    @Bean
    void setAdapter(FilmAdapter myAdapter) {
        this.myAdapter = myAdapter;
        myAdapter.setMatch(true);
    }

    @Override
    protected void afterRecyclerView() {
        // The orderItem extra must have been passed in: it supplies the title here and the order
        // number for the fetch below.
        myTitleBar.getmTitleTextView().setText(orderItem.getFilmTitle());
        myTitleBar.setNavigationOnClickListener(v -> finish());
        myAdapter.setOnItemClickListener((holder, item, position) ->
                PlayActivity_.intent(this).historyFilm(item).start());
        myAdapter.getData(orderItem.getOrderNo());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }
}
