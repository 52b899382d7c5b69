/*
 * Describes one roster entry that is both a student's sign state and a chat-style line: name, id,
 * sign and verify flags, voice quality, a type that picks a sign-in notice or spoken content, and
 * class-wide counts. It is Parcelable so it can travel inside SignStuListResBean. It is also a
 * MultiItemEntity whose item type is its sign flag, so a multi-type adapter can give signed and
 * unsigned students different rows.
 */
package com.xh.online_module.tea.sign.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StudentSignInfo implements Parcelable, MultiItemEntity {
    /**
     * Sign flag values; they double as adapter item types through getItemType.
     */
    public static final int SIGN_STATUS_NOT_SIGNED = 0;
    public static final int SIGN_STATUS_SIGNED = 1;

    protected String userName;
    protected int userId;
    private int isSign;
    private int isVerify;//是否认证过，0未认证，1已认证
    private int volumeQuality;//音量质量，状态：1通话质量佳、2通话质量一般、3通话质量差、4通话断开，0说明用户未开启语音广播
    private int type;//type为1时,说话，为0时为签到提示
    private String content;//content是说话的内容
    private int classroomStuCnt;//课堂学生总人数
    private int signedStuCnt;//课堂已点到数

    /**
     * Builds display text from type. Type 0 gives the name plus a sign-in success suffix, so
     * userName "X" yields "X签到成功~". Type 1 gives the name, a colon, two spaces and the content,
     * e.g. "X:  hello". Any other type gives an empty string. A null name or content is
     * concatenated as "null".
     */
    public String getShowContent() {
        String content = "";
        if (this.type == 0) {
            content = this.userName + "签到成功~";
        } else if (type == 1) {
            content = this.userName + ":  " + this.content;
        }
        return content;
    }

    public StudentSignInfo() {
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

    /**
     * Sets only the name, sign flag and voice quality. userId, isVerify, type, content and the
     * counts stay 0 or null, so getShowContent treats such an entry as a type 0 sign-in notice.
     */
    public StudentSignInfo(String userName, int isSign, int volumeQuality) {
        this.userName = userName;
        this.isSign = isSign;
        this.volumeQuality = volumeQuality;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getVolumeQuality() {
        return volumeQuality;
    }

    public void setVolumeQuality(int volumeQuality) {
        this.volumeQuality = volumeQuality;
    }

    @Override
    public String toString() {
        return "StudentSignInfo{" +
                "userName='" + userName + '\'' +
                ", userId=" + userId +
                ", isSign=" + isSign +
                ", isVerify=" + isVerify +
                ", volumeQuality=" + volumeQuality +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", classroomStuCnt=" + classroomStuCnt +
                ", signedStuCnt=" + signedStuCnt +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeInt(this.userId);
        dest.writeInt(this.isSign);
        dest.writeInt(this.isVerify);
        dest.writeInt(this.volumeQuality);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeInt(this.classroomStuCnt);
        dest.writeInt(this.signedStuCnt);
    }

    protected StudentSignInfo(Parcel in) {
        this.userName = in.readString();
        this.userId = in.readInt();
        this.isSign = in.readInt();
        this.isVerify = in.readInt();
        this.volumeQuality = in.readInt();
        this.type = in.readInt();
        this.content = in.readString();
        this.classroomStuCnt = in.readInt();
        this.signedStuCnt = in.readInt();
    }

    public static final Parcelable.Creator<StudentSignInfo> CREATOR = new Parcelable.Creator<StudentSignInfo>() {
        @Override
        public StudentSignInfo createFromParcel(Parcel source) {
            return new StudentSignInfo(source);
        }

        @Override
        public StudentSignInfo[] newArray(int size) {
            return new StudentSignInfo[size];
        }
    };

    @Override
    public int getItemType() {
        return isSign;
    }
}
