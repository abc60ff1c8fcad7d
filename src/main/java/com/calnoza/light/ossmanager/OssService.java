/*
 * Wraps an OSS client to run asynchronous downloads, single-request uploads, multipart uploads and
 * resumable uploads against one bucket, building object keys from a folder name. At construction
 * it reloads a map of unfinished multipart state from a file on external storage and hands that
 * same map instance to a MultiPartUploadManager, which runs the multipart path.
 * persistUnFinishTask later writes that map back to the same file for the next start. Most request
 * methods check the key or local file first, log and return early on bad input, and otherwise give
 * the request and a wrapped TaskCallback to the OSS client.
 */
package com.calnoza.light.ossmanager;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.Range;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.calnoza.light.dao.DownLoadTask;
import com.calnoza.light.listener.TaskCallback;
import com.calnoza.light.tools.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.InvalidClassException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 阿里云OSS对象存储服务
 */
public class OssService {
    /**
     * Client used by every request method in this class; InitOss can replace it.
     */
    private OSS oss;
    /**
     * When non-null, single uploads ask OSS to call this address after the object is stored.
     */
    private String callbackAddress;
    private String bucket; // 空间名字
    /**
     * Joined with "/" onto keys for downloads and resumable uploads; asyncPutImage uses its key as
     * given.
     */
    private String mFolderName; // bucket下面的文件夹名字
    /**
     * Directory where the SDK keeps resumable-upload records; resumableUploadWithRecord creates it
     * on demand.
     */
    String recordDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/oss_record/";
    /**
     * Serialized form of multiPartStatus, read in the constructor and rewritten by
     * persistUnFinishTask.
     */
    String unFinishRecordFile = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/oss_pauseable_record/unfinish.bin";
    /**
     * The manager receives this same instance, so the state it keeps here is what gets persisted;
     * the constructor replaces it with the loaded map when one is read.
     */
    private Map<String, String> multiPartStatus = new ConcurrentHashMap<>();
    // 分片
    private final static int partSize = 1024*256;
    private MultiPartUploadManager multiPartUploadManager;
    /**
     * Built once from recordDirectory when the object is created.
     */
    File recordDir = new File(recordDirectory);

    public OssService(OSS oss,String bucket,String folderName) {
        this.oss = oss;
        this.bucket = bucket;
        this.mFolderName = folderName;

        // Field initializers have already run at this point, so unFinishRecordFile is set; a null
        // result (no file, read error or unexpected content) keeps the empty map.
        Map<String, String> unfinish = initUnfinishTask();
        this.multiPartStatus = unfinish != null ? unfinish : multiPartStatus;
        // Must come after the reassignment above so the manager holds the loaded map, the one
        // persistUnFinishTask writes.
        multiPartUploadManager = new MultiPartUploadManager(oss,bucket,OssService.partSize,multiPartStatus,folderName);
    }
    /**
     * Later requests in this class use the new bucket, but multiPartUploadManager keeps the name
     * it got at construction.
     */
    public void SetBucketName(String bn){
        bucket = bn;
    }

    /**
     * Only this class's own calls use the new client; multiPartUploadManager still holds the one
     * passed to the constructor.
     */
    public void InitOss(OSS _oss) {
        oss = _oss;
    }

    public void setCallbackAddress(String callbackAddress) {
        this.callbackAddress = callbackAddress;
    }

    /**
     * 以异步的方式进行下载
     */
    public OSSAsyncTask downloadFile(DownLoadTask downLoadTask, final TaskCallback callback) {
        // Returns null without a request when the remote URL is null or empty, although the
        // request itself is built from the object key.
        if (TextUtils.isEmpty(downLoadTask.getRemoteFileUrl())) {
            Log.w("AsyncGetImage", "ObjectNull");
            return null;
        } else {
            // Key example: folder "img" and object key "a.jpg" give "img/a.jpg".
            GetObjectRequest getObjectRequest = new GetObjectRequest(bucket,  mFolderName+ "/" + downLoadTask.getObjectKey());

            long totalLength = downLoadTask.getTotalLength();
            long currentLength = downLoadTask.getCurrentLength();
            //totalLength为0时不设置Range
            if(totalLength != 0){
                // Requests the byte range from currentLength to totalLength so a partly saved file
                // continues; currentLength also goes to DownCommonCallback with the save path.
                getObjectRequest.setRange(new Range(currentLength,totalLength));
            }

            return oss.asyncGetObject(getObjectRequest,
                    new DownCommonCallback(callback, downLoadTask.getLocalSavePath(), currentLength));
        }
    }

