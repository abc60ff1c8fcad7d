/*
 * Carries one movie record's values (URLs, title, price, editor and edition details, a float star
 * value and two user flags) as a plain bean that can be passed between Android components through
 * a Parcel. writeToParcel flattens all eighteen fields, and the Parcel constructor reads them back
 * in the same sequence, so the two methods together define one format. CREATOR is what the
 * framework calls to run that constructor. The only getter with logic is getCategoryName, which
 * can change state when read.
 */
package com.calnoza.light.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MovieSimple implements Parcelable {

    private int id;
    private String demoUrl;
    private String title;
    /**
     * Like referencePeriod and isPraise, this is a boxed Integer so an absent value can stay null.
     * writeToParcel therefore stores it with writeValue, because writeInt would unbox null and
     * throw NullPointerException.
     */
    private Integer daysId;
    private String demoCoverPageUrl;
    private String referencePrice;
    private Integer referencePeriod;
    private String categoryName;
    private String sampleCategory;
    private int editorId;
    private String editorName;
    int editionId;
    private String editionName;
    private String editorAvatar;
    private float star;
    private String fileDuration;
    private int isCollect;
    private Integer isPraise;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDemoUrl() {
        return demoUrl;
    }

    public void setDemoUrl(String demoUrl) {
        this.demoUrl = demoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getDaysId() {
        return daysId;
    }

    public void setDaysId(Integer daysId) {
        this.daysId = daysId;
    }

    public String getDemoCoverPageUrl() {
        return demoCoverPageUrl;
    }

    public void setDemoCoverPageUrl(String demoCoverPageUrl) {
        this.demoCoverPageUrl = demoCoverPageUrl;
    }

    public String getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(String referencePrice) {
        this.referencePrice = referencePrice;
    }

    public Integer getReferencePeriod() {
        return referencePeriod;
    }

    public void setReferencePeriod(Integer referencePeriod) {
        this.referencePeriod = referencePeriod;
    }

    // Falls back to the sample category when no category name is set
    public String getCategoryName() {
        // The fallback is assigned into categoryName rather than only returned. After one call
        // with a null name, later setSampleCategory calls no longer change the result, and
        // writeToParcel writes the copied value. Example: sampleCategory "A" and categoryName
        // null; the first call stores and returns "A", and after setSampleCategory("B") it still
        // returns "A".
        if (categoryName == null) {
            categoryName = sampleCategory;
        }
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getEditorId() {
        return editorId;
    }

    public void setEditorId(int editorId) {
        this.editorId = editorId;
    }

    public String getEditorName() {
        return editorName;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public int getEditionId() {
        return editionId;
    }

    public void setEditionId(int editionId) {
        this.editionId = editionId;
    }

    public String getEditionName() {
        return editionName;
    }

    public void setEditionName(String editionName) {
        this.editionName = editionName;
    }

    public String getEditorAvatar() {
        return editorAvatar;
    }

    public void setEditorAvatar(String editorAvatar) {
        this.editorAvatar = editorAvatar;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(String fileDuration) {
        this.fileDuration = fileDuration;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public Integer getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Integer isPraise) {
        this.isPraise = isPraise;
    }

    public String getSampleCategory() {
        return sampleCategory;
    }

    public void setSampleCategory(String sampleCategory) {
        this.sampleCategory = sampleCategory;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened data holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format. Each value here must be read at the same position in
        // MovieSimple(Parcel), so adding, removing or reordering a field means changing both
        // methods together.
        dest.writeInt(this.id);
        dest.writeString(this.demoUrl);
        dest.writeString(this.title);
        // writeValue tags the value with its type and accepts null, which matches the readValue
        // call in the constructor.
        dest.writeValue(this.daysId);
        dest.writeString(this.demoCoverPageUrl);
        dest.writeString(this.referencePrice);
        dest.writeValue(this.referencePeriod);
        dest.writeString(this.categoryName);
        dest.writeString(this.sampleCategory);
        dest.writeInt(this.editorId);
        dest.writeString(this.editorName);
        dest.writeInt(this.editionId);
        dest.writeString(this.editionName);
        dest.writeString(this.editorAvatar);
        dest.writeFloat(this.star);
        dest.writeString(this.fileDuration);
        dest.writeInt(this.isCollect);
        dest.writeValue(this.isPraise);
    }

    public MovieSimple() {
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them; any mismatch makes later
     * reads pick up other fields' data.
     */
    protected MovieSimple(Parcel in) {
        this.id = in.readInt();
        this.demoUrl = in.readString();
        this.title = in.readString();
        // readValue returns Object. The cast holds because writeToParcel put an Integer or null at
        // this slot, and a written null comes back as null.
        this.daysId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.demoCoverPageUrl = in.readString();
        this.referencePrice = in.readString();
        this.referencePeriod = (Integer) in.readValue(Integer.class.getClassLoader());
        this.categoryName = in.readString();
        this.sampleCategory = in.readString();
        this.editorId = in.readInt();
        this.editorName = in.readString();
        this.editionId = in.readInt();
        this.editionName = in.readString();
        this.editorAvatar = in.readString();
        this.star = in.readFloat();
        this.fileDuration = in.readString();
        this.isCollect = in.readInt();
        this.isPraise = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The framework uses this hook to rebuild instances from a Parcel through the protected
     * constructor, and newArray to allocate typed arrays for parcelled lists.
     */
    public static final Parcelable.Creator<MovieSimple> CREATOR = new Parcelable.Creator<MovieSimple>() {
        @Override
        public MovieSimple createFromParcel(Parcel source) {
            return new MovieSimple(source);
        }

        @Override
        public MovieSimple[] newArray(int size) {
            return new MovieSimple[size];
        }
    };
}
