/*
 * Carries one uploaded material between the app and the server. recordMaterial in
 * OssCenterController fills it from a finished upload and sends it with uploadOrderFinishMaterial,
 * then reads back only its id.
 */
package com.calnoza.light.model;

/**
 * A material of an order as the backend records it.
 */
public class UserMaterialDTO {
    /**
     * Assigned by the server; OssCenterController copies it from the response into the bean as the
     * material id used for later deletion.
     */
    private int id;
    private String orderNo;
    /**
     * OssCenterController sets this to the same URL as materialUrl.
     */
    private String coverpageUrl;
    private String materialUrl;
    /**
     * True for pictures; OssCenterController sets it as the inverse of the bean's video flag.
     */
    private boolean picture;
    /**
     * A nullable Integer, because OssCenterController sets it only for videos and leaves it null
     * for pictures.
     */
    private Integer materialDuration;
    private String materialName;
    private Integer activityId;
    private long size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCoverpageUrl() {
        return coverpageUrl;
    }

    public void setCoverpageUrl(String coverpageUrl) {
        this.coverpageUrl = coverpageUrl;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public boolean isPicture() {
        return picture;
    }

    public void setPicture(boolean picture) {
        this.picture = picture;
    }

    public Integer getMaterialDuration() {
        return materialDuration;
    }

    public void setMaterialDuration(Integer materialDuration) {
        this.materialDuration = materialDuration;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
