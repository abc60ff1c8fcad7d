/*
 * Shows an order's upload materials as one list, putting local items that are queued, uploading,
 * paused, failed or left unfinished ahead of the materials the server already holds. On start it
 * reads the controller's selected and unfinished lists and checks the network, warning on cellular
 * when the preference does not allow it. It then fetches the server list in the background and
 * merges it with the local lists on the UI thread. A tap pauses or resumes an upload, a long press
 * deletes after confirmation, and a finished return from the picker queues the new items at the
 * top.
 */
package com.calnoza.light.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageButton;

import com.calnoza.light.R;
import com.calnoza.light.adapters.MaterialManagerAdapter;
import com.calnoza.light.constant.Constants;
import com.calnoza.light.customview.CustomDialog;
import com.calnoza.light.items.MaterialManagerItemView;
import com.calnoza.light.listener.MediaSelectedListener;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.MaterialBean;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.model.UserMaterialDTO;
import com.calnoza.light.rest.MyErrorHandler;
import com.calnoza.light.rest.MyRestClient;
import com.calnoza.light.tools.AndroidTool;
import com.calnoza.light.tools.NetUtils;
import com.leo.lu.mytitlebar.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_material_manager)
public class MaterialManagerActivity extends BaseRecyclerViewActivity<MaterialBean, MaterialManagerItemView> implements MediaSelectedListener {

    @ViewById
    MyTitleBar myTitleBar;

    @Extra
    OrderItem orderItem;

    @ViewById
    ImageButton imgBtn_upload_material;    //添加素材

    @Bean
    protected CustomDialog customDialog;

    @RestService
    protected MyRestClient myRestClient;

    @Bean
    protected MyErrorHandler myErrorHandler;

    /**
     * Local items shown above the server ones. initData clears this list and initUploadingData
     * refills it.
     */
    private ArrayList<MaterialBean> mediaBeanArrayList = new ArrayList<>();

    ArrayList<MaterialBean> selectedMedia = new ArrayList<>();  //选择了但是仍未上传的素材
    ArrayList<MaterialBean> uploadingMedia = new ArrayList<>();  //上传中的资源
    ArrayList<MaterialBean> uploadPauseMedia = new ArrayList<>();//3
    ArrayList<MaterialBean> uploadFailMedia = new ArrayList<>(); //4
    ArrayList<MaterialBean> unfinished = new ArrayList<>(); //上次未完成
    /**
     * Selected plus unfinished items handed to startOssUploadRequest. Only initData clears it, so
     * initUploadingData relies on running after that clear.
     */
    ArrayList<MaterialBean> needUploadMediaList = new ArrayList<>();

