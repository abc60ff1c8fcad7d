/*
 * Shows one paged list of orders and sends taps and long presses to the right screen or action. A
 * tap on an order with a sample id opens the film screen and saves that id as the order's version.
 * A tap on any other order opens the material manager or the photo picker. A long press saves the
 * item and its position in currentItem and position, which the later delete and rename callbacks
 * read, and then shows a delete sheet or a rename sheet. Pages of ten load through the adapter,
 * and a reload runs only when the page becomes visible while toRefresh is set.
 */
package com.calnoza.light.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.light.R;
import com.calnoza.light.activities.ChangeFilmNameActivity_;
import com.calnoza.light.activities.FilmActivity_;
import com.calnoza.light.activities.MaterialManagerActivity_;
import com.calnoza.light.activities.PhotoPickerActivity_;
import com.calnoza.light.adapters.OrderAdapter;
import com.calnoza.light.constant.Constants;
import com.calnoza.light.customview.CustomBottomSheetDialog;
import com.calnoza.light.customview.CustomDialog;
import com.calnoza.light.dao.SampleVersion;
import com.calnoza.light.dao.SampleVersionDao;
import com.calnoza.light.items.OrderOngoingItemView;
import com.calnoza.light.model.BaseModel;
import com.calnoza.light.model.BottomSheetModel;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.rest.MyErrorHandler;
import com.calnoza.light.rest.MyRestClient;
import com.calnoza.light.tools.AndroidTool;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EFragment
public class OrderFragment extends BaseRecyclerViewViewPagerFragment<OrderItem, OrderOngoingItemView> {

    @RestService
    MyRestClient myRestClient;

    @FragmentArg
    String whichFragment;

    @Bean
    CustomDialog editDialog;
    @Bean
    CustomBottomSheetDialog deleteBottomSheetDialog;
    @Bean
    CustomBottomSheetDialog editBottomSheetDialog;

    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    SampleVersionDao sampleVersionDao;

    /**
     * Set only by the long-press listener and read by the rename, delete and delete-result code,
     * so those steps need a long press to have happened first.
     */
    OrderItem currentItem;
    @ColorRes
    int app_do_color;
    @StringRes
    String edit_content, delete_content, delete;
    /**
     * Adapter position of currentItem, used to redraw the row or remove it.
     */
    int position;
    @StringRes
    String rename_order;
    /**
     * Starts true so the first time the page is shown it loads. It is cleared after each load
     * request and set again by the refresh or login bus tags.
     */
    boolean toRefresh = true;

    @Bean
    void setAdapter(OrderAdapter myAdapter) {
        this.myAdapter = myAdapter;
        myAdapter.setMatch(true);
    }

    @Override
    protected void afterRecyclerView() {
        // Errors from every call on this REST client go to myErrorHandler.
        myRestClient.setRestErrorHandler(myErrorHandler);
        myAdapter.setOnItemClickListener((holder, item, position) -> {
            OrderItem orderItem = item;
            if (orderItem.getSampleId() != null) {
                FilmActivity_.intent(OrderFragment.this).orderItem(orderItem).start();
                myAdapter.notifyItemChanged(position);
                SampleVersion sampleVersion = new SampleVersion();
                sampleVersion.setOrderNo(orderItem.getOrderNo());
                sampleVersion.setVersion(orderItem.getSampleId());
                // Saves the sample id as the version for this order number, keyed by the order
                // number.
                sampleVersionDao.updateVersion(sampleVersion);
            } else {
                // A cover URL or an upload still pending for this order means material already
                // exists, so the picker is skipped. Otherwise the picker opens first, with
                // toMaterialManager set.
                if (!StringUtils.isEmpty(orderItem.getCoverUrl()) || app.ossCenterController.hasUploadTask(orderItem.getOrderNo())) {
                    MaterialManagerActivity_.intent(this).orderItem(orderItem).start();
                } else {
                    PhotoPickerActivity_.intent(this).orderItem(orderItem).toMaterialManager(true).start();
                }
            }
        });
        myAdapter.setOnItemLongClickListener((holder, item, position) -> {
            OrderItem orderItem = item;
            currentItem = orderItem;
            this.position = position;
            // Orders with a sample id only offer delete, and the others only offer rename.
            if (orderItem.getSampleId() != null)
                deleteBottomSheetDialog.show();
            else
                editBottomSheetDialog.show();
        });
        initBottomSheet();
        initEditBottomSheet();
    }

