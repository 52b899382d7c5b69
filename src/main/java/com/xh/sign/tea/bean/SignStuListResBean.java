/*
 * Carries the state of a sign-in task as returned to the teacher side: signed and unsigned student
 * lists, per-class counts for multi-class rooms, greeting text, timing values, mode flags and
 * classroom detail. It is filled through setters and passed between Android components as a
 * Parcelable, and writeToParcel and the Parcel constructor keep the same field order. The finish
 * flag is not simply stored. Its getter checks the global classroom configuration, so offline
 * classes always read as finished.
 */
package com.xh.sign.tea.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.sign.common.bean.SimpleClassDetailDataBean;

import java.util.ArrayList;

public class SignStuListResBean implements Parcelable {

    public static final int SIGN_TYPE_CLASS_BEGIN = 1;//上课状态
    public static final int END_FEED_BACK_TYPE = 3;//结束反馈状态
    /**
     * Private and used by isCamera, where signMode 1 means camera mode.
     */
    private final static int SIGN_CAMERA_TYPE = 1; // 摄像头签到模式

    /**
     * 已签到学生信息
     */
    private ArrayList<StudentSignInfo> signedMembers;
    /**
     * 未签到学生信息
     */
    private ArrayList<StudentSignInfo> unSignMembers;
    private String greeting;
    private String curGreeting;
    /**
     * Callers read this through getIsFinish, which can replace the stored value.
     */
    private int isFinish;
    private int isSilent;
    /**
     * 签到类型的名称，这个名称由后台决定
     */
    private String signTypeName;
    /**
     * 签到任务类型，1：实时签到，2：倒计时签到
     */
    private int signType;
    /**
     * 签到的方式，0：普通模式，1：摄像头模式（保留）
     */
    private int signMode;
    /**
     * Starts at 1 for beans built with the no-arg constructor; the Parcel constructor overwrites
     * it with the value that was written.
     */
    private int isMusicOpen = 1;
    /**
     * 签到中的状态，0：已完成，1：签到中
     */
    private int teaStatus;
    /**
     * 还有多少时间后迟到
     */
    private long lateTime;
    /**
     * 还有多少时间签到结束
     */
    private long remainTime;
    /**
     * 多班级信息
     */
    private ArrayList<ClassSignInfoBean> classes;
    /**
     * 课堂模式 1:普通模式,3:直播模式,4：远播模式 2:中转模式
     */
    private int classMode;
    /**
     * 签到开始的时间
     */
    private long startTime;
    /**
     * 课堂详情属性
     */
    private SimpleClassDetailDataBean simpleClassroomTeaDetail;

    public SignStuListResBean() {
    }

    public ArrayList<StudentSignInfo> getSignedMembers() {
        return signedMembers;
    }

    public void setSignedMembers(ArrayList<StudentSignInfo> signedMembers) {
        this.signedMembers = signedMembers;
    }

    public SimpleClassDetailDataBean getSimpleClassroomTeaDetail() {
        return simpleClassroomTeaDetail;
    }

    public void setSimpleClassroomTeaDetail(SimpleClassDetailDataBean simpleClassroomTeaDetail) {
        this.simpleClassroomTeaDetail = simpleClassroomTeaDetail;
    }

    public ArrayList<StudentSignInfo> getUnSignMembers() {
        return unSignMembers;
    }

    public void setUnSignMembers(ArrayList<StudentSignInfo> unSignMembers) {
        this.unSignMembers = unSignMembers;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getCurGreeting() {
        return curGreeting;
    }

    public void setCurGreeting(String curGreeting) {
        this.curGreeting = curGreeting;
    }

    public int getIsFinish() {
        // Offline classes report FINISH whatever value was set. The result depends on the
        // classroom config singleton at the moment of the call, not when the bean was filled.
        if (ClassRoomConfig.getInstance().isOutLineClass()) {
            return SignTaskState.FINISH.getCode();
        }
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

    public int getSignMode() {
        return signMode;
    }

    public void setSignMode(int signMode) {
        this.signMode = signMode;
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

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public ArrayList<ClassSignInfoBean> getClasses() {
        return classes;
    }

    public void setClasses(ArrayList<ClassSignInfoBean> classes) {
        this.classes = classes;
    }

    public int getClassMode() {
        return classMode;
    }

    public void setClassMode(int classMode) {
        this.classMode = classMode;
    }

    public boolean isCamera() {
        // Example: signMode 1 gives true; 0 (normal) or any other value gives false.
        return signMode == SIGN_CAMERA_TYPE;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each element through its own writeToParcel, and the Parcel
        // constructor rebuilds the list with that element type's CREATOR.
        dest.writeTypedList(this.signedMembers);
        dest.writeTypedList(this.unSignMembers);
        dest.writeString(this.greeting);
        dest.writeString(this.curGreeting);
        // The raw isFinish is written rather than getIsFinish. A parceled copy therefore keeps the
        // set value, and the offline override applies again when the copy is read.
        dest.writeInt(this.isFinish);
        dest.writeInt(this.isSilent);
        dest.writeString(this.signTypeName);
        dest.writeInt(this.signType);
        dest.writeInt(this.signMode);
        dest.writeInt(this.isMusicOpen);
        dest.writeInt(this.teaStatus);
        dest.writeLong(this.lateTime);
        dest.writeLong(this.remainTime);
        dest.writeTypedList(this.classes);
        dest.writeInt(this.classMode);
        dest.writeLong(this.startTime);
        // The nested classroom detail is written with the same flags and read back using its own
        // class loader.
        dest.writeParcelable(this.simpleClassroomTeaDetail, flags);
    }


    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a new field must go in the
     * same position on both sides.
     */
    protected SignStuListResBean(Parcel in) {
        this.signedMembers = in.createTypedArrayList(StudentSignInfo.CREATOR);
        this.unSignMembers = in.createTypedArrayList(StudentSignInfo.CREATOR);
        this.greeting = in.readString();
        this.curGreeting = in.readString();
        this.isFinish = in.readInt();
        this.isSilent = in.readInt();
        this.signTypeName = in.readString();
        this.signType = in.readInt();
        this.signMode = in.readInt();
        this.isMusicOpen = in.readInt();
        this.teaStatus = in.readInt();
        this.lateTime = in.readLong();
        this.remainTime = in.readLong();
        this.classes = in.createTypedArrayList(ClassSignInfoBean.CREATOR);
        this.classMode = in.readInt();
        this.startTime = in.readLong();
        this.simpleClassroomTeaDetail = in.readParcelable(SimpleClassDetailDataBean.class.getClassLoader());
    }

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
