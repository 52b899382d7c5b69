/*
 * Holds one student's reply result: the student id, a final score, a thumbnail URL and a list of
 * stroke file beans. It is passed as a Parcel, and the nested list is written and read through
 * SendReplyStrokesFileBean's own parceling.
 */
package com.xh.comm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SendReplyInfoBean implements Parcelable {


    /**
     * 学生id
     */
    private int stuId;

    /**
     * 截图地址
     */
    private String thumbnailUrl;


    private int finalScore;

    private List<SendReplyStrokesFileBean> strokesFileBeanList;

    /**
     * Takes the id, score and URL in that order, which differs from the field declaration order.
     * The stroke list stays null until setStrokesFileBeanList is called.
     */
    public SendReplyInfoBean(int stuId, int finalScore, String thumbnailUrl) {
        this.stuId = stuId;
        this.finalScore = finalScore;
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }


    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getFinalScore() {
        return finalScore;
    }

    public void setFinalScore(int finalScore) {
        this.finalScore = finalScore;
    }

    public List<SendReplyStrokesFileBean> getStrokesFileBeanList() {
        return strokesFileBeanList;
    }

    public void setStrokesFileBeanList(List<SendReplyStrokesFileBean> strokesFileBeanList) {
        this.strokesFileBeanList = strokesFileBeanList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two ints and a string before the list. The Parcel constructor must keep this
        // order.
        dest.writeInt(this.stuId);
        dest.writeInt(this.finalScore);
        dest.writeString(this.thumbnailUrl);
        // Writes each element with its own writeToParcel. A null list is recorded as null and read
        // back as null.
        dest.writeTypedList(this.strokesFileBeanList);
    }

    protected SendReplyInfoBean(Parcel in) {
        this.stuId = in.readInt();
        this.finalScore = in.readInt();
        this.thumbnailUrl = in.readString();
        // Rebuilds the list with the element class's CREATOR, reading after the int, int and
        // string in the order they were written.
        this.strokesFileBeanList = in.createTypedArrayList(SendReplyStrokesFileBean.CREATOR);
    }

    public static final Parcelable.Creator<SendReplyInfoBean> CREATOR = new Parcelable.Creator<SendReplyInfoBean>() {
        @Override
        public SendReplyInfoBean createFromParcel(Parcel source) {
            return new SendReplyInfoBean(source);
        }

        @Override
        public SendReplyInfoBean[] newArray(int size) {
            return new SendReplyInfoBean[size];
        }
    };
}
