/*
 * Parcelable pairing of a permission type code with an on/off flag. The TYPE_ constants define
 * codes 1 through 9, but the constructor and setType accept any int without checking. In parcel
 * form, the int type is followed by a single byte for the flag.
 */
package com.xh.business_module.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SynPermissionBean implements Parcelable{
    /**
     * 1:老师挂机提醒 2：老师离开提醒 3:学生截屏提醒 4:锁定
     * 5:学生给老师送表情 6:学生加入后是否有提醒 7:学生记笔记
     */
    public static final int TYPE_HANG_UP = 1;
    public static final int TYPE_LEAVE = 2;
    public static final int TYPE_SCREENSHOT = 3;
    public static final int TYPE_LOCK = 4;
    public static final int TYPE_EMOJI = 5;
    public static final int TYPE_STU_ENTER_TOAST = 6;
    public static final int TYPE_NOTE = 7;
    public static final int TYPE_SCREEN_OFF = 8;    //息屏
    public static final int TYPE_RED_GREEN_LIGHT = 9;   //红绿灯


    private int type;
    private boolean isOn;

    public SynPermissionBean(int type, boolean isOn) {
        this.type = type;
        this.isOn = isOn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOn() {
        return isOn;
    }

    /**
     * Named setOn to pair with isOn(), following the bean convention for a boolean property.
     */
    public void setOn(boolean on) {
        isOn = on;
    }

    @Override
    public String toString() {
        return "SynPermissionBean{" +
                "type=" + type +
                ", isOn=" + isOn +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeByte(this.isOn ? (byte) 1 : (byte) 0);
    }

    protected SynPermissionBean(Parcel in) {
        this.type = in.readInt();
        // Any nonzero byte reads as true, so only 0 decodes to false. This matches the 1 or 0 that
        // writeToParcel writes.
        this.isOn = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SynPermissionBean> CREATOR = new Parcelable.Creator<SynPermissionBean>() {
        @Override
        public SynPermissionBean createFromParcel(Parcel source) {
            return new SynPermissionBean(source);
        }

        @Override
        public SynPermissionBean[] newArray(int size) {
            return new SynPermissionBean[size];
        }
    };
}
