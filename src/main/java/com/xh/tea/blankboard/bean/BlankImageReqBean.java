/*
 * One image entry in a blank-board create request: image URL, position index, handwriting data,
 * input type and text content. It is Parcelable so that BlankCreateReqBean can write a typed list
 * of these entries. Each entry's fields are written and read in the same fixed order.
 */
package com.xh.tea.blankboard.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BlankImageReqBean implements Parcelable {

    private String imageUrl;
    private int index;
    private String handWriting;
    private int inputType;
    private String textContent;

    public BlankImageReqBean() {
    }

    /**
     * The short constructor leaves handWriting and textContent null and inputType 0. Consumers
     * must accept entries that have only an image and an index.
     */
    public BlankImageReqBean(String imageUrl, int index) {
        this.imageUrl = imageUrl;
        this.index = index;
    }

    /**
     * The full constructor carries both handwriting and typed text, so one entry can hold either
     * kind of input alongside its image.
     */
    public BlankImageReqBean(String imageUrl, int index, String handWriting, int inputType, String textContent) {
        this.imageUrl = imageUrl;
        this.index = index;
        this.handWriting = handWriting;
        this.inputType = inputType;
        this.textContent = textContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getHandWriting() {
        return handWriting;
    }

    public void setHandWriting(String handWriting) {
        this.handWriting = handWriting;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is string, int, string, int, string. The Parcel constructor below must read in
     * the same order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeInt(this.index);
        dest.writeString(this.handWriting);
        dest.writeInt(this.inputType);
        dest.writeString(this.textContent);
    }

    /**
     * Null strings written by writeString come back as null here, so unset handwriting or text
     * survives a round trip.
     */
    protected BlankImageReqBean(Parcel in) {
        this.imageUrl = in.readString();
        this.index = in.readInt();
        this.handWriting = in.readString();
        this.inputType = in.readInt();
        this.textContent = in.readString();
    }

    /**
     * BlankCreateReqBean's createTypedArrayList calls this creator to rebuild each entry of its
     * image list.
     */
    public static final Parcelable.Creator<BlankImageReqBean> CREATOR = new Parcelable.Creator<BlankImageReqBean>() {
        @Override
        public BlankImageReqBean createFromParcel(Parcel source) {
            return new BlankImageReqBean(source);
        }

        @Override
        public BlankImageReqBean[] newArray(int size) {
            return new BlankImageReqBean[size];
        }
    };

    @Override
    public String toString() {
        return "BlankImageReqBean{" +
                "imageUrl='" + imageUrl + '\'' +
                ", index=" + index +
                ", handWriting='" + handWriting + '\'' +
                ", inputType=" + inputType +
                ", textContent='" + textContent + '\'' +
                '}';
    }
}
