/*
 * Lets the user pick photos and videos from device media folders for an order, shown in a
 * four-column grid. Folders load asynchronously from the media store. The first folder fills the
 * grid, and the album popup lists every folder. A folder change arrives as a bus event in
 * onChangeFolder, and selection changes arrive as MaterialBean events. Selections are kept in
 * app.ossCenterController, and its count sets the upload button's text. Before any folder's photos
 * reach the adapter, uploadedList is reloaded from the DAO for that folder and the current order
 * number.
 */
package com.calnoza.light.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.calnoza.light.R;
import com.calnoza.light.adapters.PhotoPickerAdapter;
import com.calnoza.light.constant.Constants;
import com.calnoza.light.customview.SelectAlbumPopupWindow;
import com.calnoza.light.dao.MediaMaterial;
import com.calnoza.light.dao.MediaMaterialDao;
import com.calnoza.light.items.PhotoPickerItemView;
import com.calnoza.light.model.MaterialBean;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.model.PhotoDirectory;
import com.calnoza.light.tools.MediaStoreHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_photo_picker)
public class PhotoPickerActivity extends BaseRecyclerViewActivity<MaterialBean, PhotoPickerItemView> {

    @StringRes
    String select_count;

    @ViewById
    Button btn_upload;

    /**
     * Injected through this setter so the adapter's column count can be set to 4, matching the
     * span of the GridLayoutManager from getLayoutManager.
     */
    @Bean
    void setAdapter(PhotoPickerAdapter myAdapter) {
        this.myAdapter = myAdapter;
        myAdapter.setColumnNumber(4);
    }

    /**
     * Must be non-null, since afterRecyclerView reads its order number straight away.
     */
    @Extra
    OrderItem orderItem;

    /**
     * Chooses what btn_upload does: open MaterialManagerActivity for the same order, or return a
     * result code to the caller.
     */
    @Extra
    boolean toMaterialManager;

    @Bean
    MediaMaterialDao mediaMaterialDao;

    @Override
    protected void afterRecyclerView() {
        myTitleBar.setNavigationOnClickListener(v -> onBackPressed());
        // Must run before getUploaded, because getUploaded queries with the controller's order
        // number.
        app.ossCenterController.setOrderNo(orderItem.getOrderNo());
        directories = new ArrayList<>();
        selectAlbumPopupWindow.setOnDismissListener(() -> dismissPopup());
        initMyTitle();
        Bundle mediaStoreArgs = new Bundle();
        mediaStoreArgs.putBoolean("EXTRA_SHOW_VIDEO", true);
        // Loader id 0, with args that also ask for videos. If no folder comes back, directories
        // stays empty and the grid is never filled.
        MediaStoreHelper.getPhotoDirs(this, 0, mediaStoreArgs, data -> {
            if (data.size() > 0) {
                directories.clear();
                directories.addAll(data);
                adjustHeight(data);
                // Uploaded records for the first folder are loaded before its photos reach the
                // adapter, so isUploaded checks the right folder.
                getUploaded(data.get(0).getFoldPath());
                myAdapter.getData(directories.get(0).getPhotos());
            }
        });
        initSelectedCount();
    }


    /**
     * Does nothing unless the controller reports an upload task. Otherwise it posts "refresh_data"
     * on the bus and leaves by one of the two routes chosen by toMaterialManager; finish runs in
     * both cases.
     */
    @Click
    void btn_upload() {
        if (app.ossCenterController.hasUploadTask()) {
            ottoBus.post("refresh_data");
            if (toMaterialManager) {
                MaterialManagerActivity_.intent(this).orderItem(orderItem).start();
            } else {
                setResult(Constants.ACTION_FINISH_RESULT_CODE);
            }
            finish();
        }
    }

    /**
     * Title text view, assigned in initMyTitle. dismissPopup, which the popup's dismiss listener
     * also calls, needs it set.
     */
    TextView textView;
    private int countMax = 5;

    final void dismissPopup() {
        textView.setSelected(false);
        selectAlbumPopupWindow.dismiss();
    }

