/*
 * Paged detail request adding page, size and checkLock to the BaseTeaReqBean ids. writeToParcel
 * appends checkLock, page and size after the base fields, and the Parcel constructor reads them
 * back in that order after super(in). checkLock has no accessor and toString omits it, so it only
 * changes when a bean is rebuilt from a Parcel.
 */
package com.xh.tea.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取作业详情  或者  班级点赞
 */
public class TeaGetTaskDetailBean extends BaseTeaReqBean {
    private int page;
    private int size;
    private int checkLock;

    public TeaGetTaskDetailBean(String taskId) {
        super(taskId);
        // Starts with page 0 and size 1, so an unmodified request asks for the first page holding
        // one item.
        this.size = 1;
    }

    public TeaGetTaskDetailBean(String classroomId, String desktopId, String taskId, int teaId) {
        // All ids come from the caller, and page and size stay 0 until the setters run.
        super(classroomId, desktopId, taskId, teaId);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "TeaGetTaskDetailBean{" +
                "page=" + page +
                ", size=" + size +
                ", taskId='" + taskId + '\'' +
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
        // Base fields first, then checkLock, page and size; the Parcel constructor must mirror
        // this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.checkLock);
        dest.writeInt(this.page);
        dest.writeInt(this.size);
    }

    protected TeaGetTaskDetailBean(Parcel in) {
        super(in);
        this.checkLock = in.readInt();
        this.page = in.readInt();
        this.size = in.readInt();
    }

    /**
     * Returns TeaGetTaskDetailBean, so the extra three ints are restored instead of only the base
     * ids.
     */
    public static final Parcelable.Creator<TeaGetTaskDetailBean> CREATOR = new Parcelable.Creator<TeaGetTaskDetailBean>() {
        @Override
        public TeaGetTaskDetailBean createFromParcel(Parcel source) {
            return new TeaGetTaskDetailBean(source);
        }

        @Override
        public TeaGetTaskDetailBean[] newArray(int size) {
            return new TeaGetTaskDetailBean[size];
        }
    };
}
