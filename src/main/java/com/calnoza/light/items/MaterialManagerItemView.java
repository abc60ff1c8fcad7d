/*
 * Shows one MaterialBean's upload row: thumbnail, name, progress bar and state text. It also acts
 * as the bean's listener for progress and failure callbacks. A full bind (no payloads) loads the
 * image and name and registers the row with the bean. Each callback updates the bean and then asks
 * the adapter to rebind the row with a payload. That rebind reruns init but skips the full-bind
 * block, refreshing only the state texts and visibility.
 */
package com.calnoza.light.items;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnoza.light.MyApplication;
import com.calnoza.light.R;
import com.calnoza.light.constant.Constants;
import com.calnoza.light.listener.ItemStateChangeListener;
import com.calnoza.light.model.MaterialBean;
import com.calnoza.light.tools.MyGlide;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.material_manager_item)
public class MaterialManagerItemView extends ItemView<MaterialBean> implements ItemStateChangeListener {
    @StringRes
    String text_uploading,text_upload_fail,text_uploaded;
    @ViewById
    ProgressBar media_upload_progress;
    @ViewById
    LinearLayout ll_uploading;
    @ViewById
    ImageView img_photo;
    @ViewById
    TextView txt_name;
    @ViewById
    TextView txt_upload;
    @ViewById
    TextView txt_pause_start;
    @ViewById
    TextView txt_add_describe;
    @App
    MyApplication app;
    /** The bean whose callbacks reach this row. */
    private MaterialBean listened;

    public MaterialManagerItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Object... params) {

        // 不用于更新操作
        if (payloads == null || payloads.isEmpty()) {
            // The image is loaded resized to 300 px high, with a 0.3 thumbnail first; an empty
            // path shows the default picture instead.
            if (!StringUtils.isEmpty(_data.getPath())) {
                MyGlide.load(context,_data.getPath(),"?x-oss-process=image/resize,h_300").thumbnail(0.3f)
                        .dontAnimate().centerCrop().into(img_photo);
            }else {
                img_photo.setImageResource(R.mipmap.material_default);
            }
            // Registers this view for progress callbacks and stores the adapter position so the
            // callbacks know which row to refresh. A recycled row first leaves the bean it showed.
            if (listened != null && listened != _data && listened.getItemProgressListener() == this) {
                listened.setItemProgressListener(null);
            }
            listened = _data;
            _data.setItemProgressListener(this);
            _data.setPosition(viewHolder.getAdapterPosition());
            media_upload_progress.setProgress(_data.getProgress());
            txt_name.setText(_data.getName());
            if (_data.isVideo()){
                txt_name.setSelected(false);
            }else {
                txt_name.setSelected(true);
            }
        }

        // This runs on every bind, including payload refreshes. A state that matches none of the
        // three branches, such as UPLOAD_SUCCESS, leaves both texts unchanged.
        if (Constants.UPLOAD_ING == _data.getUpdateState()) {
            txt_pause_start.setText(R.string.click_pause);
            // text_uploading is a format string filled with the progress int; for example,
            // progress 42 puts 42 into its placeholder.
            txt_upload.setText(String.format(text_uploading, _data.getProgress()));
        } else if (Constants.UPLOAD_FAIL == _data.getUpdateState()) {
            txt_pause_start.setText(R.string.text_upload_fail_restart);
            txt_upload.setText(text_upload_fail);
        }else if (Constants.UPLOAD_PAUSE == _data.getUpdateState()) {
            txt_pause_start.setText(R.string.text_continue_upload);
            txt_upload.setText(String.format(text_uploaded, _data.getProgress()));
        }

        // Incomplete items show the uploading block and bar; completed items swap them for the
        // add-description prompt.
        if (!_data.isCompleted()){
            ll_uploading.setVisibility(View.VISIBLE);
            txt_add_describe.setVisibility(View.GONE);
            media_upload_progress.setVisibility(View.VISIBLE);
        }else {
            ll_uploading.setVisibility(View.GONE);
            media_upload_progress.setVisibility(View.GONE);
            txt_add_describe.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    @Override
    public void onStateChange(int position, int state) {
        // A value of 100 or more counts as finished: the state becomes UPLOAD_SUCCESS, the bar is
        // hidden and pinned at 100, and the item is marked completed. A value below that, for
        // example 37, sets the bar to 37 and keeps the item incomplete.
        if (state >= 100) {
            _data.setUpdateState(Constants.UPLOAD_SUCCESS);
            txt_upload.setText(String.format(text_uploading, state));
            media_upload_progress.setVisibility(View.GONE);
            media_upload_progress.setProgress(100);
            _data.setCompleted(true);
        }else {
            media_upload_progress.setProgress(state);
            txt_upload.setText(String.format(text_uploading, state));
            _data.setCompleted(false);
        }
        // A non-null payload tells RecyclerView to do a partial bind. When that reaches init as
        // non-empty payloads, the image and name are left alone. The row refreshed is the position
        // passed in, not the holder's current one.
        baseRecyclerViewAdapter.notifyItemChanged(position,"leo");
    }

    /**
     * Only marks the bean as failed; the adapter rebind then shows the retry text through init's
     * UPLOAD_FAIL branch.
     */
    @Override
    public void uploadFail(int position) {
        _data.setUpdateState(Constants.UPLOAD_FAIL);
        baseRecyclerViewAdapter.notifyItemChanged(position,"leo");
        Log.i("uploadFail","position--"+position);
    }
}
