/*
 * Callbacks a task uses to report success, failure, and upload or download progress.
 */
package com.calnoza.light.listener;

public interface TaskCallback {
    void success(boolean uploadCancel, String objectName);
    void failure();

    void uploadProgress(int progress);
    void downloadProgress(int progress, long size);
}
