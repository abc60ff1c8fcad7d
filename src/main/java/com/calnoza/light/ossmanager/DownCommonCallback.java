package com.calnoza.light.ossmanager;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.calnoza.light.listener.TaskCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Completion handler for an OSS get-object request. It streams the response body into filePath,
 * appending after any bytes already on disk.
 */
public class DownCommonCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    private TaskCallback taskCallback;
    private String filePath;
    private long mCurrentSize =0;
    private long step = 1;
    private InputStream stream;
    private OSSProgressCallback progressCallback;

    public DownCommonCallback(
            TaskCallback taskCallback
            ,String filePath
            ,long currentSize
    ) {

        this.taskCallback = taskCallback;
        this.filePath = filePath;
        // currentSize is the byte count already in the local file, and progress counts on from it.
        this.mCurrentSize = currentSize;
    }

    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        // Request has been accepted and processed.
        long totalSize = 0;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // append to the local file so an interrupted download can resume
            outputStream = new FileOutputStream(filePath, true);
            inputStream = result.getObjectContent();
            byte[] buffer = new byte[2048];
            int len;
            // Progress uses a long multiply before the int cast. For example, 1,500 bytes counted
            // of 6,000 gives 100*1500/6000 = 25. The body holds what follows the bytes already on
            // disk, so the whole file is those plus its length.
            totalSize = mCurrentSize + result.getContentLength();
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                // write data to local file
                outputStream.write(buffer, 0, len);
                mCurrentSize += len;

                int progress =  (int)(100 * mCurrentSize / totalSize);

                taskCallback.downloadProgress(progress, totalSize);

                // The count starts at currentSize, so it reaches totalSize with the body's last
                // byte.
                if ((mCurrentSize >= totalSize)) {
                    break;
                }
                Log.d("asyncGetObjectSample", "read length: " + len);
            }
            outputStream.close();

            // Success is reported only after the output stream is closed, so the file on disk is
            // complete when the listener sees it.
            taskCallback.success(true,filePath);

        } catch (IOException e) {
            // On an I/O error, both streams are closed, then success(false) is followed by
            // failure(). The method returns before the shared cleanup below.
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            taskCallback.success(false,filePath);
            taskCallback.failure();

            e.printStackTrace();
            return;
        }
        try {//关闭流
            if (null != inputStream) {
                inputStream.close();
            }
            if (null != outputStream) {
                outputStream.close();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        Log.d("asyncGetObjectSample", "download success.");
    }

    @Override
    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // Client and service errors only call failure(). No success(false, ...) is sent here,
        // unlike the I/O error path.
        taskCallback.failure();
    }
}
