/*
 * Pairs a url with a localPath and lets the pair pass through Android Parcels. The url is written
 * and read before localPath, and both sides must keep that order.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

public class FileUrlEntity implements Parcelable {

    public FileUrlEntity( String url,String localPath) {
        this.url = url;
        this.localPath = localPath;
    }

    public FileUrlEntity() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: url first, then localPath.
        dest.writeString(this.url);
        dest.writeString(this.localPath);
    }

    /**
     * Called only through CREATOR. It reads the two strings in the order they were written.
     */
    protected FileUrlEntity(Parcel in) {
        this.url = in.readString();
        this.localPath = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object from
     * a Parcel.
     */
    public static final Creator<FileUrlEntity> CREATOR = new Creator<FileUrlEntity>() {
        @Override
        public FileUrlEntity createFromParcel(Parcel source) {
            return new FileUrlEntity(source);
        }

        @Override
        public FileUrlEntity[] newArray(int size) {
            return new FileUrlEntity[size];
        }
    };

    /**
     * Returns 0 because the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    private String url;
    private String localPath;

    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getLocalPath() {
        return this.localPath;
    }
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

}
