/*
 * Base request payload holding task, user, desktop and classroom ids, parcelled in that field
 * order. The constructors differ in where the ids come from. The one- and two-argument task-id
 * forms copy classroom and desktop (and user, for the one-argument form) from the ClassRoomConfig
 * singleton. The four-argument form takes all four ids from the caller, while (int, String) leaves
 * taskId and desktopId null. The string getters turn null into "", but toString and writeToParcel
 * use the raw fields. Subclasses that parcel extra fields call super first on both the write and
 * the read side.
 */
package com.xh.tea.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.ClassRoomConfig;

public class BaseTeaReqBean implements Parcelable {
    protected String taskId;
    protected int userId;
    protected String desktopId;
    protected String classroomId;

    public BaseTeaReqBean() {
        // Delegates with an empty task id, so the ClassRoomConfig values are still read.
        this("");
    }

    public BaseTeaReqBean(String taskId) {
        this.taskId = taskId;
        // The config values are copied once at construction; later config changes do not reach an
        // existing bean.
        this.classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        this.desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        this.userId = ClassRoomConfig.getInstance().getUserId();
    }

    public BaseTeaReqBean(String taskId, int userId) {
        this.taskId = taskId;
        this.classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        this.desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        this.userId = userId;
    }

    public BaseTeaReqBean(String classroomId, String desktopId, String taskId, int teaId) {
        this.classroomId = classroomId;
        this.taskId = taskId;
        this.desktopId = desktopId;
        this.userId = teaId;
    }

    public BaseTeaReqBean(int userId, String classroomId) {
        this.userId = userId;
        this.classroomId = classroomId;
    }

    public String getTaskId() {
        // Returns "" when taskId is null, such as after the (int, String) constructor.
        return taskId == null ? "" : taskId;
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
        return desktopId == null ? "" : desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getClassroomId() {
        return classroomId == null ? "" : classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    @Override
    public String toString() {
        return "BaseTeaReqBean{" +
                "taskId='" + taskId + '\'' +
                ", userId=" + userId +
                ", desktopId='" + desktopId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel string writes accept null and read back as null, so null ids round-trip
        // unchanged; the subclass fields follow these four.
        dest.writeString(this.taskId);
        dest.writeInt(this.userId);
        dest.writeString(this.desktopId);
        dest.writeString(this.classroomId);
    }

    protected BaseTeaReqBean(Parcel in) {
        this.taskId = in.readString();
        this.userId = in.readInt();
        this.desktopId = in.readString();
        this.classroomId = in.readString();
    }

    /**
     * Rebuilds a BaseTeaReqBean through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<BaseTeaReqBean> CREATOR = new Parcelable.Creator<BaseTeaReqBean>() {
        @Override
        public BaseTeaReqBean createFromParcel(Parcel source) {
            return new BaseTeaReqBean(source);
        }

        @Override
        public BaseTeaReqBean[] newArray(int size) {
            return new BaseTeaReqBean[size];
        }
    };
}
