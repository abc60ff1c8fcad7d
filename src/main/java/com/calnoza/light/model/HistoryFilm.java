/*
 * A plain data holder for one clip sample record, with a getter and setter for each field.
 * HistoryFilm$$Parcelable reads its package-private fields directly when writing a parcel and
 * rebuilds it through the twelve-argument constructor when reading one.
 */
package com.calnoza.light.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class HistoryFilm {
    /**
     * The fields are package-private rather than private because HistoryFilm$$Parcelable.write
     * reads them directly; making them private would break that code.
     */
    long createTime; //剪辑下单时间戳
    String sampleVersion;
    long smapleDuration;
    long sampleSize;
    String coverPageUrl;
    int sampleId; //剪辑样片id
    int isFinal;//是否是最终样片
    String sampleFormat;
    String sampleUrl; //剪辑样片地址
    String orderNo; //剪辑工单号

    /**
     * isAcceptSample goes through a parcel as int 1 or 0.
     */
    int sampleStatus;
    boolean isAcceptSample;

    /**
     * Leaves every field at its Java default: 0, false, and null for the strings.
     */
    public HistoryFilm() {
    }

    /**
     * The parameter order must stay in step with HistoryFilm$$Parcelable.read, which passes values
     * by position. Swapping two parameters of the same type, such as sampleUrl and orderNo, would
     * still compile but would swap their values after every parcel round trip.
     */
    @ParcelConstructor
    public HistoryFilm(long createTime, String sampleVersion, long smapleDuration, long sampleSize, String coverPageUrl, int sampleId, int isFinal, String sampleFormat, String sampleUrl, String orderNo, int sampleStatus, boolean isAcceptSample) {
        this.createTime = createTime;
        this.sampleVersion = sampleVersion;
        this.smapleDuration = smapleDuration;
        this.sampleSize = sampleSize;
        this.coverPageUrl = coverPageUrl;
        this.sampleId = sampleId;
        this.isFinal = isFinal;
        this.sampleFormat = sampleFormat;
        this.sampleUrl = sampleUrl;
        this.orderNo = orderNo;
        this.sampleStatus = sampleStatus;
        this.isAcceptSample = isAcceptSample;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSampleVersion() {
        return sampleVersion;
    }

    public void setSampleVersion(String sampleVersion) {
        this.sampleVersion = sampleVersion;
    }

    public long getSmapleDuration() {
        return smapleDuration;
    }

    public void setSmapleDuration(long smapleDuration) {
        this.smapleDuration = smapleDuration;
    }

    public long getSampleSize() {
        return sampleSize;
    }

    public void setSampleSize(long sampleSize) {
        this.sampleSize = sampleSize;
    }

    public String getCoverPageUrl() {
        return coverPageUrl;
    }

    public void setCoverPageUrl(String coverPageUrl) {
        this.coverPageUrl = coverPageUrl;
    }

    public int getSampleId() {
        return sampleId;
    }

    public void setSampleId(int sampleId) {
        this.sampleId = sampleId;
    }

    /**
     * isFinal is an int, not a boolean, so its accessors are getIsFinal and setIsFinal and it is
     * parceled with writeInt.
     */
    public int getIsFinal() {
        return isFinal;
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
    }

    public String getSampleFormat() {
        return sampleFormat;
    }

    public void setSampleFormat(String sampleFormat) {
        this.sampleFormat = sampleFormat;
    }

    public String getSampleUrl() {
        return sampleUrl;
    }

    public void setSampleUrl(String sampleUrl) {
        this.sampleUrl = sampleUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getSampleStatus() {
        return sampleStatus;
    }

    public void setSampleStatus(int sampleStatus) {
        this.sampleStatus = sampleStatus;
    }

    /**
     * The boolean uses is/set naming, isAcceptSample and setAcceptSample, while the int flag
     * isFinal uses get/set.
     */
    public boolean isAcceptSample() {
        return isAcceptSample;
    }

    public void setAcceptSample(boolean acceptSample) {
        isAcceptSample = acceptSample;
    }
}
