/*
 * Describes one student voice entry, made of a status, a student name and id, a voice URL and a
 * time value, and makes it passable between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the five fields in the same order, and that shared order is the
 * only thing linking them.
 */
package com.xh.business_module.synchronous.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceItemBean implements Parcelable {

    private int mStatus;
    private String stuName;
    private int stuId;
    private String voiceUrl;
    private long time;

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }


    @Override
    public String toString() {
        return "VoiceItemBean{" + "mStatus=" + mStatus + ", stuName='" + stuName + '\'' + ", stuId=" + stuId + ", voiceUrl='" + voiceUrl + '\'' + ", time=" + time + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, string, int, string, long. The Parcel constructor must read the same
        // sequence, or values land in the wrong fields.
        dest.writeInt(this.mStatus);
        dest.writeString(this.stuName);
        dest.writeInt(this.stuId);
        dest.writeString(this.voiceUrl);
        dest.writeLong(this.time);
    }

    /**
     * Leaves status, id and time at 0 and the strings null until setters run.
     */
    public VoiceItemBean() {
    }

    protected VoiceItemBean(Parcel in) {
        this.mStatus = in.readInt();
        this.stuName = in.readString();
        this.stuId = in.readInt();
        this.voiceUrl = in.readString();
        this.time = in.readLong();
    }

    /**
     * Android looks up this field by name when it rebuilds VoiceItemBean from a Parcel.
     */
    public static final Creator<VoiceItemBean> CREATOR = new Creator<VoiceItemBean>() {
        @Override
        public VoiceItemBean createFromParcel(Parcel source) {
            return new VoiceItemBean(source);
        }

        @Override
        public VoiceItemBean[] newArray(int size) {
            return new VoiceItemBean[size];
        }
    };
}
