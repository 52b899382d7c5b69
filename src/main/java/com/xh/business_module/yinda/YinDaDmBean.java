/*
 * Holds one student's audio-answer entry for the desktop view: the student id and name, an int
 * status code, the audio address and a duration, with plain accessors. Codes 3, 4 and 5 count as
 * finished, and isAnswerAbandon, isAnswerInvalid and isAnswerCompleted each test exactly one of
 * them.
 */
package com.xh.business_module.yinda;

/**
 * @desc 音答桌面内容实体类
 */
public class YinDaDmBean {
    /**
     * mStuId : 学生id
     * mStatus : 作答状态
     * mVoiceUrl : 音频地址
     * mStuName : 学生名称
     * mTime : 时长
     */
    public int mStuId;
    public int mStatus;
    public String mVoiceUrl;
    public String mStuName;
    /**
     * Duration is kept as a bare int; no unit is set or converted here.
     */
    public int mTime;

    public int getStuId() {
        return mStuId;
    }

    public void setStuId(int mStuId) {
        this.mStuId = mStuId;
    }

    /**
     * 已完成状态为 3、4、5
     * @return status
     */
    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public String getVoiceUrl() {
        return mVoiceUrl;
    }

    public void setVoiceUrl(String mVoiceUrl) {
        this.mVoiceUrl = mVoiceUrl;
    }

    public String getStuName() {
        return mStuName;
    }

    public void setStuName(String mStuName) {
        this.mStuName = mStuName;
    }

    public int getTime() {
        return mTime;
    }

    public void setTime(int mTime) {
        this.mTime = mTime;
    }

    /**
     * 是不是已完成状态
     * @return 是不是已完成状态
     */
    public boolean isComplete(){
        // True for any of the three finished codes, so a status of 4 passes here even though
        // isAnswerCompleted, which accepts only 5, returns false for it.
        return mStatus==3||mStatus==4||mStatus==5;
    }

    public boolean isAnswerCompleted(){
        return mStatus == 5;
    }
    public boolean isAnswerAbandon(){
        return mStatus == 3;
    }
    public boolean isAnswerInvalid(){
        return mStatus == 4;
    }

    @Override
    public String toString() {
        return "YinDaDmBean{" +
                "mStuId=" + mStuId +
                ", mStatus=" + mStatus +
                ", mVoiceUrl='" + mVoiceUrl + '\'' +
                ", mStuName='" + mStuName + '\'' +
                ", mTime=" + mTime +
                '}';
    }
}
