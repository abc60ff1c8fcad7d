/*
 * Uploads one local file to OSS in parts from an executor thread. run calls upload, which reads
 * the upload id stored for the key, checks the pause and cancel flags, recovers the parts already
 * on OSS, and otherwise starts a new upload and stores its id at once. The missing parts are sent
 * in ascending order, the flags are checked before each one, and the upload is then completed with
 * the parts sorted and the stored id removed. The ended flag lets cancel re-queue a task that has
 * already stopped, so its abort still reaches OSS.
 */
package com.calnoza.light.ossmanager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.AbortMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.ListPartsRequest;
import com.alibaba.sdk.android.oss.model.ListPartsResult;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.PartSummary;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.calnoza.light.listener.TaskCallback;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * One multipart upload of a local file, run on MultiPartUploadManager's threads. The upload id
 * stays in multiPartStatus until the object is complete, so a later task for the same key asks
 * OSS for the parts it has (ListParts) and sends only the missing ones.
 * Callback: uploadProgress after each part, success(false, key) when complete, success(true, key)
 * when stopped by pause or cancel, failure() on an error.
 */
public class PauseableUploadTask implements Runnable {

    private final OSS oss;
    private final String bucket;
    private final String objectKey;
    private final String localFile;
    private final int partSize;
    private final Map<String, String> multiPartStatus;
    private final TaskCallback callback;
    private final Executor executor;
    /**
     * Set from the controller's threads and read by the worker between parts, so it is volatile.
     */
    private volatile boolean paused;
    private volatile boolean cancelled;
    /**
     * Guarded by this task's monitor. run sets it on exit, and cancel reads and clears it in one
     * step so that the task is re-queued only once.
     */
    private boolean ended;

    PauseableUploadTask(OSS oss, String bucket, String objectKey, String localFile, int partSize,
                        Map<String, String> multiPartStatus, TaskCallback callback, Executor executor) {
        this.oss = oss;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.localFile = localFile;
        this.partSize = partSize;
        this.multiPartStatus = multiPartStatus;
        this.callback = callback;
        this.executor = executor;
    }

    /** Stops after the part being sent; the parts sent stay on OSS for a later task. */
    public void pause() {
        paused = true;
    }

    /** Stops and aborts the multipart upload, also when the task has already stopped. */
    public void cancel() {
        boolean rerun;
        synchronized (this) {
            cancelled = true;
            rerun = ended;
            ended = false;
        }
        // A re-run stops at the first stopped() check, where it aborts the stored upload id and
        // removes it.
        if (rerun) {
            executor.execute(this);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void run() {
        try {
            upload();
        } catch (Exception e) {
            e.printStackTrace();
            // Errors raised after a pause or cancel are not reported as failures.
            if (!paused && !cancelled) {
                callback.failure();
            }
        } finally {
            synchronized (this) {
                ended = true;
            }
        }
    }

    private void upload() throws Exception {
        String uploadId = multiPartStatus.get(objectKey);
        List<PartETag> parts = new ArrayList<>();
        // The check before any network call is what makes the re-run from cancel abort the upload
        // without sending anything. With no stored id, it only reports the stop.
        if (stopped(uploadId)) {
            return;
        }
        if (uploadId != null) {
            uploadId = listParts(uploadId, parts);
        }
        if (uploadId == null) {
            uploadId = oss.initMultipartUpload(new InitiateMultipartUploadRequest(bucket, objectKey)).getUploadId();
            // Stored before any part is sent, so a later pause or restart of the app finds the
            // parts.
            multiPartStatus.put(objectKey, uploadId);
        }
        sendParts(uploadId, parts);
        // sendParts leaves its loop early only when a flag is set, and this check turns that into
        // a stop.
        if (stopped(uploadId)) {
            return;
        }
        // Listed and newly sent parts are mixed in the list, and completion needs them in
        // ascending order. For example, listed 1 and 3 plus sent 2 give [1,3,2], which sorts to
        // [1,2,3].
        Collections.sort(parts, new Comparator<PartETag>() {
            @Override
            public int compare(PartETag a, PartETag b) {
                return a.getPartNumber() - b.getPartNumber();
            }
        });
        oss.completeMultipartUpload(new CompleteMultipartUploadRequest(bucket, objectKey, uploadId, parts));
        // Removed only after completion succeeds; an exception there keeps the id for a later
        // task.
        multiPartStatus.remove(objectKey);
        callback.success(false, objectKey);
    }

    /** The parts OSS holds of the upload; null when OSS no longer knows the upload. */
    private String listParts(String uploadId, List<PartETag> parts) throws ClientException, ServiceException {
        ListPartsRequest request = new ListPartsRequest(bucket, objectKey, uploadId);
        try {
            ListPartsResult result;
            // ListParts answers in pages; the next marker continues after the last part seen until
            // the result is no longer truncated.
            do {
                result = oss.listParts(request);
                for (PartSummary part : result.getParts()) {
                    parts.add(new PartETag(part.getPartNumber(), part.getETag()));
                }
                request.setPartNumberMarker(result.getNextPartNumberMarker());
            } while (result.isTruncated());
            return uploadId;
        } catch (ServiceException e) {
            // A 404 means OSS no longer has the upload. The list is cleared so a partial page is
            // not reused, and the null return makes upload start a new one.
            if (e.getStatusCode() != 404) {
                throw e;
            }
            parts.clear();
            return null;
        }
    }

    private void sendParts(String uploadId, List<PartETag> parts) throws Exception {
        File file = new File(localFile);
        long length = file.length();
        // Rounds up: a length of 10 with a part size of 4 gives 3 parts of 4, 4 and 2. An empty
        // file still gets one part, of length 0.
        int partCount = (int) Math.max(1, (length + partSize - 1) / partSize);
        Set<Integer> done = new HashSet<>();
        long sent = 0;
        for (PartETag part : parts) {
            done.add(part.getPartNumber());
            // Bytes already on OSS count as sent, so the progress percent resumes from there
            // rather than from 0.
            sent += partLength(part.getPartNumber(), length);
        }
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            for (int number = 1; number <= partCount && !paused && !cancelled; number++) {
                if (done.contains(number)) {
                    continue;
                }
                byte[] content = new byte[partLength(number, length)];
                // The long cast keeps offsets past 2 GB from overflowing.
                in.seek((long) (number - 1) * partSize);
                in.readFully(content);
                UploadPartRequest request = new UploadPartRequest(bucket, objectKey, uploadId, number);
                request.setPartContent(content);
                parts.add(new PartETag(number, oss.uploadPart(request).getETag()));
                sent += content.length;
                // For example, 8 of 10 bytes sent gives 80.
                callback.uploadProgress((int) (100 * sent / Math.max(1, length)));
            }
        } finally {
            in.close();
        }
    }

    private int partLength(int number, long length) {
        // The last part is shorter: part 3 of length 10 with a part size of 4 gives min(4, 2) = 2.
        // A part number past the end gives 0.
        return (int) Math.max(0, Math.min(partSize, length - (long) (number - 1) * partSize));
    }

    /** After a pause or cancel: aborts the upload on cancel and tells the callback. */
    private boolean stopped(String uploadId) throws ClientException, ServiceException {
        if (!paused && !cancelled) {
            return false;
        }
        // Only a cancel aborts the upload and drops its id; a pause keeps both, so a later task
        // can continue.
        if (cancelled && uploadId != null) {
            multiPartStatus.remove(objectKey);
            oss.abortMultipartUpload(new AbortMultipartUploadRequest(bucket, objectKey, uploadId));
        }
        callback.success(true, objectKey);
        return true;
    }
}
