/*
 * Holds one order's data (order number, amount, film and sample details, timestamps and status
 * codes) plus client-side download state and three attached listener objects, and lets the record
 * cross Android component boundaries as a Parcelable. writeToParcel writes thirty-six values and
 * the Parcel constructor reads them back in the same sequence. That sequence differs from the
 * field declaration order, so the two method bodies, not the field list, define the format. The
 * listeners stay outside that format: an OrderItem rebuilt from a Parcel has them null, and the
 * caller must attach them again before relying on callbacks. Every other accessor is a plain get
 * or set with no validation.
 */
package com.calnoza.light.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnoza.light.listener.ItemStateChangeListener;
import com.calnoza.light.listener.TaskCallback;

public class OrderItem implements Parcelable {

    private double amount;
    private String coverUrl;
    private int editorId;
    /**
     * Nullable numeric fields such as this one are boxed, so their getters can return null.
     * Assigning such a result to an int throws NullPointerException through auto-unboxing when the
     * value is absent.
     */
    private Integer filmTheme;
    private String filmThemeTitle;
    private String filmTitle;
    private String orderNo;

    private Integer materialNumber;
    private Integer materialUrlNumber;
    /**
     * Stored in the parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean orderCommentStatus;
    private int orderMaterialType;
    private String sampleCoverPageUrl;
    private String sampleCreateTime;
    private Integer sampleId;
    private String sampleUrl;
    private String sampleVersion;
    /**
     * Unlike sampleCreateTime, which is kept as a String, these two are primitive longs and read 0
     * when never set.
     */
    private long sampleAcceptTime;
    private long sampleDuration;
    private String tid;
    private String userId;
    private Integer filmTime;
    private String filmTimeTitle;
    /**
     * This is a boxed Long and can be null, while finishDate below always holds a number and is 0
     * if never set.
     */
    private Long createTime;
    private long finishDate;

    private String activityId;
    private Integer makePeriod;
    private Integer orderStatus;
    private Integer filmCategory;
    private int projectDuration;
    private int fromPlatform;
    private String title;
    private int progress;
    private int position;
    private String userName;

    /**
     * A freshly constructed item starts at -1. Any later value survives parcelling, because it is
     * written and read like every other int.
     */
    private int downloadState = -1;  //下载的状态，是否在下载
    /**
     * This value is also parcelled, so a percent set before passing the item on is still present
     * on the receiving side.
     */
    private int currentPercent = 0;  //当前下载的进度

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getEditorId() {
        return editorId;
    }

    public void setEditorId(int editorId) {
        this.editorId = editorId;
    }

    public Integer getFilmTheme() {
        return filmTheme;
    }

    public void setFilmTheme(Integer filmTheme) {
        this.filmTheme = filmTheme;
    }

    public String getFilmThemeTitle() {
        return filmThemeTitle;
    }

    public void setFilmThemeTitle(String filmThemeTitle) {
        this.filmThemeTitle = filmThemeTitle;
    }

    public String getFilmTitle() {
        return filmTitle;
    }

    public void setFilmTitle(String filmTitle) {
        this.filmTitle = filmTitle;
    }

    public Integer getMaterialNumber() {
        return materialNumber;
    }

    public void setMaterialNumber(Integer materialNumber) {
        this.materialNumber = materialNumber;
    }

    public Integer getMaterialUrlNumber() {
        return materialUrlNumber;
    }

    public void setMaterialUrlNumber(Integer materialUrlNumber) {
        this.materialUrlNumber = materialUrlNumber;
    }

    public boolean isOrderCommentStatus() {
        return orderCommentStatus;
    }

    public void setOrderCommentStatus(boolean orderCommentStatus) {
        this.orderCommentStatus = orderCommentStatus;
    }

    public int getOrderMaterialType() {
        return orderMaterialType;
    }

    public void setOrderMaterialType(int orderMaterialType) {
        this.orderMaterialType = orderMaterialType;
    }

    public String getSampleCoverPageUrl() {
        return sampleCoverPageUrl;
    }

    public void setSampleCoverPageUrl(String sampleCoverPageUrl) {
        this.sampleCoverPageUrl = sampleCoverPageUrl;
    }

    public String getSampleCreateTime() {
        return sampleCreateTime;
    }

    public void setSampleCreateTime(String sampleCreateTime) {
        this.sampleCreateTime = sampleCreateTime;
    }

    public Integer getSampleId() {
        return sampleId;
    }

    public void setSampleId(Integer sampleId) {
        this.sampleId = sampleId;
    }

    public String getSampleUrl() {
        return sampleUrl;
    }

    public void setSampleUrl(String sampleUrl) {
        this.sampleUrl = sampleUrl;
    }

    public String getSampleVersion() {
        return sampleVersion;
    }

    public void setSampleVersion(String sampleVersion) {
        this.sampleVersion = sampleVersion;
    }

    public long getSampleAcceptTime() {
        return sampleAcceptTime;
    }

    public void setSampleAcceptTime(long sampleAcceptTime) {
        this.sampleAcceptTime = sampleAcceptTime;
    }

    public long getSampleDuration() {
        return sampleDuration;
    }

