/*
 * Adapts the OSS SDK's callbacks for a single put request to the app's TaskCallback. Progress
 * becomes a whole percent, success reports the request's object key as a completed, not cancelled,
 * upload, and failure drops both exceptions.
 */
package com.calnoza.light.ossmanager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calnoza.light.listener.TaskCallback;

/**
 * Progress and completion of a put, handed to the TaskCallback (percent; success(false, key)).
 */
public class CommonCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult>,
        OSSProgressCallback<PutObjectRequest> {

    /**
     * Receives every event of the request. The SDK calls these methods on its own threads, so the
     * callback must cope with that.
     */
    private TaskCallback taskCallback;

    public CommonCallback(TaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // Math.max(1, totalSize) avoids a division by zero for an empty body; 512 of 2048 bytes
        // gives 25. The multiply runs on long values and the cast to int comes last.
        taskCallback.uploadProgress((int) (100 * currentSize / Math.max(1, totalSize)));
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // false marks a finished upload rather than a pause or cancel.
        taskCallback.success(false, request.getObjectKey());
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        taskCallback.failure();
    }
}
