package com.calnoza.light.ossmanager;

import com.alibaba.sdk.android.oss.OSS;
import com.calnoza.light.listener.TaskCallback;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs multipart uploads into bucket/folderName, two at a time. multiPartStatus maps each object
 * key to the id of its unfinished upload (OssService persists it).
 */
public class MultiPartUploadManager {

    private final OSS oss;
    private final String bucket;
    private final int partSize;
    private final Map<String, String> multiPartStatus;
    private final String folderName;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public MultiPartUploadManager(OSS oss, String bucket, int partSize, Map<String, String> multiPartStatus, String folderName) {
        this.oss = oss;
        this.bucket = bucket;
        this.partSize = partSize;
        this.multiPartStatus = multiPartStatus;
        this.folderName = folderName;
    }

    /** Queues the upload of localFile as folderName/objectKey; a known upload id continues. */
    public PauseableUploadTask asyncUpload(String objectKey, String localFile, TaskCallback taskCallback) {
        String key = folderName != null ? folderName + "/" + objectKey : objectKey;
        PauseableUploadTask task = new PauseableUploadTask(oss, bucket, key, localFile, partSize,
                multiPartStatus, taskCallback, executor);
        executor.execute(task);
        return task;
    }
}
