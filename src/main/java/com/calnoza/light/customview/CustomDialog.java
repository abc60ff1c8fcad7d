/*
 * Wraps an AlertDialog whose custom layout has a title, an optional subtitle and content, and left
 * and right buttons. Setters write into the inflated views and return this for chaining.
 * createDialog applies the dismiss listener, the two cancel flags and the window size, and show
 * calls it before showing. The left button dismisses by default, and each button can take a
 * caller's listener.
 */
package com.calnoza.light.customview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calnoza.light.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Views are inflated in afterInject, so setters work before the dialog exists. The dialog itself
 * is built once, in createDialog, and again after a rebind.
 */
@EBean
public class CustomDialog {

    /**
     * Non-null once createDialog has built the dialog; afterInject clears it to force a rebuild.
     */
    private AlertDialog.Builder adb;
    private AlertDialog dialog;

    private LinearLayout linearLayout;

    private FontTextView txt_title;

    private FontTextView txt_sub_title;

    private FontTextView txt_content;

    private FontTextView txt_left;

    private FontTextView txt_right;

    // 若设置为true,则点击窗口外部AlertDialog会消失;反之,则不会消失
    private boolean canceledOnTouchOutside = true;

    // 若设置为true,则点击返回AlertDialog会消失;反之,则不会消失
    private boolean cancelable = true;

    /**
     * Kept so that a listener set before createDialog is applied when the dialog is built;
     * setOnDismissListener also applies it at once if the dialog already exists.
     */
    private DialogInterface.OnDismissListener listener;

    @RootContext
    Context context;

    @AfterInject
    void afterInject() {
        // A rebind closes the dialog built on the earlier views; the next createDialog builds one
        // on the views inflated here.
        dismiss();
        // On first setup dialog is still null, so the dismiss above does nothing; the old dialog
        // reference is replaced at the next createDialog.
        adb = null;
        linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
        txt_title = (FontTextView) linearLayout.findViewById(R.id.txt_title);
        txt_sub_title = (FontTextView) linearLayout.findViewById(R.id.txt_sub_title);
        txt_content = (FontTextView) linearLayout.findViewById(R.id.txt_content);
        txt_left = (FontTextView) linearLayout.findViewById(R.id.txt_left);
        txt_right = (FontTextView) linearLayout.findViewById(R.id.txt_right);

        // By default the left button only dismisses. setOnLeftListener replaces this, so a
        // replacement listener must call dismiss itself if the dialog should close.
        txt_left.setOnClickListener(v -> dismiss());
    }

