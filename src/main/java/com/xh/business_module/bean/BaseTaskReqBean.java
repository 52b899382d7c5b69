/*
 * Base Parcelable request carrying a classroom id, teacher user id and desktop id, plus the
 * teacher width and height. The only public constructor fills all five from ClassRoomConfig, the
 * stored teacher_userId and SimpleCommonUtils. Subclasses call that constructor implicitly, add
 * their own fields, and append those fields to the same parcel after these five values.
 */
package com.xh.business_module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.xhcore.common.util.XHSPUtil;

public class BaseTaskReqBean implements Parcelable {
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
     * Screen size is captured here and parcelled with the ids.
     */
    public BaseTaskReqBean() {
        // Also runs for every subclass built through an implicit super() call. Those subclasses
        // therefore carry ids that match the ClassRoomConfig state at construction time.
        classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        userId = XHSPUtil.getInt("teacher_userId");
        teaHeight = SimpleCommonUtils.getRealHeight();
        teaWidth = SimpleCommonUtils.getRealWidth();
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three ids, then teaHeight and teaWidth.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classroomId);
        dest.writeInt(userId);
        dest.writeString(desktopId);
        dest.writeInt(teaHeight);
        dest.writeInt(teaWidth);
    }

    /**
     * Consumes exactly the five values writeToParcel writes, which leaves the parcel positioned at
     * the first subclass field.
     */
    protected BaseTaskReqBean(Parcel in) {
        classroomId = in.readString();
        userId = in.readInt();
        desktopId = in.readString();
        teaHeight = in.readInt();
        teaWidth = in.readInt();
    }

    /**
     * Rebuilds a plain BaseTaskReqBean. Subclass parcels must go through the subclass CREATOR to
     * keep their extra fields.
     */
    public static final Creator<BaseTaskReqBean> CREATOR = new Creator<BaseTaskReqBean>() {
        @Override
        public BaseTaskReqBean createFromParcel(Parcel source) {
            return new BaseTaskReqBean(source);
        }

        @Override
        public BaseTaskReqBean[] newArray(int size) {
            return new BaseTaskReqBean[size];
        }
    };
}
