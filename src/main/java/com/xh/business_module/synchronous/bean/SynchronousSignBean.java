/*
 * Holds the state of a sign-in task shared between the teacher and student sides and passes it
 * between Android components as a Parcelable. The state covers the ids, the start/stop signal,
 * class mode, silent flag, a map of per-desktop sub-task ids and the sign-in options.
 * writeToParcel and the Parcel constructor must keep the same field order, and the sub-task map is
 * encoded as a count followed by key/value string pairs. getSubTaskId is the one method with
 * logic: in class mode 1 it picks the sub-task for the current classroom desktop from the shared
 * StudentClassRoomConfig instance, and otherwise it falls back to the main task id.
 */
package com.xh.business_module.synchronous.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;

import java.util.HashMap;
import java.util.Map;

public class SynchronousSignBean implements Parcelable {


    /**
     * 主任务id
     */
    private String taskId;
    /*
    桌面id
     */
    private String desktopId;
    /*
    教室id
     */
    private String classroomId;
    /*
    老师id
     */
    private int userId;
    /*
    房间号
     */
    private String roomId;
    /**
     * 老师和学生信号标识 true 开始 false 结束
     */
    private boolean isPlay = true;
    /**
     * 是否是老师发起的签到任务  用于判断和学生答题结束时间的冲突
     */
    private boolean isTeaStartSignTask;
    /**
     * 班级类型
     */
    private int classMode;
    /**
     * 是否静默模式
     */
    private boolean isSilent;
    /**
     * 电子白板分任务 ID
     */
    private Map<String, String> childTaskId;
    /**
     * 签到类型
     */
    private int signType;
    /**
     * 是否允许提前签退
     */
    private int openAdvanceSignOut;
    /**
     * 是否上课
     */
    private int attendClass;
    /**
     * 备注时间  ，用于验证时间是否存在
     */
    private boolean setClassTime;
    /**
     * 签到任务是否已结束
     */
    private boolean isSignFinish;


    /**
     * Rebuilds an instance in exactly the order writeToParcel wrote it; CREATOR calls this.
     */
    protected SynchronousSignBean(Parcel in) {
        taskId = in.readString();
        desktopId = in.readString();
        classroomId = in.readString();
        userId = in.readInt();
        roomId = in.readString();
        isPlay = in.readByte() != 0;
        isTeaStartSignTask = in.readByte() != 0;
        classMode = in.readInt();
        isSilent = in.readByte() != 0;
        // The map arrives as a count followed by that many key/value pairs. A null map was written
        // as count 0, so it comes back as an empty HashMap rather than null.
        int childTaskIdSize = in.readInt();
        childTaskId = new HashMap<>(childTaskIdSize);
        for (int i = 0; i < childTaskIdSize; i++) {
            // This local shadows the classroomId field only inside the loop, so the field read
            // earlier is untouched. The key is what getSubTaskId matches against the current
            // desktop id.
            String classroomId = in.readString();
            String subTaskId = in.readString();
            childTaskId.put(classroomId, subTaskId);
        }
        signType = in.readInt();
        openAdvanceSignOut = in.readInt();
        attendClass = in.readInt();
        setClassTime = in.readByte() != 0;
        isSignFinish = in.readByte() != 0;
    }

    /**
     * isPlay stays at its default of true and isTeaStartSignTask stays false. classMode stays 0,
     * so getSubTaskId returns taskId until a class mode is set.
     */
    public SynchronousSignBean(String taskId, String desktopId, String classroomId, int userId, String roomId) {
        this.taskId = taskId;
        this.desktopId = desktopId;
        this.classroomId = classroomId;
        this.userId = userId;
        this.roomId = roomId;
    }

