/*
 * Adds the runtime wiring that OrderFragment declares through annotations. onCreate fills the
 * string and color resources, preferences, beans, the REST client and the whichFragment argument
 * before the parent's onCreate runs. View fields are looked up from the cached content view once
 * onViewCreated fires the notifier. deleteOrder runs on a background executor and afterDeleteOrder
 * on the UI thread. The rename screen's result is unpacked into onChangeFilmName, and a builder
 * stores arguments for the new fragment.
 */
package com.calnoza.light.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;
import com.calnoza.light.adapters.OrderAdapter_;
import com.calnoza.light.customview.CustomBottomSheetDialog_;
import com.calnoza.light.customview.CustomDialog_;
import com.calnoza.light.dao.SampleVersionDao_;
import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.model.BaseModel;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.rest.MyErrorHandler_;
import com.calnoza.light.rest.MyRestClient_;
import com.squareup.otto.Subscribe;

import me.dkzwm.smoothrefreshlayout.MaterialSmoothRefreshLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderFragment_ extends OrderFragment
        implements HasViews, OnViewChangedListener {

    public static final String WHICH_FRAGMENT_ARG = "whichFragment";
    public static final String FILM_TITLE_EXTRA = "filmTitle";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Puts this fragment's notifier in place only while init_ runs, so
        // registerOnViewChangedListener attaches to it. The previous notifier is restored
        // afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so every injected field is already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because contentView_ is null
        // then.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references. The parent keeps rootView, so the next onViewCreated binds
        // these fields again from the same view.
        contentView_ = null;
        mRefreshLayout = null;
        recyclerView = null;
        rl_empty = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        pre = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        delete_content = resources_.getString(R.string.delete_content);
        delete = resources_.getString(R.string.delete);
        rename_order = resources_.getString(R.string.rename_order);
        edit_content = resources_.getString(R.string.edit_content);
        // line_color and main_tab_color are fields inherited from the base class.
        line_color = ContextCompat.getColor(getActivity(), R.color.line_color);
        main_tab_color = ContextCompat.getColor(getActivity(), R.color.main_tab_color);
        app_do_color = ContextCompat.getColor(getActivity(), R.color.app_do_color);
        injectFragmentArguments_();
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(getActivity());
        editDialog = CustomDialog_.getInstance_(getActivity());
        deleteBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(getActivity());
        editBottomSheetDialog = CustomBottomSheetDialog_.getInstance_(getActivity());
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        sampleVersionDao = SampleVersionDao_.getInstance_(getActivity());
        // Goes through setAdapter so that the adapter also gets setMatch(true).
        setAdapter(OrderAdapter_.getInstance_(getActivity()));
        myRestClient = new MyRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged, which binds the view fields and then calls baseAfterView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        mRefreshLayout = (MaterialSmoothRefreshLayout) hasViews.internalFindViewById(R.id.mRefreshLayout);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        rl_empty = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_empty);
        baseAfterView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no whichFragment key, whichFragment stays null.
        if (args_ != null) {
            if (args_.containsKey(WHICH_FRAGMENT_ARG)) {
                whichFragment = args_.getString(WHICH_FRAGMENT_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1000 is handled as the rename screen's result.
            case 1000:
                // A missing intent or missing extras gives an empty bundle, so filmTitle is null
                // instead of an exception, and onChangeFilmName sets that null title.
                Bundle extras_ = ((data != null) && (data.getExtras() != null)) ? data.getExtras() : new Bundle();
                String filmTitle = extras_.getString(FILM_TITLE_EXTRA);
                onChangeFilmName(resultCode, filmTitle);
                break;
            default:
                break;
        }
    }

    @Override
    void afterDeleteOrder(final BaseModel result) {
        // Posts the parent's handler to the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderFragment_.super.afterDeleteOrder(result);
            }
        }, 0L);
    }

    @Override
    void deleteOrder() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    OrderFragment_.super.deleteOrder();
                } catch (Throwable e) {
                    // Any throwable thrown on the worker thread goes to the default uncaught
                    // exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Subscribe
    @Override
    public void notifyUI(BaseModel bm) {
        super.notifyUI(bm);
    }

    @Subscribe
    @Override
    public void refreshData(String tag) {
        super.refreshData(tag);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OrderFragment> {

        @Override
        public OrderFragment build() {
            // Builds this subclass rather than the plain OrderFragment, so the wiring in onCreate
            // runs.
            OrderFragment_ fragment_ = new OrderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ whichFragment(String whichFragment) {
            // Stored under WHICH_FRAGMENT_ARG, the key that injectFragmentArguments_ reads back.
            args.putString(WHICH_FRAGMENT_ARG, whichFragment);
            return this;
        }
    }
}
