/*
 * Carries the sign-in roster and session state for a class: the member list, greetings, silent and
 * music flags, sign scene, teacher status and lateness. Fields are filled through setters or
 * restored from a Parcel. writeToParcel and the Parcel constructor must walk the fields in exactly
 * the same order, because a Parcel is read by position. The member list is parcelled through
 * StudentSignInfo.CREATOR, so changing that class's parcel layout also changes this one.
 */
package com.xh.online_module.tea.sign.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SignStuListResBean implements Parcelable {
    /**
     * May be null; writeTypedList then records a null marker, and createTypedArrayList restores
     * null rather than an empty list.
     */
    private ArrayList<StudentSignInfo> members;
    private String greeting;//标语
    private String curGreeting;//客户端显示的寒暄
    private int isFinish;
    private int isSilent;//是否是课堂静默模式，1静默
    private String signTypeName;//点名场景名字，比如暑期物理课，进行中
    private int signType;//1点到、2中场休息、3课后反馈
    /**
     * Starts at 1, so an object whose flag is never set reads as music on; the other ints default
     * to 0.
     */
    private int isMusicOpen = 1; //表示音乐是否开启，0音乐未开启，1已开启
    private int teaStatus;//老师点到状态，1老师未签到, 2老师已签到未上传通话质量, 3老师签到并上传通话质量 4已下课
    private long lateTime;//上课延迟时间

    public SignStuListResBean() {
    }

    public ArrayList<StudentSignInfo> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<StudentSignInfo> members) {
        this.members = members;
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

    public String getCurGreeting() {
        return curGreeting;
    }

    public void setCurGreeting(String curGreeting) {
        this.curGreeting = curGreeting;
    }

    public int getIsMusicOpen() {
        return isMusicOpen;
    }

    public void setIsMusicOpen(int isMusicOpen) {
        this.isMusicOpen = isMusicOpen;
    }

    public int getTeaStatus() {
        return teaStatus;
    }

    public void setTeaStatus(int teaStatus) {
        this.teaStatus = teaStatus;
    }

    public long getLateTime() {
        return lateTime;
    }

    public void setLateTime(long lateTime) {
        this.lateTime = lateTime;
    }

    @Override
    public String toString() {
        return "SignStuListResBean{" +
                "members=" + members +
                ", greeting='" + greeting + '\'' +
                ", curGreeting='" + curGreeting + '\'' +
                ", isFinish=" + isFinish +
                ", isSilent=" + isSilent +
                ", signTypeName='" + signTypeName + '\'' +
                ", signType=" + signType +
                ", isMusicOpen=" + isMusicOpen +
                ", teaStatus=" + teaStatus +
                ", lateTime=" + lateTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.members);
        dest.writeString(this.greeting);
        dest.writeString(this.curGreeting);
        dest.writeInt(this.isFinish);
        dest.writeInt(this.isSilent);
        dest.writeString(this.signTypeName);
        dest.writeInt(this.signType);
        dest.writeInt(this.isMusicOpen);
        dest.writeInt(this.teaStatus);
        dest.writeLong(this.lateTime);
    }

    protected SignStuListResBean(Parcel in) {
        // Reads in the order writeToParcel wrote; each list entry is rebuilt by
        // StudentSignInfo.CREATOR.
        this.members = in.createTypedArrayList(StudentSignInfo.CREATOR);
        this.greeting = in.readString();
        this.curGreeting = in.readString();
        this.isFinish = in.readInt();
        this.isSilent = in.readInt();
        this.signTypeName = in.readString();
        this.signType = in.readInt();
        this.isMusicOpen = in.readInt();
        this.teaStatus = in.readInt();
        this.lateTime = in.readLong();
    }

    /**
     * Lets Android rebuild instances from a Parcel, for example when this bean is passed in an
     * Intent or a Bundle.
     */
    public static final Parcelable.Creator<SignStuListResBean> CREATOR = new Parcelable.Creator<SignStuListResBean>() {
        @Override
        public SignStuListResBean createFromParcel(Parcel source) {
            return new SignStuListResBean(source);
        }

        @Override
        public SignStuListResBean[] newArray(int size) {
            return new SignStuListResBean[size];
        }
    };
}