    /**
     * 设置dialog内容
     *
     * @param content
     * @return
     */
    public CustomDialog setContent(int content) {
        // Setting content also makes the content view visible, whatever its state in the layout.
        txt_content.setText(content);

        txt_content.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置dialog内容
     *
     * @param content
     * @return
     */
    public CustomDialog setContent(String content) {
        txt_content.setText(content);

        txt_content.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置左侧按钮名字
     *
     * @param name
     * @return
     */
    public CustomDialog setLeftText(int name) {
        txt_left.setText(name);
        return this;
    }

    /**
     * 设置dialog内容最小行数
     *
     * @param minLines
     * @return
     */
    public CustomDialog setContentMinLines(int minLines) {
        txt_content.setMinLines(minLines);
        return this;
    }

    /**
     * 设置dialog消失监听器
     *
     * @param listener
     * @return
     */
    public CustomDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
        return this;
    }

    /**
     * 隐藏左侧按钮
     *
     * @return
     */
    public CustomDialog hideLeftButton() {
        // GONE takes the button out of the layout rather than only hiding it; showLeftButton
        // brings it back.
        txt_left.setVisibility(View.GONE);
        return this;
    }

    /**
     * 显示左侧按钮
     *
     * @return
     */
    public CustomDialog showLeftButton() {
        txt_left.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置左侧按钮名字
     *
     * @param name
     * @return
     */
    public CustomDialog setLeftText(String name) {
        txt_left.setText(name);
        return this;
    }

    /**
     * 设置左侧按钮字体颜色
     *
     * @param color
     * @return
     */
    public CustomDialog setLeftTextColor(int color) {
        txt_left.setTextColor(color);
        return this;
    }

    /**
     * 设置左侧按钮字体颜色
     *
     * @param color
     * @return
     */
    public CustomDialog setLeftTextColor(ColorStateList color) {
        txt_left.setTextColor(color);
        return this;
    }

    /**
     * 设置右侧按钮名字
     *
     * @param name
     * @return
     */
    public CustomDialog setRightText(int name) {
        txt_right.setText(name);
        return this;
    }

    /**
     * 设置右侧按钮名字
     *
     * @param name
     * @return
     */
    public CustomDialog setRightText(String name) {
        txt_right.setText(name);
        return this;
    }

    /**
     * 设置右侧按钮字体颜色
     *
     * @param color
     * @return
     */
    public CustomDialog setRightTextColor(int color) {
        txt_right.setTextColor(color);
        return this;
    }

    /**
     * 设置右侧按钮字体颜色
     *
     * @param color
     * @return
     */
    public CustomDialog setRightTextColor(ColorStateList color) {
        txt_right.setTextColor(color);
        return this;
    }

    /**
     * 设置title名字
     *
     * @param title
     * @return
     */
    public CustomDialog setTitle(int title) {
        txt_title.setText(title);
        return this;
    }

    /**
     * 设置title名字
     *
     * @param title
     * @return
     */
    public CustomDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    /**
     * 设置subTitle名字
     *
     * @param subTitle
     * @return
     */
    public CustomDialog setSubTitle(String subTitle) {
        // As with setContent, setting a subtitle also makes the subtitle view visible.
        txt_sub_title.setText(subTitle);

        txt_sub_title.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置subTitle名字
     *
     * @param subTitle
     * @return
     */
    public CustomDialog setSubTitle(int subTitle) {
        txt_sub_title.setText(subTitle);

        txt_sub_title.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置左侧按钮监听器
     *
     * @param view
     * @return
     */
    public CustomDialog setOnLeftListener(View.OnClickListener view) {
        // Replaces the default dismissing listener set in afterInject.
        txt_left.setOnClickListener(view);
        return this;
    }

    /**
     * 设置右侧按钮监听器
     *
     * @param view
     * @return
     */
    public CustomDialog setOnRightListener(View.OnClickListener view) {
        txt_right.setOnClickListener(view);
        return this;
    }

    /**
     * 创建dialog
     *
     * @return
     */
    public CustomDialog createDialog() {

        // Builds only once per setup. The cancel flags are read only here, so
        // setCanceledOnTouchOutside and setCancele must be called before the first createDialog or
        // show.
        if (adb == null) {
            adb = new AlertDialog.Builder(context, R.style.CustomDialog);
            adb.setView(linearLayout);
            dialog = adb.create();
            dialog.setOnDismissListener(listener);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            // Stretches the window to full width while its height follows the content.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setContentView(R.layout.welcome_dialog);
            // AlertDialog sets this flag when its content has no text editor; clearing it lets the
            // soft keyboard appear for input fields.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        return this;
    }

    /**
     * 展示dialog
     *
     */
    public void show() {
        createDialog();
        // Shows for any non-Activity Context, and for an Activity only while it is not destroyed.
        if (!(context instanceof Activity) || !(((Activity) context).isDestroyed())) {
            dialog.show();
        }
    }

    /**
     * 设置是否应取消在触摸该窗口之外
     *
     * @param canceledOnTouchOutside
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Read only by createDialog, so it has no effect on a dialog that is already built.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * 设置是否应取消
     *
     * @param cancelable
     */
    public void setCancele(boolean cancelable) {
        // Same rule as setCanceledOnTouchOutside: the value is read only when the dialog is built.
        this.cancelable = cancelable;
    }

    /**
     * 隐藏dialog
     */
    public void dismiss() {
        // Does nothing before createDialog has built the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
