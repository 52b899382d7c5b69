/*
 * A Parcelable child row for the same expandable list, holding one student's name, user id and
 * letters string. Level 1 and item type 1 set it apart from ClassRoomShowBean rows at 0.
 * Parcelling writes and reads the three fields in one fixed order.
 */
package com.xh.commbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ClassRoomStuListBean extends AbstractExpandableItem<Object> implements MultiItemEntity, Parcelable {
    /**
     * Fields are protected so subclasses can read and set them directly.
     */
    protected String stuName;

    protected long stuUserId;

    protected String letters; //拼音首字母

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }


    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public long getStuUserId() {
        return stuUserId;
    }

    public void setStuUserId(long stuUserId) {
        this.stuUserId = stuUserId;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public ClassRoomStuListBean() {
    }

    /**
     * letters is not set here and stays null until setLetters is called.
     */
    public ClassRoomStuListBean(String stuName, long stuUserId) {
        this.stuName = stuName;
        this.stuUserId = stuUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is stuName, stuUserId, letters, and the Parcel constructor must read them back in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stuName);
        dest.writeLong(this.stuUserId);
        dest.writeString(this.letters);
    }

    /**
     * Mirrors writeToParcel field by field; nothing inherited from AbstractExpandableItem is
     * restored.
     */
    protected ClassRoomStuListBean(Parcel in) {
        this.stuName = in.readString();
        this.stuUserId = in.readLong();
        this.letters = in.readString();
    }

    @Override
    public String toString() {
        return "ClassRoomStuListBean{" +
                "stuName='" + stuName + '\'' +
                ", stuUserId=" + stuUserId +
                ", letters='" + letters + '\'' +
                '}';
    }

    public static final Parcelable.Creator<ClassRoomStuListBean> CREATOR = new Parcelable.Creator<ClassRoomStuListBean>() {
        @Override
        public ClassRoomStuListBean createFromParcel(Parcel source) {
            return new ClassRoomStuListBean(source);
        }

        @Override
        public ClassRoomStuListBean[] newArray(int size) {
            return new ClassRoomStuListBean[size];
        }
    };
}
