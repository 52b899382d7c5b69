/*
 * Holds one asked question's image URLs plus its index, and can travel between Android components
 * inside a Parcel. It can be filled in two ways: the four-argument constructor sets every field at
 * once, or the file-position constructor sets the index and routes a single uploaded URL through
 * setOnlineFileUrl, which the caller can invoke again for the other file. The Parcel write and
 * read paths must keep the same field order: index, thumbnail, image, handwriting.
 */
package com.xh.new_wenda.stu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AskQuestionDetailBean implements Parcelable{
    private int index;
    private String thumbnailUrl;
    private String image;
    private String handWritingUrl;

    public AskQuestionDetailBean(int index, String thumbnailUrl, String image, String handWritingUrl) {
        this.index = index;
        this.thumbnailUrl = thumbnailUrl;
        this.image = image;
        this.handWritingUrl = handWritingUrl;
    }

    /**
     * @param filePosition 表示这是第几个文件
     */
    public AskQuestionDetailBean(int index, int filePosition, String onlineFileUrl) {
        this.index = index;
        // Only one URL slot is filled here, and the others stay null until setOnlineFileUrl runs
        // again with the other position, for example position 1 first and then position 2.
        setOnlineFileUrl(filePosition, onlineFileUrl);
    }

    // 第1个文件作为图片和缩略图, 第2个文件作为笔迹
     public void setOnlineFileUrl(int filePosition, String onlineFileUrl) {
        // Positions are 1-based. Any value other than 1 or 2, such as 0 or 3, leaves every field
        // unchanged without any error.
        if(filePosition == 1){
            thumbnailUrl = onlineFileUrl;
            image = onlineFileUrl;
        } else if(filePosition == 2){
            handWritingUrl = onlineFileUrl;
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getHandWritingUrl() {
        return handWritingUrl;
    }

    public void setHandWritingUrl(String handWritingUrl) {
        this.handWritingUrl = handWritingUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the protected Parcel constructor, so a new field has
        // to be added at the same position in both places.
        dest.writeInt(this.index);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.image);
        dest.writeString(this.handWritingUrl);
    }

    protected AskQuestionDetailBean(Parcel in) {
        // Reads fields back in the order writeToParcel wrote them, and writeString/readString
        // carry null URLs through unchanged.
        this.index = in.readInt();
        this.thumbnailUrl = in.readString();
        this.image = in.readString();
        this.handWritingUrl = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances, and it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<AskQuestionDetailBean> CREATOR = new Parcelable.Creator<AskQuestionDetailBean>() {
        @Override
        public AskQuestionDetailBean createFromParcel(Parcel source) {
            return new AskQuestionDetailBean(source);
        }

        @Override
        public AskQuestionDetailBean[] newArray(int size) {
            return new AskQuestionDetailBean[size];
        }
    };

    @Override
    public String toString() {
        return "AskQuestionDetailBean{" +
                "index=" + index +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", image='" + image + '\'' +
                ", handWritingUrl='" + handWritingUrl + '\'' +
                '}';
    }
}
