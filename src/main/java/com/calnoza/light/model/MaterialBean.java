/*
 * Holds one local photo or video with its upload state, its order binding, and the listeners,
 * PauseableUploadTask and TaskCallback tied to its progress. It can travel between Android
 * components as a Parcelable, but only plain data fields are written, so listeners, task and
 * taskCallback come back null. clone() makes a shallow copy reset to a new, unbound upload state.
 * equals and hashCode combine file identity with list state, and compareTo sorts the newest date
 * first.
 */
package com.calnoza.light.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnoza.light.constant.Constants;
import com.calnoza.light.listener.ItemStateChangeListener;
import com.calnoza.light.listener.TaskCallback;
import com.calnoza.light.ossmanager.PauseableUploadTask;

/**
 *  素材模型类
 */
public class MaterialBean implements Cloneable, Parcelable, Comparable<MaterialBean> {
    /**
     * path, name, date, isVideo, size and duration describe the media file. path and name are the
     * only object fields equals compares, and both comparisons allow null.
     */
    private String path;
    private String name;
    private long date;
    private boolean isVideo;
    private long size;
    private int duration;
    /**
     * Holds upload state codes such as Constants.UPLOAD_NEW, which clone() assigns; toString
     * labels it uploadState.
     */
    private int updateState;
    private boolean isEditble;
    private int progress; //上传进度百分比
    private String orderNo; //匹配的订单号
    private int activityId;
    private String ossMaterialLocation; //素材Oss存放地址
    private String orderMaterialName; //素材在服务器的名字
    private String folderPath; //OSS剪辑素材上传的文件夹名
    private String ext; //文件后缀名或videoType
    /**
     * materialId is parceled, but equals does not compare it and clone() does not reset it.
     */
    private int materialId;


    /**
     * Of the fields from here to isSelected, isActivity, isCompleted, isDelete, position, filmName
     * and isSelected are written to a parcel; the two listeners and task are not.
     */
    private boolean isActivity;
    private ItemStateChangeListener progressControllerStateChangeListener;
    private ItemStateChangeListener itemProgressListener;
    private boolean isCompleted;
    private boolean isDelete;
    private PauseableUploadTask task; //上传任务
    private int position;
    private String filmName;
    private boolean isSelected; //选中下载

    /**
     * taskCallback is not parceled, and clone() shares the reference instead of copying it.
     */
    private TaskCallback taskCallback;

    /**
     * Every field keeps its Java default: numbers 0, flags false, strings and listeners null.
     */
    public MaterialBean() {

    }