    public void setSampleDuration(long sampleDuration) {
        this.sampleDuration = sampleDuration;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getFilmTime() {
        return filmTime;
    }

    public void setFilmTime(Integer filmTime) {
        this.filmTime = filmTime;
    }

    public String getFilmTimeTitle() {
        return filmTimeTitle;
    }

    public void setFilmTimeTitle(String filmTimeTitle) {
        this.filmTimeTitle = filmTimeTitle;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Integer getMakePeriod() {
        return makePeriod;
    }

    public void setMakePeriod(Integer makePeriod) {
        this.makePeriod = makePeriod;
    }

    /**
     * Returns null when no status was set or the parcel carried null. Check for null or compare
     * with equals before unboxing.
     */
    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getFilmCategory() {
        return filmCategory;
    }

    public void setFilmCategory(Integer filmCategory) {
        this.filmCategory = filmCategory;
    }

    public int getProjectDuration() {
        return projectDuration;
    }

    public void setProjectDuration(int projectDuration) {
        this.projectDuration = projectDuration;
    }

    public int getFromPlatform() {
        return fromPlatform;
    }

    public void setFromPlatform(int fromPlatform) {
        this.fromPlatform = fromPlatform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns -1 until setDownloadState is called, unless the item came from a Parcel carrying
     * another value.
     */
    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getCurrentPercent() {
        return currentPercent;
    }

    public void setCurrentPercent(int currentPercent) {
        this.currentPercent = currentPercent;
    }

    /**
     * These accessors hand out the stored reference as it is. Items rebuilt through CREATOR return
     * null here until the listener is set again.
     */
    public ItemStateChangeListener getProgressControllerStateChangeListener() {
        return progressControllerStateChangeListener;
    }

    public void setProgressControllerStateChangeListener(ItemStateChangeListener progressControllerStateChangeListener) {
        this.progressControllerStateChangeListener = progressControllerStateChangeListener;
    }

    public ItemStateChangeListener getItemProgressListener() {
        return itemProgressListener;
    }

    public void setItemProgressListener(ItemStateChangeListener itemProgressListener) {
        this.itemProgressListener = itemProgressListener;
    }

    public TaskCallback getTaskCallback() {
        return taskCallback;
    }

    /**
     * Replaces any earlier callback, because each item holds a single TaskCallback.
     */
    public void setTaskCallback(TaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    // Listeners and callbacks are runtime-only and not written to the parcel
    private ItemStateChangeListener progressControllerStateChangeListener;
    private TaskCallback taskCallback;
    private ItemStateChangeListener itemProgressListener;

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // orderNo is written first even though amount is declared first. The constructor must
        // start with readString for the same reason, since the parcel keeps values by position,
        // not by field name.
        dest.writeString(this.orderNo);
        dest.writeDouble(this.amount);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.editorId);
        // writeValue tags each boxed field with its type and can write null, which writeInt or
        // writeLong could not.
        dest.writeValue(this.filmTheme);
        dest.writeString(this.filmThemeTitle);
        dest.writeString(this.filmTitle);
        dest.writeValue(this.materialNumber);
        dest.writeValue(this.materialUrlNumber);
        // The flag is encoded as one byte and decoded with != 0 in the constructor, so any nonzero
        // byte reads back as true.
        dest.writeByte(this.orderCommentStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.orderMaterialType);
        dest.writeString(this.sampleCoverPageUrl);
        dest.writeString(this.sampleCreateTime);
        dest.writeValue(this.sampleId);
        dest.writeString(this.sampleUrl);
        dest.writeString(this.sampleVersion);
        dest.writeLong(this.sampleAcceptTime);
        dest.writeLong(this.sampleDuration);
        dest.writeString(this.tid);
        dest.writeString(this.userId);
        dest.writeValue(this.filmTime);
        dest.writeString(this.filmTimeTitle);
        dest.writeValue(this.createTime);
        dest.writeLong(this.finishDate);
        dest.writeString(this.activityId);
        dest.writeValue(this.makePeriod);
        dest.writeValue(this.orderStatus);
        dest.writeValue(this.filmCategory);
        dest.writeInt(this.projectDuration);
        dest.writeInt(this.fromPlatform);
        dest.writeString(this.title);
        dest.writeInt(this.progress);
        dest.writeInt(this.position);
        dest.writeString(this.userName);
        // The download fields are written last, and the constructor reads them last as well. A new
        // field needs a write here and a read at the same position there.
        dest.writeInt(this.downloadState);
        dest.writeInt(this.currentPercent);
    }

    public OrderItem() {
    }

    /**
     * Mirrors writeToParcel read for read. The three listener fields are not touched, so they keep
     * their default null.
     */
    protected OrderItem(Parcel in) {
        this.orderNo = in.readString();
        this.amount = in.readDouble();
        this.coverUrl = in.readString();
        this.editorId = in.readInt();
        this.filmTheme = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filmThemeTitle = in.readString();
        this.filmTitle = in.readString();
        this.materialNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.materialUrlNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        // Turns the 1 written for true back into true and 0 into false.
        this.orderCommentStatus = in.readByte() != 0;
        this.orderMaterialType = in.readInt();
        this.sampleCoverPageUrl = in.readString();
        this.sampleCreateTime = in.readString();
        this.sampleId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sampleUrl = in.readString();
        this.sampleVersion = in.readString();
        this.sampleAcceptTime = in.readLong();
        this.sampleDuration = in.readLong();
        this.tid = in.readString();
        this.userId = in.readString();
        this.filmTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filmTimeTitle = in.readString();
        // Read as Long, not Integer, to match the boxed Long written for createTime; casting it to
        // Integer would throw ClassCastException.
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.finishDate = in.readLong();
        this.activityId = in.readString();
        this.makePeriod = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filmCategory = (Integer) in.readValue(Integer.class.getClassLoader());
        this.projectDuration = in.readInt();
        this.fromPlatform = in.readInt();
        this.title = in.readString();
        this.progress = in.readInt();
        this.position = in.readInt();
        this.userName = in.readString();
        // Replaces the -1 default with the sender's value.
        this.downloadState = in.readInt();
        this.currentPercent = in.readInt();
    }

    /**
     * The framework calls this when an OrderItem is taken from an Intent extra or a Bundle, which
     * runs the protected constructor. newArray backs typed arrays of parcelled items.
     */
    public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel source) {
            return new OrderItem(source);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };
}
