/*
 * Splash screen. It stores the installed version code in preferences when it is higher than the
 * stored one, then asks for storage permissions through WelcomeActivityPermissionsDispatcher. Once
 * both are granted, checkPermissions creates the app's directories and calls start. After a
 * one-second delay on the UI thread, start opens the main screen if a user id is stored, or the
 * login screen otherwise.
 */
package com.calnoza.light.activities;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calnoza.light.R;
import com.calnoza.light.tools.AndroidTool;
import com.calnoza.light.tools.PathUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_welcome)
@RuntimePermissions
public class WelcomeActivity extends BaseActivity {
    /**
     * Stays 0 if the package lookup fails, so the stored value is then left as it is, unless it is
     * below 0.
     */
    int versionCode = 0;

    @Override
    protected void afterView() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only raises the stored version code and never lowers it.
        if (versionCode > pre.verCode().get()) {
            pre.verCode().put(versionCode);
        }
        WelcomeActivityPermissionsDispatcher.checkPermissionsWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher maps the result to checkPermissions, onPermissionDenied or
        // showNeverAskForStorage.
        WelcomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    void checkPermissions() {
        PathUtil.getInstance().initDirs("leo", "lu", this);
        start();
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    protected void showRationaleForStorage(final PermissionRequest request) {
        // Shows no rationale and goes straight to the system permission request.
        request.proceed();
    }

    /**
     * Empty, so after a "never ask again" denial the screen stays here with no message.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    protected void showNeverAskForStorage() {
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    void onPermissionDenied() {
        // Only shows a toast; no screen is opened.
        AndroidTool.showToast(this, R.string.use_write_read);
    }

    @UiThread(delay = 1000)
    void start() {
        // A stored user id above 0 means a logged-in user. Otherwise login opens with
        // isToMain(true).
        if (pre.userId().get() > 0) {
            MainActivity_.intent(this).start();
        } else {
            LoginActivity_.intent(this).isToMain(true).start();
        }
    }
}
