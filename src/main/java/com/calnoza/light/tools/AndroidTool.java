package com.calnoza.light.tools;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.Toast;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.customview.CustomProgressDialog;

import java.util.regex.Pattern;

/**
 * Toasts, the shared loading dialog and the input rules of the login.
 */
public class AndroidTool {
    /** Length of the SMS code countdown. */
    public static final long CODE_TIME = 60 * 1000;
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static CustomProgressDialog loadDialog;

    public static void showToast(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** The fragment may already be detached when a reply arrives, so the app context is used. */
    public static void showToast(Fragment fragment, int resId) {
        showToast(MyApplication_.getInstance(), resId);
    }

    public static void showToast(Fragment fragment, String text) {
        showToast(MyApplication_.getInstance(), text);
    }

    public static void showLoadDialog(Fragment fragment) {
        dismissLoadDialog();
        loadDialog = CustomProgressDialog.createDialog(fragment.getActivity());
        loadDialog.show();
    }

    public static void dismissLoadDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

    public static boolean checkEditTextIsEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    /** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
    public static boolean checkMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /**
     * Milliseconds left until endTime, the stored end of the code countdown. A stored 0 or an end
     * already past starts a full countdown.
     */
    public static long getCodeTime(long endTime) {
        long left = endTime - System.currentTimeMillis();
        return left > 0 ? left : CODE_TIME;
    }
}
