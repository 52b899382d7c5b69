/*
 * Holds the sign-in state of a class: two greeting texts, several int flags, the sign type as code
 * and name, the class's student count and signed-in count, and the teacher status. Every field
 * goes through Android Parcel in a fixed order of eleven values, written by writeToParcel and read
 * back by the Parcel constructor. The flags are ints, not booleans, so they pass through
 * writeInt/readInt unchanged. The class only stores values and applies no checks, so any value the
 * sender sets, including nulls for the strings, comes back as it was.
 */
package com.xh.online_module.stu.sign.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignStateInfo implements Parcelable {
    private String curGreeting;
    private String greeting;
    /**
     * isFinish and isSign, like isSilent and isMusicOpen below, are int values; this class applies
     * no range to them.
     */
    private int isFinish;
    private int isSign;
    //是否为静音
    private int isSilent;
    //考勤类型名称
    private String signTypeName;
    /**
     * Numeric sign type, stored next to its display name signTypeName; nothing here keeps the two
     * in step.
     */
    private int signType;
    //课堂学生数
    private int classroomStuCnt;
    //已签到学生数
    private int signedStuCnt;
    //是否打开音效
    private int isMusicOpen;
    //课堂状态
    private int teaStatus;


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
    /**
     * The two student counts are independent fields; nothing here keeps signedStuCnt at or below
     * classroomStuCnt.
     */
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
     * Prints all eleven fields, quoting the string ones, which helps when logging a received
     * state.
     */
    @Override
    public String toString() {
        return "SignStateInfo{" +
                "curGreeting='" + curGreeting + '\'' +
                ", greeting='" + greeting + '\'' +
                ", isFinish=" + isFinish +
                ", isSign=" + isSign +
                ", isSilent=" + isSilent +
                ", signTypeName='" + signTypeName + '\'' +
                ", signType=" + signType +
                ", classroomStuCnt=" + classroomStuCnt +
                ", signedStuCnt=" + signedStuCnt +
                ", isMusicOpen=" + isMusicOpen +
                ", teaStatus=" + teaStatus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these eleven writes is the wire format; a field added here must be read at
        // the same position in the Parcel constructor. If a new int were written after isFinish
        // but not read, its value would land in isSign and every later field would shift by one.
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
    }

    public SignStateInfo() {
    }

    /**
     * Reads the eleven values in exactly the order writeToParcel wrote them.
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
    }

    /**
     * Parcel uses this CREATOR to rebuild SignStateInfo objects and arrays.
     */
    public static final Parcelable.Creator<SignStateInfo> CREATOR = new Parcelable.Creator<SignStateInfo>() {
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
