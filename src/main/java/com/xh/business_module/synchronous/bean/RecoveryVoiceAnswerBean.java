/*
 * Parcelable record used to restore a student's voice answers for a task: task id, student id, an
 * int status and a list of VoiceItemBean entries. It is filled through setters after the
 * no-argument constructor and can be rebuilt from a Parcel whose read order mirrors writeToParcel.
 */
package com.xh.business_module.synchronous.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecoveryVoiceAnswerBean implements Parcelable {
    private String taskId;
    private int stuId;
    private int mStatus;
    private List<VoiceItemBean> voiceInfoList;

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * Returns the stored list as is, which may be null, so callers must check it before iterating.
     */
    public List<VoiceItemBean> getVoiceInfoList() {
        return voiceInfoList;
    }

    public void setVoiceInfoList(List<VoiceItemBean> voiceInfoList) {
        this.voiceInfoList = voiceInfoList;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        return "RecoveryVoiceAnswerBean{" +
                "taskId='" + taskId + '\'' +
                ", stuId=" + stuId +
                ", mStatus=" + mStatus +
                ", voiceInfoList=" + voiceInfoList +
                '}';
    }

    // 按这样的顺序写
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is taskId, stuId, status, then the typed list; the Parcel constructor reads them
        // in that same sequence.
        dest.writeString(this.taskId);
        dest.writeInt(this.stuId);
        dest.writeInt(this.mStatus);
        dest.writeTypedList(this.voiceInfoList);
    }

    /**
     * All fields start at defaults (null id and list, 0 ids and status) until the setters run.
     */
    public RecoveryVoiceAnswerBean() {
    }

    // 按同样的顺序读
    protected RecoveryVoiceAnswerBean(Parcel in) {
        this.taskId = in.readString();
        this.stuId = in.readInt();
        this.mStatus = in.readInt();
        // Relies on VoiceItemBean.CREATOR to rebuild each entry; a list written as null reads back
        // as null, not as an empty list.
        this.voiceInfoList = in.createTypedArrayList(VoiceItemBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework finds this static CREATOR by name when unparcelling.
     */
    public static final Parcelable.Creator<RecoveryVoiceAnswerBean> CREATOR = new Parcelable.Creator<RecoveryVoiceAnswerBean>() {
        @Override
        public RecoveryVoiceAnswerBean createFromParcel(Parcel source) {
            return new RecoveryVoiceAnswerBean(source);
        }

        @Override
        public RecoveryVoiceAnswerBean[] newArray(int size) {
            return new RecoveryVoiceAnswerBean[size];
        }
    };
}
