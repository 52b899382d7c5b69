/*
 * Paged request for task details that extends the config-based student request with a lock check,
 * page, page size and sort order. Its Parcel form is the parent's five fields followed by
 * checkLock, page, size and sort. The protected constructor reads them back in the same order, and
 * CREATOR rebuilds the full object from that.
 */
package com.xh.stu.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentGetTaskDetailReqBean extends BaseStudentReqBean {

    /**
     * "1"学生端分页时调传，表示是否判断作答加锁，“0”表示学生作答不加锁("默认“1”")
     */
    private int checkLock;
    /**
     * 当前页码(选填)
     */
    private int page;
    /**
     * 每页数量(选填)
     */
    private int size;
    /**
     * 题目排序规则(选填,目前客户端传Index进行排序,传3),1=创建时间升序，2=乱序,3=按index排序,
     */
    private int sort;

    /**
     * The constructor does not set checkLock, so it stays at the int default 0 until setCheckLock
     * is called.
     */
    public StudentGetTaskDetailReqBean(String taskId, int page, int size, int sort) {
        super(taskId);
        this.page = page;
        this.size = size;
        this.sort = sort;
    }

    public int getCheckLock() {
        return checkLock;
    }

    public void setCheckLock(int checkLock) {
        this.checkLock = checkLock;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // Prints this class's fields, then the inherited protected fields read directly, so null
        // strings appear as the text null.
        return "StudentGetTaskDetailReqBean{" +
                "checkLock=" + checkLock +
                ", page=" + page +
                ", size=" + size +
                ", sort=" + sort +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", teacherId=" + teacherId +
                ", studentId=" + studentId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super.writeToParcel must run first, because the Parcel constructor calls super(in) and
        // reads the parent's fields before these four ints.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.checkLock);
        dest.writeInt(this.page);
        dest.writeInt(this.size);
        dest.writeInt(this.sort);
    }

    protected StudentGetTaskDetailReqBean(Parcel in) {
        super(in);
        this.checkLock = in.readInt();
        this.page = in.readInt();
        this.size = in.readInt();
        this.sort = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StudentGetTaskDetailReqBean> CREATOR = new Parcelable.Creator<StudentGetTaskDetailReqBean>() {
        @Override
        public StudentGetTaskDetailReqBean createFromParcel(Parcel source) {
            return new StudentGetTaskDetailReqBean(source);
        }

        @Override
        public StudentGetTaskDetailReqBean[] newArray(int size) {
            return new StudentGetTaskDetailReqBean[size];
        }
    };
}