    /**
     * Marks the task as teacher-started and takes the start/stop signal as an argument; roomId
     * stays null.
     */
    public SynchronousSignBean(String taskId, String desktopId, String classroomId, int userId, boolean isPlay) {
        this.taskId = taskId;
        this.desktopId = desktopId;
        this.classroomId = classroomId;
        this.userId = userId;
        this.isPlay = isPlay;
        this.isTeaStartSignTask = true;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * 电子白板 电子白板分任务ID
     *
     * @return ID
     */
    public String getSubTaskId() {

        // Example: with classMode 1, childTaskId {"d1": "s1"} and current desktop "d1", it returns
        // "s1". With current desktop "d2", a null map, or any other classMode, it returns taskId.
        // If the matching key maps to null, null is returned, because containsKey is still true.
        if (classMode == 1) {
            // Read again on every call, so the result follows whichever classroom desktop is
            // current at that moment.
            String currentClassRoomDeskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
            if (childTaskId != null && childTaskId.containsKey(currentClassRoomDeskTopId)) {
                return childTaskId.get(currentClassRoomDeskTopId);
            } else {
                return taskId;
            }
        } else {
            return taskId;
        }


    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isTeaStartSignTask() {
        return isTeaStartSignTask;
    }

    public void setTeaStartSignTask(boolean teaStartSignTask) {
        isTeaStartSignTask = teaStartSignTask;
    }

    public int getClassMode() {
        return classMode;
    }

    public void setClassMode(int classMode) {
        this.classMode = classMode;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this bean and what it
     * parcels.
     */
    public Map<String, String> getChildTaskId() {
        return childTaskId;
    }

    /**
     * Keeps the caller's map reference without copying it.
     */
    public void setChildTaskId(Map<String, String> childTaskId) {
        this.childTaskId = childTaskId;
    }

    public boolean isSilent() {
        return isSilent;
    }

    public void setSilent(boolean silent) {
        isSilent = silent;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getOpenAdvanceSignOut() {
        return openAdvanceSignOut;
    }

    public void setOpenAdvanceSignOut(int openAdvanceSignOut) {
        this.openAdvanceSignOut = openAdvanceSignOut;
    }

    public int getAttendClass() {
        return attendClass;
    }

    public void setAttendClass(int attendClass) {
        this.attendClass = attendClass;
    }

    public boolean isSetClassTime() {
        return setClassTime;
    }

    public void setSetClassTime(boolean setClassTime) {
        this.setClassTime = setClassTime;
    }

    public boolean isSignFinish() {
        return isSignFinish;
    }

    public void setSignFinish(boolean signFinish) {
        isSignFinish = signFinish;
    }

    @Override
    public String toString() {
        return "SynchronousSignBean{" +
                "taskId='" + taskId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                ", userId=" + userId +
                ", roomId='" + roomId + '\'' +
                ", isPlay=" + isPlay +
                ", isTeaStartSignTask=" + isTeaStartSignTask +
                ", classMode=" + classMode +
                ", isSilent=" + isSilent +
                ", childTaskId=" + childTaskId +
                ", signType=" + signType +
                ", openAdvanceSignOut=" + openAdvanceSignOut +
                ", attendClass=" + attendClass +
                ", setClassTime=" + setClassTime +
                ", isSignFinish=" + isSignFinish +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are in the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field for field; a mismatch shifts every later read.
        dest.writeString(taskId);
        dest.writeString(desktopId);
        dest.writeString(classroomId);
        dest.writeInt(userId);
        dest.writeString(roomId);
        dest.writeByte((byte) (isPlay ? 1 : 0));
        dest.writeByte((byte) (isTeaStartSignTask ? 1 : 0));
        dest.writeInt(classMode);
        dest.writeByte((byte) (isSilent ? 1 : 0));
        // A null map is written as size 0 so the reader always sees a valid count. Entry order
        // follows the map's iteration and does not matter, since the reader puts each pair back
        // into a map.
        if (childTaskId == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(childTaskId.size());
            for (Map.Entry<String, String> stringStringEntry : childTaskId.entrySet()) {
                dest.writeString(stringStringEntry.getKey());
                dest.writeString(stringStringEntry.getValue());
            }
        }
        dest.writeInt(signType);
        dest.writeInt(openAdvanceSignOut);
        dest.writeInt(attendClass);
        dest.writeByte((byte) (setClassTime ? 1 : 0));
        dest.writeByte((byte) (isSignFinish ? 1 : 0));
    }

    /**
     * Android looks up this static field by name when it rebuilds SynchronousSignBean from a
     * Parcel.
     */
    public static final Creator<SynchronousSignBean> CREATOR = new Creator<SynchronousSignBean>() {
        @Override
        public SynchronousSignBean createFromParcel(Parcel in) {
            return new SynchronousSignBean(in);
        }

        @Override
        public SynchronousSignBean[] newArray(int size) {
            return new SynchronousSignBean[size];
        }
    };
}