    /**
     * Sets only the file description plus folderPath, ext and isActivity. updateState starts at 0
     * and the order strings at null, whereas clone() sets those strings to "".
     */
    public MaterialBean(String path, String name, long date, boolean isVideo, long size, int duration, String folderPath, String ext, boolean isActivity) {
        this.path = path;
        this.name = name;
        this.date = date;
        this.isVideo = isVideo;
        this.size = size;
        this.duration = duration;
        this.folderPath = folderPath;
        this.ext = ext;
        this.isActivity = isActivity;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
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

    public int getProgress() {
        return progress;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public boolean isActivity() {
        return isActivity;
    }

    public void setActivity(boolean activity) {
        isActivity = activity;
    }

    public ItemStateChangeListener getProgressControllerStateChangeListener() {
        return progressControllerStateChangeListener;
    }

    public void setProgressControllerStateChangeListener(ItemStateChangeListener progressControllerStateChangeListener) {
        this.progressControllerStateChangeListener = progressControllerStateChangeListener;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getOssMaterialLocation() {
        return ossMaterialLocation;
    }

    public void setOssMaterialLocation(String ossMaterialLocation) {
        this.ossMaterialLocation = ossMaterialLocation;
    }

    public String getOrderMaterialName() {
        return orderMaterialName;
    }

    public void setOrderMaterialName(String orderMaterialName) {
        this.orderMaterialName = orderMaterialName;
    }

    public PauseableUploadTask getTask() {
        return task;
    }

    public void setTask(PauseableUploadTask task) {
        this.task = task;
    }

    public ItemStateChangeListener getItemProgressListener() {
        return itemProgressListener;
    }

    public void setItemProgressListener(ItemStateChangeListener itemProgressListener) {
        this.itemProgressListener = itemProgressListener;
    }

    public boolean isEditble() {
        return isEditble;
    }

    public void setEditble(boolean editble) {
        isEditble = editble;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFilmName() {
        return filmName;
    }

    public void setFilmName(String filmName) {
        this.filmName = filmName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public TaskCallback getTaskCallback() {
        return taskCallback;
    }

    public void setTaskCallback(TaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    public int getUpdateState() {
        return updateState;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }

    /**
     * super.clone copies each field by value, so the listeners, task and taskCallback references
     * are shared with the original. Upload, completion, delete and activity state and the four
     * order strings are then reset, using empty strings rather than null. updateState and
     * isActivity take part in equals, so a clone of a bean whose updateState is not UPLOAD_NEW, or
     * whose isActivity is true, does not equal it. The class implements Cloneable, so super.clone
     * does not throw here; if it did, the method would return null.
     */
    @Override
    public MaterialBean clone() {
        MaterialBean mediaBean = null;
        try {
            mediaBean = (MaterialBean) super.clone();
            mediaBean.updateState = Constants.UPLOAD_NEW;
            mediaBean.isCompleted = false;
            mediaBean.isDelete = false;
            mediaBean.isActivity = false;
            mediaBean.ossMaterialLocation = "";
            mediaBean.orderNo = "";
            mediaBean.orderMaterialName = "";
            mediaBean.filmName = "";
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return mediaBean;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the parcel format. The Parcel constructor reads in the same
     * order, so a new field must be added at the same spot in both. For example, if isEditble were
     * written after isActivity but read before it, the two flags would swap. Each boolean is
     * written as byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeLong(this.date);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeLong(this.size);
        dest.writeInt(this.duration);
        dest.writeInt(this.updateState);
        dest.writeInt(this.position);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.progress);
        dest.writeInt(this.activityId);
        dest.writeByte(this.isCompleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
        dest.writeString(this.orderNo);
        dest.writeString(this.ossMaterialLocation);
        dest.writeByte(this.isEditble? (byte)1 : (byte) 0);
        dest.writeByte(this.isActivity ? (byte) 1 : (byte) 0);

        dest.writeString(this.filmName);
        dest.writeString(this.orderMaterialName);
        dest.writeString(this.folderPath);
        dest.writeString(this.ext);
        dest.writeInt(this.materialId);
    }

    /**
     * Reached through CREATOR; it reads each value in exactly the order writeToParcel wrote them.
     * Any nonzero byte counts as true. Fields never written, the listeners, task and taskCallback,
     * stay null.
     */
    protected MaterialBean(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
        this.date = in.readLong();
        this.isVideo = in.readByte() != 0;
        this.size = in.readLong();
        this.duration = in.readInt();
        this.updateState = in.readInt();
        this.position = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.progress = in.readInt();
        this.activityId = in.readInt();
        this.isCompleted = in.readByte() != 0;
        this.isDelete = in.readByte() != 0;
        this.orderNo = in.readString();
        this.ossMaterialLocation = in.readString();
        this.isEditble = in.readByte() != 0;
        this.isActivity = in.readByte() != 0;
        this.filmName = in.readString();
        this.orderMaterialName = in.readString();
        this.folderPath = in.readString();
        this.ext = in.readString();
        this.materialId = in.readInt();
    }

    /**
     * The public static CREATOR field that Android uses to rebuild beans, and arrays of them, from
     * a Parcel.
     */
    public static final Creator<MaterialBean> CREATOR = new Creator<MaterialBean>() {
        @Override
        public MaterialBean createFromParcel(Parcel source) {
            return new MaterialBean(source);
        }

        @Override
        public MaterialBean[] newArray(int size) {
            return new MaterialBean[size];
        }
    };

    /**
     * The getClass check means an instance of a subclass never equals a plain MaterialBean. Only
     * date, isVideo, size, path, duration, updateState, position, isSelected, isActivity and name
     * are compared, so two beans that differ only in progress, orderNo or materialId are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MaterialBean mediaBean = (MaterialBean) o;

        if (date != mediaBean.date) return false;
        if (isVideo != mediaBean.isVideo) return false;
        if (size != mediaBean.size) return false;
        if (path != null ? !path.equals(mediaBean.path) : mediaBean.path != null) return false;
        if (duration != mediaBean.duration) return false;
        if (updateState != mediaBean.updateState) return false;
        if (position != mediaBean.position) return false;
        if (isSelected != mediaBean.isSelected) return false;
        if (isActivity != mediaBean.isActivity) return false;
        return name != null ? name.equals(mediaBean.name) : mediaBean.name == null;

    }

    /**
     * Built with the usual multiply-by-31 pattern from path, name, date, isVideo, size, and a last
     * term that uses duration and size. equals compares all of these, so equal beans always hash
     * the same. A long is folded by XOR of its high and low halves: a date of 0x100000002 gives
     * (int)(0x100000002 ^ 1) = 3.
     */
    @Override
    public int hashCode() {
        int result = path != null ? path.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (int) (date ^ (date >>> 32));
        result = 31 * result + (isVideo ? 1 : 0);
        result = 31 * result + (int) (size ^ (size >>> 32));
        result = 31 * result + (int) (duration ^ (size >>> 32));
        return result;
    }

    /**
     * The arguments are reversed, so the larger date sorts first. With this.date 5 and
     * another.date 9, Long.compare(9, 5) returns 1, so this bean comes after. Equal dates compare
     * as 0 whatever the other fields hold.
     */
    @Override
    public int compareTo(MaterialBean another) {
        return Long.compare(another.getDate(), date);
    }

    /**
     * Prints every field, including the listener, task and callback references through their own
     * toString.
     */
    @Override
    public String toString() {
        return "MaterialBean{" +
                "path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", date=" + date +
                ", isVideo=" + isVideo +
                ", size=" + size +
                ", duration=" + duration +
                ", uploadState=" + updateState +
                ", isEditble=" + isEditble +
                ", progress=" + progress +
                ", orderNo='" + orderNo + '\'' +
                ", activityId=" + activityId +
                ", ossMaterialLocation='" + ossMaterialLocation + '\'' +
                ", orderMaterialName='" + orderMaterialName + '\'' +
                ", folderPath='" + folderPath + '\'' +
                ", ext='" + ext + '\'' +
                ", materialId=" + materialId +
                ", isActivity=" + isActivity +
                ", progressControllerStateChangeListener=" + progressControllerStateChangeListener +
                ", itemProgressListener=" + itemProgressListener +
                ", isCompleted=" + isCompleted +
                ", isDelete=" + isDelete +
                ", task=" + task +
                ", position=" + position +
                ", filmName='" + filmName + '\'' +
                ", isSelected=" + isSelected +
                ", taskCallback=" + taskCallback +
                '}';
    }
}
