/*
 * Pairs a task id with a cover list kept as one JSON string, and lets it pass through Android
 * Parcels. writeToParcel writes taskId and then coverListJson, and the Parcel constructor reads
 * them back in that same order. A field added later must go in at the same position on both sides,
 * or the values are read into the wrong fields.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

public class CoverListEntity implements Parcelable {

    public CoverListEntity(String taskId, String coverListJson) {
        this.taskId = taskId;
        this.coverListJson = coverListJson;
    }

    public CoverListEntity() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeString(this.taskId);
        dest.writeString(this.coverListJson);
    }

    /**
     * Called only through CREATOR. It reads the strings in the order writeToParcel wrote them.
     */
    protected CoverListEntity(Parcel in) {
        this.taskId = in.readString();
        this.coverListJson = in.readString();
    }

    /**
     * Android looks up this public static field, by the name CREATOR, to rebuild objects and
     * arrays of this class from a Parcel.
     */
    public static final Creator<CoverListEntity> CREATOR = new Creator<CoverListEntity>() {
        @Override
        public CoverListEntity createFromParcel(Parcel source) {
            return new CoverListEntity(source);
        }

        @Override
        public CoverListEntity[] newArray(int size) {
            return new CoverListEntity[size];
        }
    };

    /**
     * Returns 0 because the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    private String taskId;
    private String coverListJson;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCoverListJson() {
        return coverListJson;
    }

    public void setCoverListJson(String coverListJson) {
        this.coverListJson = coverListJson;
    }
}
