/*
 * Adapts the OSS SDK's callbacks for a resumable upload request to the app's TaskCallback.
 * Progress becomes a whole percent, success reports the request's object key as a completed, not
 * cancelled, upload, and failure ignores both exceptions.
 */
package com.calnoza.light.ossmanager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.calnoza.light.listener.TaskCallback;

/**
 * Progress and completion of a resumable upload, handed to the TaskCallback (percent; success(false, key)).
 */
public class ResumableCallback implements OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>,
        OSSProgressCallback<ResumableUploadRequest> {

    /**
     * Receives every event of the request; the SDK calls these methods on its own threads.
     */
    private TaskCallback taskCallback;

    public ResumableCallback(TaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    @Override
    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
        // Math.max(1, totalSize) avoids a division by zero; 3 of 4 bytes gives 75, because the
        // multiply runs on long values before the cast.
        taskCallback.uploadProgress((int) (100 * currentSize / Math.max(1, totalSize)));
    }

    @Override
    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
        // false tells the TaskCallback that the upload finished and was neither paused nor
        // cancelled.
        taskCallback.success(false, request.getObjectKey());
    }

    @Override
    public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
        taskCallback.failure();
    }
}
