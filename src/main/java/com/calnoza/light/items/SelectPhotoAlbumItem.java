/*
 * Shows one PhotoDirectory as a row with its cover image, name and photo count. The views are
 * injected from picker_directory_item.
 */
package com.calnoza.light.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.light.R;
import com.calnoza.light.model.PhotoDirectory;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Describe：相册
 */
@EViewGroup(R.layout.picker_directory_item)
public class SelectPhotoAlbumItem extends ItemView<PhotoDirectory> {

    @ViewById
    ImageView iv_dir_cover;
    @ViewById
    TextView tv_dir_name;
    @ViewById
    TextView tv_dir_count;

    public SelectPhotoAlbumItem(Context context) {
        super(context);
    }

    /**
     * Needs _data already set and the views injected; getPhotos() must not be null.
     * thumbnail(0.1f) shows a tenth-size copy until the full cover loads, and dontAnimate turns
     * off Glide's transition. With 12 photos, the count text is picker_image_count formatted with
     * 12.
     */
    @Override
    protected void init(Object... param) {
        Glide.with(context)
                .load(_data.getCoverPath())
                .dontAnimate()
                .thumbnail(0.1f)
                .into(iv_dir_cover);
        tv_dir_name.setText(_data.getName());
        tv_dir_count.setText(context.getString(R.string.picker_image_count, _data.getPhotos().size()));
    }
}
