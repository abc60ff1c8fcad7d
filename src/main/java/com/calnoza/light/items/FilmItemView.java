/*
 * Shows one HistoryFilm in a list row with its version label, duration, cover image and creation
 * date. Tapping download_iv starts DownloadService with the sample's URL. The text is bound in
 * init, which ItemView calls after it stores _data. The child views and the click handler are
 * wired by the FilmItemView_ subclass before any bind.
 */
package com.calnoza.light.items;

import android.content.Context;
import android.widget.ImageView;

import com.calnoza.light.R;
import com.calnoza.light.customview.FontTextView;
import com.calnoza.light.model.HistoryFilm;
import com.calnoza.light.service.DownloadService_;
import com.calnoza.light.tools.AndroidTool;
import com.calnoza.light.tools.MyGlide;
import com.calnoza.light.tools.TimeUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.itemview_film)
public class FilmItemView extends ItemView<HistoryFilm> {
    @ViewById
    FontTextView download_iv;
    @ViewById
    ImageView img_icon;
    @ViewById
    FontTextView text_date;
    @ViewById
    FontTextView txt_category;
    @ViewById
    FontTextView txt_time;
    @StringRes
    String text_version;

    public FilmItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Object... params) {
        txt_category.setText(String.format(text_version,_data.getSampleVersion()));
        // The duration is multiplied by 1000 before formatting, so it is read as seconds. For
        // example, 90 becomes 90000 for getMinuteAndSecond. A zero duration formats 0 directly.
        if (_data.getSmapleDuration() != 0)
            txt_time.setText(TimeUtil.getMinuteAndSecond(_data.getSmapleDuration() * 1000));
        else
            txt_time.setText(TimeUtil.getMinuteAndSecond(0));
        // With no cover URL, no load starts, so the image view keeps whatever a recycled row
        // showed before.
        if (!StringUtils.isEmpty(_data.getCoverPageUrl())) {
            MyGlide.load(context, _data.getCoverPageUrl(), "?x-oss-process=image/resize,h_400").centerCrop().crossFade().thumbnail(0.5f).placeholder(R.drawable.sub_bg).error(R.drawable.sub_bg)
                    .into(img_icon);
        }
        text_date.setText(TimeUtil.getDataTime(_data.getCreateTime()));
    }

    @Click
    void download_iv() {
        AndroidTool.showToast(context,"开始下载");
        DownloadService_.intent(context).downloadMovie(_data.getSampleUrl()).start();
    }
}
