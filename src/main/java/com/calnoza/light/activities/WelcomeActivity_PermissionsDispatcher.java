package com.calnoza.light.activities;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Dispatcher for WelcomeActivity_ with no rationale step. It runs checkPermissions when both
 * storage permissions are held, or requests them with code 0 otherwise. A result for that code
 * runs checkPermissions only when every permission was granted.
 */
final class WelcomeActivity_PermissionsDispatcher {
  private static final String[] PERMISSION_CHECKPERMISSIONS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_CHECKPERMISSIONS = 0;

  private WelcomeActivity_PermissionsDispatcher() {
  }

  static void checkPermissionsWithCheck(WelcomeActivity_ target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSIONS)) {
      target.checkPermissions();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
    }
  }

  static void onRequestPermissionsResult(WelcomeActivity_ target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSIONS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkPermissions();
      }
      break;
      default:
      break;
    }
  }
}
