/*
 * Maps one download to a row of download_task keyed by objectKey. The row holds the remote URL,
 * the total and received byte counts, and the local file path, each behind a plain getter and
 * setter that OrmLite reads and fills.
 */
package com.calnoza.light.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A download from OSS: where it comes from, how far it got and where it is saved.
 */
@DatabaseTable(tableName = "download_task")
public class DownLoadTask {

    /**
     * Primary key, so each objectKey has at most one row.
     */
    @DatabaseField(id = true)
    private String objectKey;
    @DatabaseField
    private String remoteFileUrl;
    /**
     * Both lengths are long, so sizes above the int range of about 2 GB still fit.
     */
    @DatabaseField
    private long totalLength;
    @DatabaseField
    private long currentLength;
    @DatabaseField
    private String localSavePath;

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getRemoteFileUrl() {
        return remoteFileUrl;
    }

    public void setRemoteFileUrl(String remoteFileUrl) {
        this.remoteFileUrl = remoteFileUrl;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public String getLocalSavePath() {
        return localSavePath;
    }

    public void setLocalSavePath(String localSavePath) {
        this.localSavePath = localSavePath;
    }
}
