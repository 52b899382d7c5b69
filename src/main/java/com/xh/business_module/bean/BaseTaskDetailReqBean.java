/*
 * Parcelable request payload that names a task by id, together with the classroom, desktop and
 * user it belongs to. It also carries optional signing details, a lock-check flag, a nickname, a
 * user type, a class name and the teacher width and height. Some of the five constructors take the
 * ids from their arguments, while others pull them from ClassRoomConfig and the stored
 * teacher_userId. Every constructor captures the sizes from SimpleCommonUtils. Any field a
 * constructor does not set stays null or 0, and subclasses can reach taskId, userId, desktopId,
 * classroomId, checkLock and nickname directly because those fields are protected.
 */
package com.xh.business_module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.xhcore.common.util.XHSPUtil;

public class BaseTaskDetailReqBean implements Parcelable {
    //班级名
    private String className;
    //任务ID
    protected String taskId;
    //用户ID
    protected int userId;
    //桌面ID
    protected String desktopId;
    //课堂ID
    protected String classroomId;
    //签名模式
    private int signMode;
    //压缩签名图
    private String signThumbnailUrl;
    //非压缩签名图
    private String signUrl;
    //锁定检查标志
    protected int checkLock = 0;
    //昵称
    protected String nickname;
    //用户类型
    private String userType;
    //教师端高宽
    private int teaHeight;
    private int teaWidth;




    /**
     * Uses the caller's ids as given. The signing fields, nickname, userType and className stay
     * null or 0.
     */
    public BaseTaskDetailReqBean(String taskId, int userId, String desktopId,String classroomId) {
        this.taskId = taskId;
        this.userId = userId;
        this.desktopId = desktopId;
        this.classroomId = classroomId;
        this.teaHeight = SimpleCommonUtils.getRealHeight();
        this.teaWidth = SimpleCommonUtils.getRealWidth();
    }

    /**
     * The desktop id comes from the caller, but the classroom id comes from ClassRoomConfig and
     * the user id from the int stored under teacher_userId. taskId is left null until setTaskId is
     * called.
     */
    public BaseTaskDetailReqBean(String desktopId) {
        this.classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        this.userId = XHSPUtil.getInt("teacher_userId");
        this.desktopId = desktopId;
        teaHeight = SimpleCommonUtils.getRealHeight();
        teaWidth = SimpleCommonUtils.getRealWidth();
    }


    /**
     * Unlike the four-argument form, this constructor never sets classroomId, which stays null
     * unless setClassroomId is called.
     */
    public BaseTaskDetailReqBean(String taskId, int userId, String desktopId) {
        this.taskId = taskId;
        this.userId = userId;
        this.desktopId = desktopId;
        this.teaHeight = SimpleCommonUtils.getRealHeight();
        this.teaWidth = SimpleCommonUtils.getRealWidth();
    }

    /**
     * Fills every field except checkLock, which keeps its initial 0. The parameter order puts
     * classroomId before desktopId, the reverse of the four-argument constructor. Both are
     * Strings, so swapped arguments still compile.
     */
    public BaseTaskDetailReqBean(String taskId, int userId, String classroomId, String desktopId, int signMode, String signThumbnailUrl, String signUrl, String nickname, String userType,String className) {
        this.taskId = taskId;
        this.userId = userId;
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.signMode = signMode;
        this.signThumbnailUrl = signThumbnailUrl;
        this.signUrl = signUrl;
        this.nickname = nickname;
        this.userType = userType;
        this.className = className;
        teaHeight = SimpleCommonUtils.getRealHeight();
        teaWidth = SimpleCommonUtils.getRealWidth();
    }

    /**
     * Sources its values the same way as the no-arg constructors of the other request beans:
     * classroom and desktop ids from ClassRoomConfig and the user id from teacher_userId. taskId
     * stays null.
     */
    public BaseTaskDetailReqBean() {
        classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        userId = XHSPUtil.getInt("teacher_userId");
        teaHeight = SimpleCommonUtils.getRealHeight();
        teaWidth = SimpleCommonUtils.getRealWidth();
    }


    /**
     * Order must match writeToParcel. teaHeight and teaWidth are read last.
     */
    protected BaseTaskDetailReqBean(Parcel in) {
        className = in.readString();
        taskId = in.readString();
        userId = in.readInt();
        desktopId = in.readString();
        classroomId = in.readString();
        this.signMode = in.readInt();
        this.signThumbnailUrl = in.readString();
        this.signUrl = in.readString();
        this.checkLock = in.readInt();
        this.nickname = in.readString();
        this.userType = in.readString();
        this.teaHeight = in.readInt();
        this.teaWidth = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTeaHeight() {
        return teaHeight;
    }

    public void setTeaHeight(int teaHeight) {
        this.teaHeight = teaHeight;
    }

    public int getTeaWidth() {
        return teaWidth;
    }

    public void setTeaWidth(int teaWidth) {
        this.teaWidth = teaWidth;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public int getSignMode() {
        return signMode;
    }

    public void setSignMode(int signMode) {
        this.signMode = signMode;
    }

    public String getSignThumbnailUrl() {
        return signThumbnailUrl;
    }

    public void setSignThumbnailUrl(String signThumbnailUrl) {
        this.signThumbnailUrl = signThumbnailUrl;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public int getCheckLock() {
        return checkLock;
    }

    public void setCheckLock(int checkLock) {
        this.checkLock = checkLock;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        return "BaseTaskDetailReqBean{" +
                "className='" + className + '\'' + ", taskId='" + taskId + '\'' + ", userId=" + userId + ", desktopId='" + desktopId + '\'' +
                ", classroomId='" + classroomId + '\'' + ", signMode=" + signMode + ", signThumbnailUrl='" + signThumbnailUrl + '\'' + ", signUrl='" + signUrl + '\'' +
                ", checkLock=" + checkLock + ", nickname='" + nickname + '\'' +
                ", userType='" + userType + '\'' + '}';
    }

    /**
     * Thirteen fields in a fixed order. Subclasses that add fields must write them after calling
     * super.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in the Parcel constructor.
        // Parcel keeps no field names, so reordering only one side misreads every value after the
        // change.
        dest.writeString(className);
        dest.writeString(taskId);
        dest.writeInt(userId);
        dest.writeString(desktopId);
        dest.writeString(classroomId);
        dest.writeInt(signMode);
        dest.writeString(signThumbnailUrl);
        dest.writeString(signUrl);
        dest.writeInt(checkLock);
        dest.writeString(nickname);
        dest.writeString(userType);
        dest.writeInt(teaHeight);
        dest.writeInt(teaWidth);
    }

    /**
     * Always builds a plain BaseTaskDetailReqBean. A subclass that parcels extra fields needs its
     * own CREATOR to read them back.
     */
    public static final Creator<BaseTaskDetailReqBean> CREATOR = new Creator<BaseTaskDetailReqBean>() {
        @Override
        public BaseTaskDetailReqBean createFromParcel(Parcel source) {
            return new BaseTaskDetailReqBean(source);
        }

        @Override
        public BaseTaskDetailReqBean[] newArray(int size) {
            return new BaseTaskDetailReqBean[size];
        }
    };
}
