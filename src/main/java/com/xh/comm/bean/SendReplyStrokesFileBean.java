/*
 * Carries one stroke reply for a student, with a reply index, a time value and the reply string.
 * Instances cross component boundaries as Parcels and also appear as elements of
 * SendReplyInfoBean's typed list.
 */
package com.xh.comm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SendReplyStrokesFileBean implements Parcelable {

    /**
     * 学生id
     */
    private int stuId;
    /**
     * 结果回复的索引
     */
    private int index;

    private long time;

    private String reply;


    public SendReplyStrokesFileBean(int stuId, int index, long time, String reply) {
        this.stuId = stuId;
        this.index = index;
        this.time = time;
        this.reply = reply;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order int, int, long, string. The Parcel constructor mirrors this order,
        // and any mismatch would shift every later field.
        dest.writeInt(this.stuId);
        dest.writeInt(this.index);
        dest.writeLong(this.time);
        dest.writeString(this.reply);
    }

    /**
     * Called through CREATOR, including when SendReplyInfoBean reads its typed list.
     */
    protected SendReplyStrokesFileBean(Parcel in) {
        this.stuId = in.readInt();
        this.index = in.readInt();
        this.time = in.readLong();
        this.reply = in.readString();
    }

    public static final Parcelable.Creator<SendReplyStrokesFileBean> CREATOR = new Parcelable.Creator<SendReplyStrokesFileBean>() {
        @Override
        public SendReplyStrokesFileBean createFromParcel(Parcel source) {
            return new SendReplyStrokesFileBean(source);
        }

        @Override
        public SendReplyStrokesFileBean[] newArray(int size) {
            // Returns an array of the given size with every slot null, for the platform to fill.
            return new SendReplyStrokesFileBean[size];
        }
    };
}
