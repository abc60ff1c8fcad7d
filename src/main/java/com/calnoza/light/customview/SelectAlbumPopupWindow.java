/*
 * A popup that lists photo directories in a vertical list for the photo picker screen. Its fields
 * (inflater, host activity, adapter, bus and colors) are filled before afterInject runs.
 * afterInject then inflates the list layout, sizes and styles the window, and wires the adapter.
 * setPhotoDirectory hands the directory list to the adapter. Tapping a row posts that row's object
 * on the event bus and closes the popup, so anything listening on the bus receives the chosen
 * item.
 */
package com.calnoza.light.customview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calnoza.light.MyApplication;
import com.calnoza.light.R;
import com.calnoza.light.activities.PhotoPickerActivity;
import com.calnoza.light.adapters.SelectAblumAdapter;
import com.calnoza.light.listener.OttoBus;
import com.calnoza.light.model.PhotoDirectory;
import com.leo.lu.llrecyclerview.ui.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.res.ColorRes;

@EBean
public class SelectAlbumPopupWindow extends PopupWindow {

    @SystemService
    LayoutInflater layoutInflater;

    /**
     * afterInject uses this activity for the window service, the layout manager and the divider
     * builder, so it must already be set when injection finishes.
     */
    @RootContext
    PhotoPickerActivity photoPickerActivity;

    @App
    MyApplication app;

    @Bean
    OttoBus ottoBus;

    @Bean
    SelectAblumAdapter myAdapter;

    View view;
    RecyclerView recycler_view;

    @ColorRes
    int line_color;

    @ColorRes
    int main_tab_color;

    @ColorRes
    int app_sub_font_color;

    LinearLayoutManager linearLayoutManager;

    /**
     * One paint is shared by the dividers, and each call of setHorizontalDividerItemDecoration
     * restyles it.
     */
    Paint paint = new Paint();

    public SelectAlbumPopupWindow(Context context) {
        super(context);
    }

    @AfterInject
    void afterInject() {
        WindowManager wm = (WindowManager) photoPickerActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        view = layoutInflater.inflate(R.layout.layout_recyclerview, null);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Outside touches, focus and the background drawable set below together let the popup be
        // dismissed by touching outside it.
        setOutsideTouchable(true);
        setContentView(view);
        // setHeight takes pixels, so the popup is the display height minus a fixed 180 pixels.
        setHeight(display.getHeight() - 180);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popwindow_anim_style);

        myAdapter.setMatch(true);
        recycler_view.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(photoPickerActivity);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(myAdapter);

        // This adds a divider with no margins; calling setHorizontalDividerItemDecoration again
        // adds another decoration on top rather than replacing this one.
        setHorizontalDividerItemDecoration(0, 0);
        myAdapter.setOnItemClickListener((viewHolder, obj, position) -> {
            ottoBus.post(obj);
            dismiss();
        });
    }

    public void setHorizontalDividerItemDecoration(int leftMargin, int rightMargin) {
        paint.setStrokeWidth(1);
        paint.setColor(line_color);
        recycler_view.addItemDecoration(new HorizontalDividerItemDecoration.Builder(photoPickerActivity)
                .margin(leftMargin, rightMargin).paint(paint).build());
    }

    /**
     * The list goes to the adapter's getData, which fills the rows; the adapter exists only after
     * injection, so call this afterwards.
     */
    public void setPhotoDirectory(List<PhotoDirectory> photoDirectories) {
        myAdapter.getData(photoDirectories);
    }
}
