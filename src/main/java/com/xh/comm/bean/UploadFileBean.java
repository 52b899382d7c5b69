/*
 * Parcelable local answer file: page index and local path, fixed at construction, plus onlineUrl,
 * which stays null until setOnlineUrl runs after the upload.
 */
package com.xh.comm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local answer file (page index) to upload; onlineUrl is set after the upload.
 */
public class UploadFileBean implements Parcelable {
    private int index;
    private String localPath;
    private String onlineUrl;

    public UploadFileBean(int index, String localPath) {
        this.index = index;
        this.localPath = localPath;
    }

    public int getIndex() {
        return index;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is index, localPath, onlineUrl, and it must match the Parcel constructor. A null
        // onlineUrl is written as a null string and read back as null.
        dest.writeInt(this.index);
        dest.writeString(this.localPath);
        dest.writeString(this.onlineUrl);
    }

    protected UploadFileBean(Parcel in) {
        this.index = in.readInt();
        this.localPath = in.readString();
        this.onlineUrl = in.readString();
    }

    /**
     * Required public static CREATOR that Parcel uses to rebuild instances and arrays.
     */
    public static final Creator<UploadFileBean> CREATOR = new Creator<UploadFileBean>() {
        @Override
        public UploadFileBean createFromParcel(Parcel source) {
            return new UploadFileBean(source);
        }

        @Override
        public UploadFileBean[] newArray(int size) {
            return new UploadFileBean[size];
        }
    };
}
