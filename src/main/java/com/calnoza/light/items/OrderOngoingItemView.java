/*
 * Shows one OrderItem in the ongoing-orders list: cover, creation time, film title and a "new"
 * badge. For items with a sample, SampleVersionDao decides the badge. For the first row without a
 * sample, a tooltip anchored under the option view is shown once. The once-only flag is kept in
 * preferences, so the tip is not repeated on later binds.
 */
package com.calnoza.light.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnoza.light.R;
import com.calnoza.light.activities.MainActivity;
import com.calnoza.light.customview.FontTextView;
import com.calnoza.light.customview.RoundProgressBar;
import com.calnoza.light.dao.SampleVersionDao;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.tools.MyGlide;
import com.calnoza.light.tools.TimeUtil;

import it.sephiroth.android.library.tooltip.Tooltip;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.fragment_order_ongoing_item)
public class OrderOngoingItemView extends ItemView<OrderItem> {
    @ViewById
    ImageView img_photo;
    @ViewById
    FontTextView txt_video_name;
    @ViewById
    FontTextView text_time;
    @ViewById
    FontTextView txt_new;
    @ViewById
    LinearLayout progress_view;
    @ViewById
    RelativeLayout option;
    @ViewById
    RoundProgressBar roundProgressBar;
    @Bean
    SampleVersionDao sampleVersionDao;
    @Pref
    MyPrefs_ pre;

    public OrderOngoingItemView(Context context) {
        super(context);
        // Casting to MainActivity means this row can be built only in that activity; any other
        // context throws ClassCastException here.
        activity = (MainActivity) context;
    }

    @Override
    protected void init(Object... params) {
        // payloads is dereferenced without a null check, so this view must be bound through the
        // adapter init that supplies a list. An empty list means a full bind that reloads the
        // cover and time.
        if (payloads.isEmpty()) {
            if (!StringUtils.isEmpty(_data.getCoverUrl())) {
                MyGlide.load(context, _data.getCoverUrl(), "?x-oss-process=image/resize,h_200").thumbnail(0.3f)
                        .placeholder(R.mipmap.order_placeholder).error(R.mipmap.order_placeholder).centerCrop().crossFade().into(img_photo);
            }else {
                img_photo.setImageResource(R.mipmap.order_placeholder);
            }
            text_time.setText(TimeUtil.getDataMainTime(_data.getCreateTime()));
        }
        txt_video_name.setText(_data.getFilmTitle());
        // checkIsNew uses the order number and the sample id to decide whether the badge is shown.
        if (_data.getSampleId() != null) {
            txt_new.setVisibility(sampleVersionDao.checkIsNew(_data.getOrderNo(), _data.getSampleId()) ? View.VISIBLE : View.GONE);
        }else {
            txt_new.setVisibility(View.GONE);
            // Only position 0 qualifies, and the flag is cleared right after showing. Later binds
            // of that row therefore skip the tip while the preference stays false.
            if (position ==0&&pre.showEditTip().get()) {
                show();
                pre.showEditTip().put(false);
            }
        }
    }

    private void show() {
        // Tooltip 101 waits 3000 ms before showing and before reacting to touches. It closes on a
        // touch inside or outside without consuming it, or after 5000 ms. It is drawn with an
        // arrow and an overlay.
        Tooltip.make(context,
                new Tooltip.Builder(101)
                        .anchor(option, Tooltip.Gravity.BOTTOM)
                        .closePolicy(new Tooltip.ClosePolicy()
                                        .insidePolicy(true, false)
                                        .outsidePolicy(true, false),
                                5000)
                        .activateDelay(3000)
                        .showDelay(3000)
                        .text("长按可修改订单名称")
                        .maxWidth(1500)
                        .withArrow(true)
                        .withOverlay(true)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .build()
        ).show();
    }
}
