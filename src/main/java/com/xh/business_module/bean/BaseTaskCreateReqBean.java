/*
 * Carries the classroom id, teacher user id and desktop id that task-creation requests share, and
 * can travel in an Android Parcel. The no-argument constructor reads them from stored preferences
 * and the classroom config, while the Parcel constructor and writeToParcel move them in one fixed
 * order.
 */
package com.xh.business_module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 创建任务公共部分的相关信息
 */
public class BaseTaskCreateReqBean implements Parcelable {

    private String classroomId;
    private int userId;
    private String desktopId;

    /**
     * Reads in exactly the order writeToParcel writes (string, int, string); changing one side
     * without the other puts values in the wrong fields.
     */
    protected BaseTaskCreateReqBean(Parcel in) {
        classroomId = in.readString();
        userId = in.readInt();
        desktopId = in.readString();
    }

    public static final Creator<BaseTaskCreateReqBean> CREATOR = new Creator<BaseTaskCreateReqBean>() {
        @Override
        public BaseTaskCreateReqBean createFromParcel(Parcel in) {
            return new BaseTaskCreateReqBean(in);
        }

        @Override
        public BaseTaskCreateReqBean[] newArray(int size) {
            return new BaseTaskCreateReqBean[size];
        }
    };

    /**
     * Values are captured once here, so a later change of stored classroom, teacher or desktop
     * does not alter a bean already built.
     */
    public BaseTaskCreateReqBean() {
        classroomId = XHSPUtil.getString("classroomId");
        desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        userId = XHSPUtil.getInt("teacher_userId");
    }

    @Override
    public String toString() {
        return "BaseTaskCreateReqBean{" +
                "classroomId='" + classroomId + '\'' +
                ", userId=" + userId +
                ", desktopId='" + desktopId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classroomId);
        dest.writeInt(userId);
        dest.writeString(desktopId);
    }
}
