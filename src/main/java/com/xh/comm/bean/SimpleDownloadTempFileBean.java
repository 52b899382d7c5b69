/*
 * Parcelable description of one student file to download. The constructor chosen sets fileType:
 * the page constructor fills only index, and the box constructor fills only the four box values.
 * Fields the chosen constructor does not set stay 0. localPath is the only value set later, once
 * the file is on disk. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.xh.comm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A temporary answer file of a student to download: fileType 0 = handwriting page index, 1 = the
 * keyboard text box at left/top with size right x bottom.
 */
public class SimpleDownloadTempFileBean implements Parcelable {
    private int fileType;
    private int index;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private String onlineUrl;
    private String localPath;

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

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Handwriting page: the box fields stay 0, so readers must use index.
     */
    public SimpleDownloadTempFileBean(int index, String onlineUrl) {
        this.fileType = 0;
        this.index = index;
        this.onlineUrl = onlineUrl;
    }

    /**
     * Text box: index stays 0, so readers must use the box.
     */
    public SimpleDownloadTempFileBean(int left, int top, int right, int bottom, String onlineUrl) {
        this.fileType = 1;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.onlineUrl = onlineUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six ints, then onlineUrl, then localPath. The Parcel constructor reads in this
        // same order, so swapping the two strings on one side only would silently exchange them.
        dest.writeInt(this.fileType);
        dest.writeInt(this.index);
        dest.writeInt(this.left);
        dest.writeInt(this.top);
        dest.writeInt(this.right);
        dest.writeInt(this.bottom);
        dest.writeString(this.onlineUrl);
        dest.writeString(this.localPath);
    }

    protected SimpleDownloadTempFileBean(Parcel in) {
        this.fileType = in.readInt();
        this.index = in.readInt();
        this.left = in.readInt();
        this.top = in.readInt();
        this.right = in.readInt();
        this.bottom = in.readInt();
        this.onlineUrl = in.readString();
        this.localPath = in.readString();
    }

    /**
     * Android finds this creator by the field name CREATOR, which is why the name and static
     * modifier must stay.
     */
    public static final Creator<SimpleDownloadTempFileBean> CREATOR = new Creator<SimpleDownloadTempFileBean>() {
        @Override
        public SimpleDownloadTempFileBean createFromParcel(Parcel source) {
            return new SimpleDownloadTempFileBean(source);
        }

        @Override
        public SimpleDownloadTempFileBean[] newArray(int size) {
            return new SimpleDownloadTempFileBean[size];
        }
    };
}
