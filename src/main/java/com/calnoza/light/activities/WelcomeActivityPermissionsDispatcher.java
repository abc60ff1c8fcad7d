package com.calnoza.light.activities;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes WelcomeActivity's storage permission request. If both permissions are already held,
 * checkPermissions runs at once. Otherwise the activity's rationale handler gets a pending
 * request, or the system is asked directly with request code 0. The result for that code is mapped
 * to checkPermissions, onPermissionDenied or showNeverAskForStorage. The pending request holds the
 * activity only weakly.
 */
final class WelcomeActivityPermissionsDispatcher {
  /**
   * Requested and checked together; checkPermissions runs only when both are granted.
   */
  private static final String[] PERMISSION_CHECKPERMISSIONS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * Results arriving with any other request code are ignored.
   */
  private static final int REQUEST_CHECKPERMISSIONS = 0;

  private WelcomeActivityPermissionsDispatcher() {
  }

  static void checkPermissionsWithCheck(WelcomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSIONS)) {
      target.checkPermissions();
    } else {
      // When a rationale is due, the request is handed to showRationaleForStorage, which decides
      // whether to proceed or cancel.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKPERMISSIONS)) {
        target.showRationaleForStorage(new CheckPermissionsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
      }
    }
  }

  static void onRequestPermissionsResult(WelcomeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSIONS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkPermissions();
      } else {
        // No rationale being due after a denial is taken as "never ask again". A denial that still
        // warrants a rationale goes to onPermissionDenied.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKPERMISSIONS)) {
          target.showNeverAskForStorage();
        } else {
          target.onPermissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Holds the activity weakly so a pending request does not keep it alive. proceed and cancel do
   * nothing once it has been collected.
   */
  private static final class CheckPermissionsPermissionRequest implements PermissionRequest {
    private final WeakReference<WelcomeActivity> weakTarget;

    private CheckPermissionsPermissionRequest(WelcomeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      WelcomeActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      // Same request code as the direct path, so the result arrives at onRequestPermissionsResult
      // in the same case.
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
    }

    @Override
    public void cancel() {
      WelcomeActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.onPermissionDenied();
    }
  }
}
