/*
 * Maps one material file to a row of media_material keyed by objectKey. MediaMaterialDao finds
 * rows by order number together with folder or video flag, by the finished flag, or by materialId.
 * The remaining fields describe the file: path, name, size and duration.
 */
package com.calnoza.light.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A file of the phone uploaded (or being uploaded) as material of an order. The picker locks the
 * file for the order; a row not finished is an upload to continue after a restart.
 */
@DatabaseTable(tableName = "media_material")
public class MediaMaterial {

    /**
     * Primary key; deleteByObjectKey removes the row with this value.
     */
    @DatabaseField(id = true)
    private String objectKey;
    /**
     * Indexed because every folder query in MediaMaterialDao filters on the order first.
     */
    @DatabaseField(index = true)
    private String orderNo;
    @DatabaseField
    private String filePath;
    /**
     * Indexed for folder queries; it is not consulted for the all-photos and all-videos folders,
     * which filter on video instead.
     */
    @DatabaseField(index = true)
    private String folderUrl;
    @DatabaseField
    private String name;
    /**
     * Chooses between photos and videos when the folder asked for is one of the all-photos or
     * all-videos folders.
     */
    @DatabaseField
    private boolean video;
    @DatabaseField
    private long size;
    @DatabaseField
    private int duration;
    /**
     * Not a key: deleteByMaterialId removes every row that carries the value.
     */
    @DatabaseField
    private int materialId;
    /**
     * Rows with false here are what queryUnfinished returns, across all orders.
     */
    @DatabaseField
    private boolean finished;

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFolderUrl() {
        return folderUrl;
    }

    public void setFolderUrl(String folderUrl) {
        this.folderUrl = folderUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
