/*
 * Shows one MaterialBean as a square cell in the photo picker, with a thumbnail from its local
 * file, the video duration and a selected state. A tap toggles selection for editable items, asks
 * the adapter for a partial rebind and posts the bean on OttoBus. Items that PhotoPickerActivity
 * reports as uploaded are locked in the selected state.
 */
package com.calnoza.light.items;

import android.content.Context;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.light.MyApplication;
import com.calnoza.light.R;
import com.calnoza.light.activities.PhotoPickerActivity;
import com.calnoza.light.customview.SquareItemLayout;
import com.calnoza.light.listener.OttoBus;
import com.calnoza.light.model.MaterialBean;
import com.calnoza.light.tools.AndroidLifecycleUtils;
import com.calnoza.light.tools.TimeUtil;

import java.io.File;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.photo_picker_item)
public class PhotoPickerItemView extends ItemView<MaterialBean> {
    @ViewById
    SquareItemLayout rl_item_root;
    @ViewById
    ImageView img_photo;
    @ViewById
    TextView txt_video_time;
    @App
    MyApplication app;
    @Bean
    OttoBus ottoBus;
    int imageSize;
    long lastClickMilliseconds = 0;
    PhotoPickerActivity photoPickerActivity;

    public PhotoPickerItemView(Context context) {
        super(context);
        // Requires PhotoPickerActivity as the context; the cast throws for any other activity.
        photoPickerActivity = (PhotoPickerActivity) context;
    }

    @Override
    protected void init(Object... params) {
        if (payloads.isEmpty()) {
            // params[0] is the cell edge in pixels, parsed from its string form; for example,
            // "240" gives 240. Without it, imageSize keeps its last value, which is 0 on a new
            // view.
            if ((params != null) && (params.length > 0)){
                imageSize = Integer.valueOf(params[0].toString());
            }
            if (AndroidLifecycleUtils.canLoadImage(context)){
                Glide.with(context).load(new File(_data.getPath())).centerCrop().dontAnimate().thumbnail(0.5f).override(imageSize, imageSize).into(img_photo);
            }
            if (_data.isVideo()){
                txt_video_time.setText(TimeUtil.stringForTime(_data.getDuration()));
            }else {
                txt_video_time.setText("");
            }
        }
        // Items for which isUploaded holds are forced selected and made non-editable. Others take
        // their selection from the album state in ossCenterController.
        boolean isUploaded = photoPickerActivity.isUploaded(_data);
        _data.setEditble(!isUploaded);
        _data.setSelected(isUploaded?true: app.ossCenterController.isAlbumSelected(_data));
        rl_item_root.setSelected(_data.isSelected());
    }

    @Click
    void img_photo() {
        // Taps less than 600 ms after the previous tap are ignored, and the timestamp moves even
        // on ignored taps. For taps at 10000, 10400 and 10800 ms, only the first acts.
        long currentClickMilliseconds = SystemClock.uptimeMillis();
        if (((currentClickMilliseconds - lastClickMilliseconds) > 600) && _data.isEditble()) {
            // Both branches flip the selection, request the same partial rebind and post the bean.
            if (_data.isSelected()) {
                _data.setSelected(!_data.isSelected());
                // The payload makes the rebind partial, so init skips the image and only refreshes
                // the selection.
                baseRecyclerViewAdapter.notifyItemChanged(viewHolder.getAdapterPosition(),"leo");
                ottoBus.post(_data);
            } else {
                // 未选中则选中
                    _data.setSelected(_data.isSelected()? false : true);
                    baseRecyclerViewAdapter.notifyItemChanged(viewHolder.getAdapterPosition(),"leo");
                    ottoBus.post(_data);
            }
        }
        lastClickMilliseconds = currentClickMilliseconds;
    }
}
