/*
 * Parcelable state of a sign session. It holds greeting texts, int flags for finish, sign, silence
 * and music, the sign type and its name, classroom and signed student counts, teacher status, sign
 * and class modes, and a remaining time. Setters fill it, and isCamera derives one answer from
 * signMode. writeToParcel and the Parcel constructor move the fields in one fixed order that both
 * must share.
 */
package com.xh.sign.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignStateInfo implements Parcelable{
    public static final int START_SIGN_TYPE=1;
    public static final int END_FEED_BACK_TYPE=3;
    /**
     * Only isCamera reads this private code, and it compares it with signMode, not signType, even
     * though START_SIGN_TYPE has the same value.
     */
    private static final int SIGN_CAMERA_TYPE=1;

    private String curGreeting;
    private String greeting;
    /**
     * isFinish, isSign, isSilent and isMusicOpen are ints, not booleans, so callers must compare
     * them with numbers themselves; no helper here reads them as flags.
     */
    private int isFinish;
    private int isSign;
    private int isSilent;
    private String signTypeName;
    private int signType;
    private int classroomStuCnt;
    private int signedStuCnt;
    private  int isMusicOpen;
    private boolean delay;
    private int teaStatus;
    private int signMode;
    private int classMode;

    /**
     * remainTime is a long and goes through writeLong and readLong, so its range is wider than the
     * int fields.
     */
    private long remainTime;

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    public int getIsMusicOpen() {
        return isMusicOpen;
    }

    public void setIsMusicOpen(int isMusicOpen) {
        this.isMusicOpen = isMusicOpen;
    }

    public String getCurGreeting() {
        return curGreeting;
    }

    public void setCurGreeting(String curGreeting) {
        this.curGreeting = curGreeting;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getIsSilent() {
        return isSilent;
    }

    public void setIsSilent(int isSilent) {
        this.isSilent = isSilent;
    }

    public String getSignTypeName() {
        return signTypeName;
    }

    public void setSignTypeName(String signTypeName) {
        this.signTypeName = signTypeName;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getClassroomStuCnt() {
        return classroomStuCnt;
    }

    public void setClassroomStuCnt(int classroomStuCnt) {
        this.classroomStuCnt = classroomStuCnt;
    }

    public int getSignedStuCnt() {
        return signedStuCnt;
    }

    public void setSignedStuCnt(int signedStuCnt) {
        this.signedStuCnt = signedStuCnt;
    }

    public int getTeaStatus() {
        return teaStatus;
    }

    public void setTeaStatus(int teaStatus) {
        this.teaStatus = teaStatus;
    }

    /**
     * Returns true only when signMode equals 1. For example, signMode 2 or the default 0 gives
     * false, so a freshly built object is never in camera mode.
     */
    public boolean isCamera(){
        return signMode==SIGN_CAMERA_TYPE;
    }
    public int getSignMode() {
        return signMode;
    }

    public void setSignMode(int signMode) {
        this.signMode = signMode;
    }

    public int getClassMode() {
        return classMode;
    }

    public void setClassMode(int classMode) {
        this.classMode = classMode;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out as two strings, three ints, a string, seven ints, then a long; any change here
     * must be made at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.curGreeting);
        dest.writeString(this.greeting);
        dest.writeInt(this.isFinish);
        dest.writeInt(this.isSign);
        dest.writeInt(this.isSilent);
        dest.writeString(this.signTypeName);
        dest.writeInt(this.signType);
        dest.writeInt(this.classroomStuCnt);
        dest.writeInt(this.signedStuCnt);
        dest.writeInt(this.isMusicOpen);
        dest.writeInt(this.teaStatus);
        dest.writeInt(this.signMode);
        dest.writeInt(this.classMode);
        dest.writeLong(this.remainTime);
    }

    public SignStateInfo() {
    }

    /**
     * Reads mirror writeToParcel step by step. Parcel data carries no field names, so reading an
     * int where a string was written would misalign every field after it.
     */
    protected SignStateInfo(Parcel in) {
        this.curGreeting = in.readString();
        this.greeting = in.readString();
        this.isFinish = in.readInt();
        this.isSign = in.readInt();
        this.isSilent = in.readInt();
        this.signTypeName = in.readString();
        this.signType = in.readInt();
        this.classroomStuCnt = in.readInt();
        this.signedStuCnt = in.readInt();
        this.isMusicOpen = in.readInt();
        this.teaStatus = in.readInt();
        this.signMode = in.readInt();
        this.classMode = in.readInt();
        this.remainTime = in.readLong();
    }

    /**
     * CREATOR is the static entry Android looks up to rebuild this class from a parcel or to
     * allocate arrays of it.
     */
    public static final Creator<SignStateInfo> CREATOR = new Creator<SignStateInfo>() {
        @Override
        public SignStateInfo createFromParcel(Parcel source) {
            return new SignStateInfo(source);
        }

        @Override
        public SignStateInfo[] newArray(int size) {
            return new SignStateInfo[size];
        }
    };
}
