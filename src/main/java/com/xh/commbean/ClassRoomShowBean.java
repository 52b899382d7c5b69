/*
 * A Parcelable group row for an expandable multi-item list from BaseRecyclerViewAdapterHelper,
 * with ClassRoomStuListBean rows as its children. It holds a desktop's title, subtitle, online
 * counts and Long lists. It reports level 0 and item type 0, against 1 and 1 for the child rows,
 * which is how the adapter tells the two apart. Parcelling writes and reads its own fields in one
 * fixed order, and compareTo matches rows by desktop id only.
 */
package com.xh.commbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class ClassRoomShowBean extends AbstractExpandableItem<ClassRoomStuListBean> implements MultiItemEntity, Comparable<ClassRoomShowBean>, Parcelable {

    private String title;
    private String subTitle;
    private int syncOnLineNum;
    private int onLineNum;
    private int totalNum; //全量

    private String deskTopId;

    private String parentDesktopId;

    private String subDesktopId;

    /**
     * Both lists start empty rather than null, so the getters return a list unless a setter stores
     * null.
     */
    private ArrayList<Long> syncOnLineList = new ArrayList<>();

    private ArrayList<Long> onLineList = new ArrayList<>();

    public boolean isAllStudent() {
        return isAllStudent;
    }

    public void setAllStudent(boolean allStudent) {
        isAllStudent = allStudent;
    }

    private boolean isAllStudent;


    public String getDeskTopId() {
        return deskTopId;
    }

    public void setDeskTopId(String deskTopId) {
        this.deskTopId = deskTopId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSyncOnLineNum() {
        return syncOnLineNum;
    }

    public void setSyncOnLineNum(int syncOnLineNum) {
        this.syncOnLineNum = syncOnLineNum;
    }

    /**
     * Level 0 marks this row as the top of the expandable list; its children report level 1.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    public ClassRoomShowBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value. Fresh lists are made first because readList appends into
     * the list it is given.
     */
    protected ClassRoomShowBean(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
        this.syncOnLineNum = in.readInt();
        this.onLineNum = in.readInt();
        this.totalNum = in.readInt();
        this.deskTopId = in.readString();
        this.parentDesktopId = in.readString();
        this.subDesktopId = in.readString();
        this.syncOnLineList = new ArrayList<Long>();
        in.readList(this.syncOnLineList, Long.class.getClassLoader());
        this.onLineList = new ArrayList<Long>();
        in.readList(this.onLineList, Long.class.getClassLoader());
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        this.isAllStudent = in.readByte() != 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int compareTo(ClassRoomShowBean another) {

        try {
            // Returns 0 when both desktop ids are equal and 1 otherwise, so comparing "a" with "b"
            // and "b" with "a" both give 1. If this deskTopId is null, the NullPointerException is
            // caught and printed, and 0 is returned.
            return deskTopId.equals(another.getDeskTopId()) ? 0 : 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;

    }


    public String getParentDesktopId() {
        return parentDesktopId;
    }

    public void setParentDesktopId(String parentDesktopId) {
        this.parentDesktopId = parentDesktopId;
    }

    public String getSubDesktopId() {
        return subDesktopId;
    }

    public void setSubDesktopId(String subDesktopId) {
        this.subDesktopId = subDesktopId;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public ArrayList<Long> getSyncOnLineList() {
        return syncOnLineList;
    }

    public void setSyncOnLineList(ArrayList<Long> syncOnLineList) {
        this.syncOnLineList = syncOnLineList;
    }


    public int getOnLineNum() {
        return onLineNum;
    }

    public void setOnLineNum(int onLineNum) {
        this.onLineNum = onLineNum;
    }

    public ArrayList<Long> getOnLineList() {
        return onLineList;
    }

    public void setOnLineList(ArrayList<Long> onLineList) {
        this.onLineList = onLineList;
    }


    /**
     * Holds no special objects such as file descriptors, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the fields declared here are written. Nothing inherited from AbstractExpandableItem is
     * written, so sub items added to this row do not travel through the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeInt(this.syncOnLineNum);
        dest.writeInt(this.onLineNum);
        dest.writeInt(this.totalNum);
        dest.writeString(this.deskTopId);
        dest.writeString(this.parentDesktopId);
        dest.writeString(this.subDesktopId);
        dest.writeList(this.syncOnLineList);
        dest.writeList(this.onLineList);
        dest.writeByte(this.isAllStudent ? (byte) 1 : (byte) 0);
    }


    @Override
    public String toString() {
        return "ClassRoomShowBean{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", syncOnLineNum=" + syncOnLineNum +
                ", onLineNum=" + onLineNum +
                ", totalNum=" + totalNum +
                ", deskTopId='" + deskTopId + '\'' +
                ", parentDesktopId='" + parentDesktopId + '\'' +
                ", subDesktopId='" + subDesktopId + '\'' +
                ", syncOnLineList=" + syncOnLineList +
                ", onLineList=" + onLineList +
                ", isAllStudent=" + isAllStudent +
                '}';
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; it hands each parcel to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ClassRoomShowBean> CREATOR = new Parcelable.Creator<ClassRoomShowBean>() {
        @Override
        public ClassRoomShowBean createFromParcel(Parcel source) {
            return new ClassRoomShowBean(source);
        }

        @Override
        public ClassRoomShowBean[] newArray(int size) {
            return new ClassRoomShowBean[size];
        }
    };
}
