package com.calnoza.light.ossmanager;

/**
 * Mutable holder with public fields for one download task's keys, source, save path, byte counts,
 * state and order.
 */
public class DownLoadTaskItem {
    public String key;
    public String objectKey;
    public long totalLength;
    public long currentLength;
    public String remoteFileUrl;
    public String localSavePath;
    public int downLoadState;
    public String orderNo;
}
