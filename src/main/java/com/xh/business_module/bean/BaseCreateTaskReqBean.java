/*
 * Carries a classroom id, desktop id, teacher user id and the teacher width and height as a
 * Parcelable request payload. The no-arg constructor fills every field when the object is created.
 * The values therefore reflect shared state at that moment, not when the bean is later sent.
 * writeToParcel and the Parcel constructor must keep the same five-field order so that CREATOR can
 * rebuild an equal object.
 */
package com.xh.business_module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.xhcore.common.util.XHSPUtil;

public class BaseCreateTaskReqBean implements Parcelable {
    //课堂ID
    private String classroomId;
    //用户ID
    private int userId;
    //桌面ID
    private String desktopId;
    //教师端高宽
    private int teaHeight;
    private int teaWidth;




    /**
     * Takes a snapshot of current values. The classroom and desktop ids come from the
     * ClassRoomConfig singleton, the user id is the int stored under the key teacher_userId, and
     * the sizes come from SimpleCommonUtils. Any of them can be replaced afterwards through the
     * setters.
     */
    public BaseCreateTaskReqBean() {
        classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        userId = XHSPUtil.getInt("teacher_userId");
        teaHeight = SimpleCommonUtils.getRealHeight();
        teaWidth = SimpleCommonUtils.getRealWidth();
    }


    /**
     * Reads in the exact order writeToParcel writes: string, int, string, int, int. Parcel stores
     * values without names, so any mismatch would shift every later field.
     */
    protected BaseCreateTaskReqBean(Parcel in) {
        classroomId = in.readString();
        userId = in.readInt();
        desktopId = in.readString();
        teaHeight = in.readInt();
        teaWidth = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classroomId);
        dest.writeInt(userId);
        dest.writeString(desktopId);
        dest.writeInt(teaHeight);
        dest.writeInt(teaWidth);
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

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    @Override
    public String toString() {
        return "BaseTaskCreateReqBean{" +
                "classroomId='" + classroomId + '\''
                + ", userId=" + userId +
                ", desktopId='" + desktopId + '\'' +'}';
    }

    /**
     * Android uses this to recreate instances from a Parcel. newArray only allocates the array,
     * and its slots stay null.
     */
    public static final Creator<BaseCreateTaskReqBean> CREATOR = new Creator<BaseCreateTaskReqBean>() {
        @Override
        public BaseCreateTaskReqBean createFromParcel(Parcel in) {
            return new BaseCreateTaskReqBean(in);
        }

        @Override
        public BaseCreateTaskReqBean[] newArray(int size) {
            return new BaseCreateTaskReqBean[size];
        }
    };
}