    /**
     * 以异步的方式进行上传
     */
    public void asyncPutImage(String objectKey, String localFile, TaskCallback taskCallback) {
        // objectKey must not be null; an empty key logs and stops.
        if (objectKey.equals("")) {
            Log.w("AsyncPutImage", "ObjectNull");
            return;
        }

        File file = new File(localFile);
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", localFile);
            return;
        }
        // The key is used without mFolderName, unlike the download and resumable paths.
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localFile);

        if (callbackAddress != null) {
            // Anonymous HashMap filled in its initializer; OSS replaces ${object} in the callback
            // body with the stored object's key.
            put.setCallbackParam(new HashMap<String, String>() {{
                put("callbackUrl", callbackAddress);
                put("callbackBody", "filename=${object}");
            }});
        }

        CommonCallback commonCallback = new CommonCallback(taskCallback);
        // The same CommonCallback reports both progress and completion to taskCallback.
        put.setProgressCallback(commonCallback);

        oss.asyncPutObject(put,commonCallback);
    }

    /**
     * 异步分片上传
     */
    public PauseableUploadTask asyncMultiPartUpload( String objectKey, String localFile, final TaskCallback taskCallback){
        // A null key passes this check and goes on to the manager.
        if("".equals(objectKey)){
            Log.w("AsyncMultiPartUpload", "ObjectNull");
            return null;
        }
        File file = new File(localFile);
        if (!file.exists()) {
            Log.w("AsyncMultiPartUpload", "FileNotExist");
            Log.w("LocalFile", localFile);
            return null;
        }
        Log.d("MultiPartUpload",localFile);

        // The manager was built with the shared multiPartStatus map, so whatever it keeps there is
        // what persistUnFinishTask saves.
        return  multiPartUploadManager.asyncUpload(objectKey, localFile, taskCallback);
    }

    /**
     * 断点可续传接口，设置记录存储路径
     */
    public OSSAsyncTask resumableUploadWithRecord( String objectKey, String localFile, final TaskCallback taskCallback){
        // The SDK writes its resume record under recordDirectory, so the directory must exist
        // before the request starts.
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        // Key is folder + "/" + key when mFolderName is set, for example "img" and "a.jpg" give
        // "img/a.jpg"; otherwise the bare key.
        ResumableCallback resumableCallback = new ResumableCallback(taskCallback);
        // 续传上传
        ResumableUploadRequest request = new ResumableUploadRequest(bucket, (null)!=this.mFolderName? this.mFolderName +"/" + objectKey:objectKey , localFile, recordDirectory);
        request.setProgressCallback(resumableCallback);
        // The same callback gets progress and the final result; the SDK uses the record directory
        // to continue an interrupted upload of the same file and key.
        return oss.asyncResumableUpload(request, resumableCallback);
    }

    //持久化上传流程状态标记
    public void persistUnFinishTask() {
        // The file may be left empty. Reading an empty file then fails with an IOException, so the
        // next start keeps an empty map. An empty map is written too, replacing older entries.
        if (!FileUtils.exists(unFinishRecordFile)) {
            FileUtils.createFile(unFinishRecordFile);
        }
        ObjectOutputStream objectOut = null;
        try {
            // Nothing is written when the map is null.
            if (multiPartStatus != null) {
                // Overwrites the whole file with the current map, the same instance the manager
                // holds.
                objectOut = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(unFinishRecordFile)));
                objectOut.writeObject(multiPartStatus);
                objectOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only the failure path closes here; on success the close above has already run.
            closeQuietly(objectOut);
        }
    }

    /**
     * Closes when non-null and prints, rather than throws, any IOException.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //初始化所有上传未完成的任务
    private Map<String, String> initUnfinishTask() {

        Map<String, String> persistMultiPartUploadHashMap = null;

        if (FileUtils.exists(unFinishRecordFile)) {
            ObjectInputStream objectIn = null;
            try {
                // resolveClass runs for each class named in the stream before it is loaded, so any
                // name outside the allowed list stops reading with InvalidClassException, caught
                // below as an IOException.
                objectIn = new ObjectInputStream(new BufferedInputStream(new FileInputStream(unFinishRecordFile))) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        if (!isPersistedMapClass(name)) {
                            throw new InvalidClassException(name, "Unexpected class in unfinished task record");
                        }
                        return super.resolveClass(desc);
                    }
                };
                Object read = objectIn.readObject();
                // Generics are erased, so the cast alone would not check entries; any other
                // content leaves the result null, while an empty map passes.
                if (read instanceof ConcurrentHashMap && containsOnlyStrings((Map<?, ?>) read)) {
                    persistMultiPartUploadHashMap = (ConcurrentHashMap<String, String>) read;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(objectIn);
            }

        }
        return persistMultiPartUploadHashMap;
    }

    /**
     * Allows only the names a ConcurrentHashMap of Strings can mention when serialized: String,
     * the map, its nested classes and arrays of them, and classes from java.util.concurrent.locks.
     */
    private static boolean isPersistedMapClass(String name) {
        return name.equals("java.lang.String")
                || name.equals("java.util.concurrent.ConcurrentHashMap")
                || name.startsWith("java.util.concurrent.ConcurrentHashMap$")
                || name.startsWith("[Ljava.util.concurrent.ConcurrentHashMap$")
                || name.startsWith("java.util.concurrent.locks.");
    }

    /**
     * True for an empty map; stops at the first key or value that is not a String.
     */
    private static boolean containsOnlyStrings(Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (!(entry.getKey() instanceof String) || !(entry.getValue() instanceof String)) {
                return false;
            }
        }
        return true;
    }

}