    @Override
    public void setHorizontalDividerItemDecoration(int startPadding, int endPadding) {
        // Ignores the paddings passed in and always uses a start padding of 100 and an end padding
        // of 0.
        super.setHorizontalDividerItemDecoration(100, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and the cached rootView is returned when the view is created
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ragment_nested_page, container, false);
        }
        return rootView;
    }

    @Override
    public void afterLoadMore() {
        // Asks for page pageIndex with a page size of 10, and passes whichFragment through to the
        // adapter's request.
        myAdapter.getMoreData(pageIndex, 10, isRefresh, whichFragment);
        toRefresh = false;
    }

    private void initBottomSheet() {
        List<BottomSheetModel> list = new ArrayList<>();
        BottomSheetModel bottomSheetModel = new BottomSheetModel();
        // Id 1 is the only entry, and the click handler acts only on id 1.
        bottomSheetModel.setId(1);
        bottomSheetModel.setName(delete);
        bottomSheetModel.setTextColorRes(app_do_color);
        list.add(bottomSheetModel);
        deleteBottomSheetDialog.setData(list, delete_content);
        deleteBottomSheetDialog.setOnItemClickListener((holder, item, position) -> {
            if (item.getId() == 1) {
                deleteBottomSheetDialog.dismiss();
                deleteOrder();
            }
        });
    }

    private void initEditBottomSheet() {
        List<BottomSheetModel> list = new ArrayList<>();
        BottomSheetModel bottomSheetModel = new BottomSheetModel();
        bottomSheetModel.setId(1);
        bottomSheetModel.setName(rename_order);
        bottomSheetModel.setTextColorRes(app_do_color);
        list.add(bottomSheetModel);
        editBottomSheetDialog.setData(list, edit_content);
        editBottomSheetDialog.setOnItemClickListener((holder, item, position) -> {
            if (item.getId() == 1) {
                editBottomSheetDialog.dismiss();
                // The result returns to onChangeFilmName under Constants.ACTION_START_RESULT_CODE,
                // carrying the new filmTitle extra.
                ChangeFilmNameActivity_.intent(this).orderNo(currentItem.getOrderNo()).filmName(currentItem.getFilmTitle()).startForResult(Constants.ACTION_START_RESULT_CODE);
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Both conditions are needed, so switching back to the page reloads only after a bus tag
        // has asked for it.
        if (isVisible && toRefresh) {
            refreshData();
        }
    }

    @OnActivityResult(Constants.ACTION_START_RESULT_CODE)
    void onChangeFilmName(int resultCode, @OnActivityResult.Extra String filmTitle) {
        // Sets both titles so the row shows the new name, then redraws only the row at the saved
        // position.
        currentItem.setFilmTitle(filmTitle);
        currentItem.setTitle(filmTitle);
        myAdapter.notifyItemChanged(position);
    }

    @Background
    void deleteOrder() {
        // Runs off the main thread, and the result is passed to afterDeleteOrder on the UI thread.
        afterDeleteOrder(myRestClient.deleteOrder(currentItem.getOrderNo()));
    }

    @UiThread
    void afterDeleteOrder(BaseModel result) {
        AndroidTool.dismissLoadDialog();
        // A null result is treated as no network. Status 1 removes the row. Any other status shows
        // the server's error message.
        if (result == null)
            AndroidTool.showToast(this, R.string.no_net);
        else {
            if (result.getStatus() == 1) {
                myAdapter.remove(currentItem, position);
            } else
                AndroidTool.showToast(this, result.getErrMsg());

        }
    }

    private void refreshData() {
        AndroidTool.showLoadDialog(this);
        isRefresh = true;
        // Resets to the first page in refresh mode and then reuses the normal load path.
        pageIndex = 1;
        afterLoadMore();
    }

    /**
     * The refresh and login tags only mark the list for reload the next time it is shown. The
     * logout tag clears the list at once and shows the empty view.
     */
    @Subscribe
    public void refreshData(String tag) {
        if ("refresh_data".equals(tag)) {
            toRefresh = true;
        } else if ("com.leo.login".equals(tag)) {
            toRefresh = true;
        } else if ("com.leo.logout".equals(tag)) {
            myAdapter.clear();
            emptyView();
        }
    }
}
