/*
 * A Parcelable pair of one image URL and its position number, nested inside a PdfMessageBean so
 * the pages of an image material can travel inside a message and be rebuilt in order. The URL is
 * written as a string and then the index as an int, and they are read back in that same order.
 */
package com.xh.pdfmaterial.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageMessageBean implements Parcelable {
    //url
    private String imageUrl;
    //序号
    private int imageIndex;

    public ImageMessageBean(String imageUrl, int imageIndex) {
        this.imageUrl = imageUrl;
        this.imageIndex = imageIndex;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    @Override
    public String toString() {
        return "ImageMessageBean{" +
                "imageUrl='" + imageUrl + '\'' +
                ", imageIndex=" + imageIndex +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeInt(this.imageIndex);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, string first and then int;
     * changing the order on only one side would break every rebuilt bean.
     */
    protected ImageMessageBean(Parcel in) {
        this.imageUrl = in.readString();
        this.imageIndex = in.readInt();
    }

    /**
     * The Parcelable mechanism looks up this static CREATOR field to rebuild instances, and
     * PdfMessageBean passes it to createTypedArrayList to rebuild its page list.
     */
    public static final Creator<ImageMessageBean> CREATOR = new Creator<ImageMessageBean>() {
        @Override
        public ImageMessageBean createFromParcel(Parcel source) {
            return new ImageMessageBean(source);
        }

        @Override
        public ImageMessageBean[] newArray(int size) {
            return new ImageMessageBean[size];
        }
    };
}