    private void showPopup() {
        textView.setSelected(true);
        selectAlbumPopupWindow.showAsDropDown(myTitleBar);
    }

    @Bean
    SelectAlbumPopupWindow selectAlbumPopupWindow;

    /**
     * Height is min(folder count, countMax) rows of 80dp. For example, 7 folders give 5 × 80dp and
     * 3 folders give 3 × 80dp. Null or empty input returns before the popup is touched.
     */
    public void adjustHeight(List<PhotoDirectory> data) {
        if (data == null || data.size() <= 0) return;
        int childSize = data.size();
        if (childSize >= countMax) {
            childSize = countMax;
        }
        if (selectAlbumPopupWindow != null) {
            selectAlbumPopupWindow.setHeight(childSize * getResources().getDimensionPixelOffset(R.dimen._80dp));
            selectAlbumPopupWindow.setPhotoDirectory(data);
        }
    }

    /**
     * Uploaded records for the chosen folder are loaded before its photos, because isUploaded reads
     * uploadedList.
     */
    @Subscribe
    public void onChangeFolder(PhotoDirectory photoDirectory) {
        getUploaded(photoDirectory.getFoldPath());
        myAdapter.getData(photoDirectory.getPhotos());
    }

    /**
     * A deselected item is reset to UPLOAD_NEW and removed from the controller. A selected item is
     * added only if isUploaded finds no record of it for this order. The button is recounted
     * either way.
     */
    @Subscribe
    public void changeStatue(MaterialBean changeSelect) {
        if (!changeSelect.isSelected()) {
            changeSelect.setUpdateState(Constants.UPLOAD_NEW);
            app.ossCenterController.removeAlbumSelectedMedia(changeSelect);
        } else if (!isUploaded(changeSelect)) {
            app.ossCenterController.putAlbumSelectedMedia(changeSelect);
        }
        initSelectedCount();
    }

    private void initSelectedCount() {
        // Counts with a null argument. When the count is zero, the button is disabled and shows a
        // fixed label instead of the formatted select_count text.
        int size = app.ossCenterController.getAlbumSelectedMediaCount(null);
        if (size > 0) {
            btn_upload.setEnabled(true);
            btn_upload.setText(String.format(select_count, size));
        } else {
            btn_upload.setEnabled(false);
            btn_upload.setText("确定上传");
        }
    }

    /**
     * Stays null until the first getUploaded call, so isUploaded must not run before a folder has
     * loaded.
     */
    List<MediaMaterial> uploadedList;

    public void getUploaded(String folderPath) {
        uploadedList = mediaMaterialDao.querByFolderUrlAndOrderNo(folderPath, app.ossCenterController.getOrderNo());
    }

    /**
     * Returns false when the order number is empty. Otherwise it scans uploadedList for a record
     * with both the same order number and a file path equal to the media path.
     */
    public boolean isUploaded(MaterialBean media) {
        if (TextUtils.isEmpty(orderItem.getOrderNo())) {
            return false;
        }
        for (MediaMaterial mediaMaterial : uploadedList) {
            if (orderItem.getOrderNo().equals(mediaMaterial.getOrderNo())) {
                if (media.getPath().equals(mediaMaterial.getFilePath())) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<PhotoDirectory> directories;

    private void initMyTitle() {
        textView = myTitleBar.getmTitleTextView();
        // Tapping the title toggles the album popup. It is not shown while the activity is
        // finishing.
        textView.setOnClickListener(v -> {
            if (selectAlbumPopupWindow.isShowing()) {
                dismissPopup();
            } else if (!isFinishing()) {
                adjustHeight(null);
                showPopup();
            }
        });
        myTitleBar.setLeftTextOnClickListener(v -> finish());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Four columns, scrolling vertically.
        return new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
    }

    /**
     * Clears the controller's selections so they do not carry into a later visit. The title bar's
     * navigation icon also comes here.
     */
    @Override
    public void onBackPressed() {
        app.ossCenterController.clearSelectMap();
        super.onBackPressed();
    }

}
