/*
 * Binds one BottomSheetModel into a single-text row: the model's name fills txt_item, and a
 * nonzero text color value replaces the layout's own color.
 */
package com.calnoza.light.items;

import android.content.Context;
import android.widget.TextView;

import com.calnoza.light.R;
import com.calnoza.light.model.BottomSheetModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.custom_bottom_sheet_dialog_item)
public class CustomBottomSheetDialogItemView extends ItemView<BottomSheetModel> {
    @ViewById
    TextView txt_item;

    public CustomBottomSheetDialogItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Object... params) {
        txt_item.setText(_data.getName());
        // Zero means no color was given, so the color from the layout stays in place.
        if (_data.getTextColorRes() != 0) {
            txt_item.setTextColor(_data.getTextColorRes());
        }
    }
}
