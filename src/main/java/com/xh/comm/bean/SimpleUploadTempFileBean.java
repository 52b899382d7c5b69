/*
 * Parcelable description of one answer file to upload. The caller passes fileType and the page
 * index, and optionally a box; the box fields stay 0 with the short constructor. onlineUrl is null
 * until setOnlineUrl records the uploaded address. Fields cross the parcel as six ints followed by
 * localPath and onlineUrl, in that order.
 */
package com.xh.comm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A temporary answer file to upload: fileType 0 handwriting, 1 keyboard text, 2 picture; a box at
 * left/top with size right x bottom; onlineUrl is set after the upload.
 */
public class SimpleUploadTempFileBean implements Parcelable {
    private int fileType;
    private int index;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private String localPath;
    private String onlineUrl;

    /**
     * For files without a box: left, top, right and bottom stay 0.
     */
    public SimpleUploadTempFileBean(int fileType, int index, String localPath) {
        this.fileType = fileType;
        this.index = index;
        this.localPath = localPath;
    }

    public SimpleUploadTempFileBean(int fileType, int index, int left, int top, int right, int bottom, String localPath) {
        this.fileType = fileType;
        this.index = index;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.localPath = localPath;
    }

    public int getFileType() {
        return fileType;
    }

    public int getIndex() {
        return index;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    /**
     * Set after the upload; until then, the parcel carries a null string, which readString returns
     * as null.
     */
    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fileType);
        dest.writeInt(this.index);
        dest.writeInt(this.left);
        dest.writeInt(this.top);
        dest.writeInt(this.right);
        dest.writeInt(this.bottom);
        // The string order here is localPath then onlineUrl, the reverse of
        // SimpleDownloadTempFileBean, and the Parcel constructor must match it.
        dest.writeString(this.localPath);
        dest.writeString(this.onlineUrl);
    }

    protected SimpleUploadTempFileBean(Parcel in) {
        this.fileType = in.readInt();
        this.index = in.readInt();
        this.left = in.readInt();
        this.top = in.readInt();
        this.right = in.readInt();
        this.bottom = in.readInt();
        this.localPath = in.readString();
        this.onlineUrl = in.readString();
    }

    /**
     * Must be a public static field named CREATOR so that Parcel can rebuild the object.
     */
    public static final Creator<SimpleUploadTempFileBean> CREATOR = new Creator<SimpleUploadTempFileBean>() {
        @Override
        public SimpleUploadTempFileBean createFromParcel(Parcel source) {
            return new SimpleUploadTempFileBean(source);
        }

        @Override
        public SimpleUploadTempFileBean[] newArray(int size) {
            return new SimpleUploadTempFileBean[size];
        }
    };
}