    /**
     * Stores the injected adapter in the base class field that the listeners and list updates
     * below use.
     */
    @Bean
    void setAdapter(MaterialManagerAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @AfterInject
    protected void afterRecyclerInject() {
        // Routes errors from the rest calls, such as checkMaterialList, through the shared
        // handler.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @OnActivityResult(Constants.ACTION_START_RESULT_CODE)
    void changeUI(int resultCode) {
        // Only a finished picker result refreshes the list; this path queues new items without
        // reloading the server list.
        if (resultCode == Constants.ACTION_FINISH_RESULT_CODE) {
            initData(true);
        }
    }

    @Override
    protected void afterRecyclerView() {

        // The order number must be set first, because loadOldMaterial reads it back through
        // getOrderNo.
        app.ossCenterController.setOrderNo(orderItem.getOrderNo());

        myAdapter.setOnItemClickListener((holder, item, position) -> {
            MaterialBean mediaBean = item;

            if (Constants.UPLOAD_ING == mediaBean.getUpdateState()) {      //新加素材，正在上传， --》暂停

                // The state is changed and the task cleared before the controller pauses, so the
                // row redraws as paused; the non-null payload lets the adapter do a partial
                // rebind.
                mediaBean.setUpdateState(Constants.UPLOAD_PAUSE);
                mediaBean.setTask(null);
                app.ossCenterController.pauseUploadingTask(true, mediaBean);
                myAdapter.notifyItemChanged(holder.getAdapterPosition(), "leo");

            } else if (!mediaBean.isCompleted() && (Constants.UPLOAD_PAUSE == mediaBean.getUpdateState()
                    || Constants.UPLOAD_FAIL == mediaBean.getUpdateState())) {    //非正在上传，暂停，失败 --》 继续上传

                mediaBean.setUpdateState(Constants.UPLOAD_ING);
                app.ossCenterController.startOneUploadTask(mediaBean);
                myAdapter.notifyItemChanged(holder.getAdapterPosition(), "leo");
            }
        });

        myAdapter.setOnItemLongClickListener((holder, item, position) -> {

            MaterialBean mediaBean = item;
            mediaBean.setDelete(true);

            customDialog.setTitle(R.string.delete)
                    .setContent(R.string.material_delete_content)
                    .setOnRightListener(v -> {
                        customDialog.dismiss();
                        // The row is removed from the adapter before the controller deletes the
                        // material, with the activity passed as its callback.
                        myAdapter.remove(mediaBean, position);
                        app.ossCenterController.addDeleteMaterial(mediaBean, this);

                    }).setOnLeftListener(v -> customDialog.dismiss())
                    .createDialog();
            customDialog.show();

        });

        // The first load takes the non-refresh path, which checks the network before anything is
        // uploaded or fetched.
        initData(false);
    }

    @Click
    void imgBtn_upload_material() { //添加按钮

        PhotoPickerActivity_.intent(this).orderItem(orderItem).startForResult(Constants.ACTION_START_RESULT_CODE);
    }

    private void initData(boolean isRefresh) {

        needUploadMediaList.clear();
        mediaBeanArrayList.clear();

        // On refresh only the items needing upload are inserted at position 0, leaving the
        // existing rows below them; scrolling to the top makes them visible.
        if (isRefresh) {
            selectedMedia = app.ossCenterController.getUploadSelectedMaterial();
            unfinished = app.ossCenterController.getLastUnfinishedTask();
            needUploadMediaList.addAll(selectedMedia);
            needUploadMediaList.addAll(unfinished);

            app.ossCenterController.startOssUploadRequest(needUploadMediaList);
            myAdapter.insertAllFirst(needUploadMediaList, 0);

            recyclerView.scrollToPosition(0);
        } else {
            // Without refresh the two lists are only read here; uploading starts later in
            // initUploadingData once the network check passes.
            selectedMedia = app.ossCenterController.getUploadSelectedMaterial();
            unfinished = app.ossCenterController.getLastUnfinishedTask();
            netState();
        }
    }

    private void initUploadingData() {

        selectedMedia = app.ossCenterController.getUploadSelectedMaterial();
        uploadingMedia = app.ossCenterController.getUploadingTask();
        uploadPauseMedia = app.ossCenterController.getLastActivePauseTask();
        uploadFailMedia = app.ossCenterController.getLastFailTask();
        unfinished = app.ossCenterController.getLastUnfinishedTask();

        // The order of these calls is the display order: selected, uploading, paused, failed, then
        // unfinished.
        mediaBeanArrayList.addAll(selectedMedia);
        mediaBeanArrayList.addAll(uploadingMedia);
        mediaBeanArrayList.addAll(uploadPauseMedia);
        mediaBeanArrayList.addAll(uploadFailMedia);
        mediaBeanArrayList.addAll(unfinished);

        // Only selected and unfinished items are sent to start, because the uploading ones are
        // already running.
        needUploadMediaList.addAll(selectedMedia);
        needUploadMediaList.addAll(unfinished);

        app.ossCenterController.startOssUploadRequest(needUploadMediaList);
    }

    private void netState() {

        int state = NetUtils.getNetWorkStatus(this);
        // An unknown network class is treated as offline: a toast is shown and nothing is loaded.
        if (state == NetUtils.NETWORK_CLASS_UNKNOWN) {   //没网
            AndroidTool.showToast(this, R.string.no_nets);
        } else if (state == NetUtils.NETWORK_MOBIL && !pre.isCellular().get()) {    //2g3g4g
            mobileNet();
        } else
            existLastUnfinishedTask();
    }

    private void mobileNet() {

        // The prompt appears only when something is waiting to upload; otherwise it goes straight
        // on to the unfinished check.
        if (selectedMedia.size() > 0
                || (null != unfinished && unfinished.size() > 0)) {
            customDialog.setTitle(R.string.notice)
                    .setContent(R.string.cellular_notice)
                    .setOnRightListener(v -> {
                        customDialog.dismiss();
                        existLastUnfinishedTask();
                    }).setOnLeftListener(v -> {
                customDialog.dismiss();
                // Declining cancels every upload, then loads the server list directly, skipping
                // the unfinished-task prompt.
                app.ossCenterController.cancelAllUploadingTask();
                loadOldMaterial();
            }).createDialog();
            customDialog.show();

            return;
        }

        existLastUnfinishedTask();
    }

    private void existLastUnfinishedTask() {

        if (null != unfinished && unfinished.size() > 0) {

            if (unfinished.size() > 0) {
                // Both buttons call loadOldMaterial, so this dialog only informs the user before
                // loading.
                customDialog.setTitle(R.string.notice)
                        .setContent(R.string.continue_upload)
                        .setOnRightListener(v -> {
                            loadOldMaterial();
                            customDialog.dismiss();
                        }).setOnLeftListener(v -> {
                    loadOldMaterial();
                    customDialog.dismiss();
                }).createDialog();
                customDialog.show();
            } else
                loadOldMaterial();
        } else
            loadOldMaterial();
    }

    @Background
    void loadOldMaterial() {
        // The network call runs off the UI thread, and its result is handed to the UI-thread
        // method below.
        afterLoadOldManager(myRestClient.checkMaterialList(app.ossCenterController.getOrderNo()));
    }

    @UiThread
    void afterLoadOldManager(BaseModelJson<List<UserMaterialDTO>> result) {

        AndroidTool.dismissLoadDialog();
        // The local lists are rebuilt before the result is checked, so local items still show if
        // the request fails.
        initUploadingData();

        // Only a status of 1 with non-null data is treated as a usable server list.
        if (null != result && result.getStatus() == 1 && null != result.getData()) {

            List<UserMaterialDTO> uploadedList = result.getData();
            List<MaterialBean> oldData = new ArrayList<>();

            oldData.addAll(mediaBeanArrayList);

            for (UserMaterialDTO item : uploadedList) {

                // Each server record becomes a bean marked completed with the success state, so
                // the tap listener leaves it alone.
                MaterialBean bean = new MaterialBean();

                bean.setOrderNo(item.getOrderNo());
                bean.setMaterialId(item.getId());
                bean.setPath(item.getCoverpageUrl());
                bean.setOssMaterialLocation(item.getMaterialUrl());

                if (!item.isPicture()) {

                    bean.setVideo(true);
                    if (null != item.getMaterialDuration())
                        bean.setDuration(item.getMaterialDuration());
                }
                String orderMaterialName = item.getMaterialName();
                // Falls back to the last path segment of the URL. For example "a/b/clip.mp4" gives
                // "clip.mp4", and a URL with no slash gives lastIndexOf -1, so the whole string is
                // used.
                if (StringUtils.isEmpty(item.getMaterialName())) {
                    String materialUrl = item.getMaterialUrl();
                    if (TextUtils.isEmpty(materialUrl)) {
                        orderMaterialName = "";
                    } else {
                        orderMaterialName = materialUrl.substring(materialUrl.lastIndexOf("/") + 1);
                    }
                }

                // Only a positive activity id marks the bean as belonging to an activity.
                if (null != item.getActivityId() && item.getActivityId() > 0) {
                    bean.setActivityId(item.getActivityId());
                    bean.setActivity(true);
                }

                bean.setName(orderMaterialName);
                bean.setOrderMaterialName(orderMaterialName);
                bean.setSize(item.getSize());
                bean.setCompleted(true);
                bean.setUpdateState(Constants.UPLOAD_SUCCESS);    //上传完成

                oldData.add(bean);
            }

            // Local items first, then the server ones, replacing the whole adapter content.
            myAdapter.replaceAll(oldData);

        } else
            myAdapter.replaceAll(mediaBeanArrayList);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // A single vertical list.
        return new LinearLayoutManager(this);
    }

    @Override
    public void onMediaSelected(boolean isSelected, MaterialBean mediaBean) {

    }

    @Override
    public void deleteSuccess(boolean isSuccess) {

    }
}
