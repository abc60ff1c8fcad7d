/*
 * Builds and controls a bottom sheet that lists BottomSheetModel items under a title, with a
 * cancel button. setData inflates the layout, sets up the RecyclerView with a linear layout and a
 * divider, and creates a BottomSheetDialog that holds that view. show, dismiss, notifyData,
 * setTitle and setDismissListener then act on what setData built, so setData must run first. The
 * item click listener is kept in a field so it can be passed to the adapter when it is set and
 * again each time setData builds a dialog.
 */
package com.calnoza.light.customview;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.light.R;
import com.calnoza.light.adapters.CustomBottomSheetDialogAdapter;
import com.calnoza.light.adapters.RecyclerViewAdapterBase;
import com.calnoza.light.model.BottomSheetModel;
import com.leo.lu.llrecyclerview.ui.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.res.ColorRes;

@EBean
public class CustomBottomSheetDialog {

    /**
     * Null until setData runs; show and dismiss do nothing while it is null.
     */
    private BottomSheetDialog dialog;

    RecyclerView recyclerView;

    @Bean
    CustomBottomSheetDialogAdapter myAdapter;

    /**
     * Divider color, filled in by CustomBottomSheetDialog_ from R.color.line_color.
     */
    @ColorRes
    int line_color;

    /**
     * Set only when the bean is created with an Activity; dismiss reads it to avoid dismissing
     * after the Activity is destroyed.
     */
    @RootContext
    Activity context;

    /**
     * A single Paint is reused for the divider; setHorizontalDividerItemDecoration sets its width
     * and color on each call.
     */
    Paint paint = new Paint();

    private RecyclerViewAdapterBase.OnItemClickListener<BottomSheetModel> onItemClickListener;

    LinearLayout view;

    @SystemService
    LayoutInflater layoutInflater;

    /**
     * inflate the bottom sheet with the given items and title
     */
    public void setData(List<BottomSheetModel> data, String title) {
        // Each call inflates a fresh layout and, in setRecyclerView, creates a new dialog that
        // replaces the previous one, which is dismissed first.
        view = (LinearLayout) layoutInflater.inflate(R.layout.custom_bottom_sheet_dialog_title, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The cancel button only dismisses; any dismiss listener set on the dialog still fires.
        view.findViewById(R.id.txt_cancel).setOnClickListener(v -> {
            dismiss();
        });

        TextView textView = (TextView) view.findViewById(R.id.txt_title);
        textView.setText(title);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Margins of 30 on the left and right keep the dividers clear of the edges.
        setHorizontalDividerItemDecoration(30, 30);

        setRecyclerView(data, view);
    }

    private void setRecyclerView(List<BottomSheetModel> data, View view) {
        myAdapter.setMatch(true);
        recyclerView.setHasFixedSize(true);
        dismiss();
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        recyclerView.setAdapter(myAdapter);
        // Reapplies the stored listener, so a listener set before setData, or before a rebind
        // replaced the adapter, still reaches this adapter.
        myAdapter.setOnItemClickListener(onItemClickListener);
        dialog.setContentView(view);
        // With null data the adapter keeps whatever items it already had.
        if (data != null)
            myAdapter.getData(data);
    }


    public void notifyData(List<BottomSheetModel> data) {
        // Ignored until setData has created the list, and ignored for null data.
        if (recyclerView != null && data != null) {
            myAdapter.getData(data);
        }
    }

    /**
     * click listener for dialog
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(RecyclerViewAdapterBase.OnItemClickListener<BottomSheetModel> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // The adapter may not be injected yet; the stored field lets setRecyclerView apply the
        // listener later.
        if (myAdapter != null) {
            myAdapter.setOnItemClickListener(this.onItemClickListener);
        }
    }

    /**
     * show dialog
     */
    public void show() {
        if (dialog != null)
            dialog.show();
    }

    /**
     * dismiss dialog
     */
    public void dismiss() {
        // Skips the dismiss once the Activity is destroyed.
        if (dialog != null && !context.isDestroyed()) {
            dialog.dismiss();
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // Requires a prior setData, because the dialog is created there. The listener belongs to
        // the current dialog only, so a later setData builds a dialog without it.
        dialog.setOnDismissListener(dismissListener);
    }

    /**
     * The position is an adapter index; for example, 0 redraws the first row.
     */
    public void notifyItemChanged(int position) {
        myAdapter.notifyItemChanged(position);
    }

    private void setHorizontalDividerItemDecoration(int left, int right) {

        // Divider lines are drawn with this paint, 2 wide, in line_color.
        paint.setStrokeWidth(2);
        paint.setColor(line_color);

        // Each call adds one more decoration. setData calls this once per freshly inflated
        // RecyclerView, so dividers do not stack.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .margin(left, right).paint(paint).build());
    }

    public void setTitle(String title) {
        // Changes the title in the current layout only. It needs setData first, and the next
        // setData replaces it with its own title.
        TextView textView = (TextView) view.findViewById(R.id.txt_title);
        textView.setText(title);
    }
}
