/*
 * Describes one student in a sign-in list: name, id, sign state, voice and network quality, photo
 * links, like count and like flag, plus class student counts when the row stands for a class. Its
 * item type is the sign state itself, so a multi-type list shows signed and unsigned students with
 * different layouts. It is Parcelable, with the write and read sides matching field for field. It
 * also builds the broadcast line shown for it from type, userName and content.
 */
package com.xh.sign.tea.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StudentSignInfo implements Parcelable, MultiItemEntity {
    /**
     * These values also serve as item types through getItemType, so they must stay distinct from
     * StudentSignTitle's 100 and ClassSignInfoBean's 99.
     */
    public static final int SIGN_STATUS_NOT_SIGNED = 0;
    public static final int SIGN_STATUS_SIGNED = 1;
    /**
     * Used as the status of the class section title in StudentSignTitle, not as a student's own
     * sign state.
     */
    public static final int SIGN_CLASS_TITLE = 2;

    ///////////////////////////////////////////////////////////////////////////
    // 实时签到控件
    ///////////////////////////////////////////////////////////////////////////
    private int likedCount;//点赞数量
    private String signUrl;//照片地址
    private String signThumbnailUrl;//照片缩略图地址
    private boolean showPic;//是否显示照片
    ///////////////////////////////////////////////////////////////////////////
    // 签到控件
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 用户姓名
     */
    protected String userName;
    /**
     * 用户id
     */
    protected int userId;
    /**
     * 签到状态，0：未签到，1：已签到
     */
    private int isSign;
    private int isVerify;
    /**
     * 音量以及签到网络质量，0：未开启语音广播，1：通话质量佳，2：通话质量一般，3：通话质量差，4：通话断开
     */
    private int volumeQuality;
    /**
     * 0.代表物联 1.代表话筒
     */
    private int type;
    /**
     * 话筒好的时候需要 显示的内容放到了content
     */
    private String content;
    /**
     * 在这里表明这条item是一条班级信息
     */
    private int classroomStuCnt;//班级学生总数
    private int signedStuCnt;//已签到学生数
    ///////////////////////////////////////////////////////////////////////////
    // 点赞控件属性设置
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 点赞标识，0：未点赞，1：已点赞
     */
    private int currentUserLikedFlag;
    public int getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(int likedCount) {
        // Negative input is stored as 0, e.g. setLikedCount(-1) leaves a count of 0.
        this.likedCount = likedCount < 0 ? 0 : likedCount;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public String getSignThumbnailUrl() {
        return signThumbnailUrl;
    }

    public void setSignThumbnailUrl(String signThumbnailUrl) {
        this.signThumbnailUrl = signThumbnailUrl;
    }

    public boolean isShowPic() {
        return showPic;
    }

    public void setShowPic(boolean showPic) {
        this.showPic = showPic;
    }


    public int getCurrentUserLikedFlag() {
        return currentUserLikedFlag;
    }

    public void setCurrentUserLikedFlag(int currentUserLikedFlag) {
        this.currentUserLikedFlag = currentUserLikedFlag;
    }

    public boolean isSignLike() {
        // Any non-zero flag counts as liked, not only 1.
        return currentUserLikedFlag != 0;
    }

    public void setSignLike(boolean signLike) {
        // Writes only 0 or 1, so a flag set through this method always matches the documented
        // values.
        if (signLike) {
            currentUserLikedFlag = 1;
        } else {
            currentUserLikedFlag = 0;
        }
    }

    /**
     * Type 0 builds an automatic success line from the name. Type 1 puts the name, a colon and two
     * spaces before content, e.g. name A and content hi give "A:  hi". Any other type gives an
     * empty string. A null name or content appears as the text null, because of string
     * concatenation.
     */
    public String getShowContent() {
        if (type == 0) {
            return userName + "签到成功~";
        } else if (type == 1) {
            return userName + ":  " + content;
        } else {
            return "";
        }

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
     * All other fields keep Java defaults: zero counts, null strings, type 0 and not liked.
     */
    public StudentSignInfo(String stuName, int isSign, int volumeQuality) {
        this.userName = stuName;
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
                "likedCount=" + likedCount +
                ", signUrl='" + signUrl + '\'' +
                ", signThumbnailUrl='" + signThumbnailUrl + '\'' +
                ", showPic=" + showPic +
                ", userName='" + userName + '\'' +
                ", userId=" + userId +
                ", isSign=" + isSign +
                ", isVerify=" + isVerify +
                ", volumeQuality=" + volumeQuality +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", classroomStuCnt=" + classroomStuCnt +
                ", signedStuCnt=" + signedStuCnt +
                ", currentUserLikedFlag=" + currentUserLikedFlag +
                '}';
    }

    /**
     * Returning isSign makes the sign state the row type, so 0 and 1 are bound to different
     * layouts, and changing isSign moves the student to the other layout when the row is rebound.
     */
    @Override
    public int getItemType() {
        return isSign;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.likedCount);
        dest.writeString(this.signUrl);
        dest.writeString(this.signThumbnailUrl);
        // The boolean is stored as one byte, 1 for true, and any non-zero byte reads back as true.
        dest.writeByte(this.showPic ? (byte) 1 : (byte) 0);
        dest.writeString(this.userName);
        dest.writeInt(this.userId);
        dest.writeInt(this.isSign);
        dest.writeInt(this.isVerify);
        dest.writeInt(this.volumeQuality);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeInt(this.classroomStuCnt);
        dest.writeInt(this.signedStuCnt);
        dest.writeInt(this.currentUserLikedFlag);
    }

    /**
     * Follows the writeToParcel order exactly; both sides must change together.
     */
    protected StudentSignInfo(Parcel in) {
        this.likedCount = in.readInt();
        this.signUrl = in.readString();
        this.signThumbnailUrl = in.readString();
        this.showPic = in.readByte() != 0;
        this.userName = in.readString();
        this.userId = in.readInt();
        this.isSign = in.readInt();
        this.isVerify = in.readInt();
        this.volumeQuality = in.readInt();
        this.type = in.readInt();
        this.content = in.readString();
        this.classroomStuCnt = in.readInt();
        this.signedStuCnt = in.readInt();
        this.currentUserLikedFlag = in.readInt();
    }

    public static final Creator<StudentSignInfo> CREATOR = new Creator<StudentSignInfo>() {
        @Override
        public StudentSignInfo createFromParcel(Parcel source) {
            return new StudentSignInfo(source);
        }

        @Override
        public StudentSignInfo[] newArray(int size) {
            return new StudentSignInfo[size];
        }
    };
}
