/*
 * Holds one class's sign-in progress (signed out of all) along with its name and desktop id, shown
 * as its own row type in a list and passed between components as a Parcelable. The counters are
 * changed in place and kept between zero and all.
 */
package com.xh.sign.tea.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ClassSignInfoBean implements MultiItemEntity, Parcelable {
    /**
     * The fixed type 99 keeps class rows apart from the student and title rows in the same
     * multi-type list.
     */
    public static final int SIGN_CLASS_ITEM_TYPE = 99;

    private int signed;
    private int all;
    private String className;
    private String desktopId;

    public int getSigned() {
        return signed;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    /**
     * 减少签到的数量
     */
    public void decrementCount() {
        // Example: signed 0 drops to -1 and is reset to 0, so repeated decrements never go below
        // zero.
        signed--;
        //数据保护
        if (signed < 0) {
            signed = 0;
        }
    }

    /**
     * 增加签到的数量
     */
    public void incrementCount() {
        // Example: with all 30 and signed 30, the count goes to 31 and is capped back at 30; while
        // all is still 0, the count stays 0.
        signed++;
        //数据保护
        if (signed > all) {
            signed = all;
        }
    }

    @Override
    public int getItemType() {
        return SIGN_CLASS_ITEM_TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back the same way;
        // changing only one side mixes up the values.
        dest.writeInt(this.signed);
        dest.writeInt(this.all);
        dest.writeString(this.className);
        dest.writeString(this.desktopId);
    }

    public ClassSignInfoBean() {
    }

    protected ClassSignInfoBean(Parcel in) {
        this.signed = in.readInt();
        this.all = in.readInt();
        this.className = in.readString();
        this.desktopId = in.readString();
    }

    public static final Creator<ClassSignInfoBean> CREATOR = new Creator<ClassSignInfoBean>() {
        @Override
        public ClassSignInfoBean createFromParcel(Parcel source) {
            return new ClassSignInfoBean(source);
        }

        @Override
        public ClassSignInfoBean[] newArray(int size) {
            return new ClassSignInfoBean[size];
        }
    };
}
