/*
 * Builds and shows a welcome dialog around an inflated layout. The layout holds an avatar, an
 * editor name, a title, content text, and cancel and action buttons. After injection fills the
 * context and three format strings, afterInject binds the views. The chainable setters then fill
 * those views and store the cancel flags. createDialog builds the AlertDialog and show displays
 * it, and all of these share the one set of bound views and the single dialog.
 */
package com.calnoza.light.customview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.calnoza.light.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;

@EBean
public class WelcomeDialog {
    @RootContext
    Context context;

    /**
     * adb also marks whether the dialog has been built: createDialog builds only while it is null,
     * and afterInject clears it.
     */
    private AlertDialog.Builder adb;
    private AlertDialog dialog;
    private LinearLayout linearLayout;

    private boolean canceledOnTouchOutside = true;
    private boolean cancelable = true;
    private DialogInterface.OnDismissListener listener;

    private FontTextView txt_content, txt_title;
    private FontTextView cancel, communicate_now;
    private ImageView img_avatar;
    private FontTextView text_editor_name;

    @StringRes
    String welcome_index_title, welcome_index_editor_name, welcome_index_text;

    @AfterInject
    void afterInject() {
        // Views are bound here, so the text and listener setters work only after injection has
        // run. A rebind closes the dialog built on the earlier views, and the next createDialog
        // builds one on these.
        dismiss();
        adb = null;
        linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.welcome_dialog, null);
        img_avatar = (ImageView) linearLayout.findViewById(R.id.img_avatar);
        text_editor_name = (FontTextView) linearLayout.findViewById(R.id.text_editor_name);
        txt_content = (FontTextView) linearLayout.findViewById(R.id.text_content);
        txt_title = (FontTextView) linearLayout.findViewById(R.id.text_title);

        cancel = (FontTextView) linearLayout.findViewById(R.id.txt_cancel);
        communicate_now = (FontTextView) linearLayout.findViewById(R.id.communicate_now);

        // The cancel button only dismisses; the action button's click is set through
        // setOnRightListener.
        cancel.setOnClickListener(view -> dismiss());
    }

    /**
     * The dialog is built only once (until a rebind). The cancel flags and dismiss listener are
     * read on the first call only, so set them before createDialog or show.
     */
    public WelcomeDialog createDialog() {
        if (adb == null) {
            adb = new AlertDialog.Builder(context, R.style.CustomDialog);
            adb.setView(linearLayout);
            dialog = adb.create();
            dialog.setOnDismissListener(listener);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            // The window attributes are read, changed and written back, which stretches the window
            // to full width and wraps its height to the content.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setContentView(R.layout.welcome_dialog);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window work with the soft keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        return this;
    }

    public void show() {
        createDialog();
        // Skip showing when the hosting activity is already destroyed.
        if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * One name fills both the name line and the content text through their format strings; for
     * example, the format "Editor: %s" with "A" gives "Editor: A".
     */
    public WelcomeDialog setEditorName(String editor_name) {
        text_editor_name.setText(String.format(welcome_index_editor_name, editor_name));
        txt_content.setText(String.format(welcome_index_text, editor_name));
        return this;
    }

    /**
     * The count arrives as a String, so the title format must take it with a string-compatible
     * specifier such as %s; with %d, String.format would throw.
     */
    public WelcomeDialog setTitle(String videoCount) {
        txt_title.setText(String.format(welcome_index_title, videoCount));
        return this;
    }

    /**
     * Glide loads the URL into the avatar with a center crop, shows the default avatar while
     * loading and on failure, and skips the fade animation.
     */
    public WelcomeDialog setImgAvatar(String url) {
        Glide.with(context).load(url).centerCrop().dontAnimate().placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(img_avatar);
        return this;
    }

    public WelcomeDialog setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public WelcomeDialog setCancele(boolean cancel) {
        this.cancelable = cancel;
        return this;
    }

    /**
     * Until a dialog has been built this does nothing, so afterInject and the cancel button can
     * call it at any time.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public WelcomeDialog setOnRightListener(View.OnClickListener onClickListener) {
        communicate_now.setOnClickListener(onClickListener);
        return this;
    }
}
