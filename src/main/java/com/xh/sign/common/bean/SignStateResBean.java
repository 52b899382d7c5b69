/*
 * Response wrapper that extends BaseResBean and carries one SignStateInfo as its data. It
 * implements Parcelable by writing only that nested object, which flattens its own fields through
 * its own writeToParcel.
 */
package com.xh.sign.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.common.base.BaseResBean;

public class SignStateResBean extends BaseResBean implements Parcelable{

    private SignStateInfo data;

    public SignStateInfo getData() {
        return data;
    }

    public void setData(SignStateInfo data) {
        this.data = data;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    public SignStateResBean() {
    }

    protected SignStateResBean(Parcel in) {
        // The SignStateInfo class loader is needed so readParcelable can locate the nested class's
        // CREATOR and restore the data object.
        this.data = in.readParcelable(SignStateInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<SignStateResBean> CREATOR = new Parcelable.Creator<SignStateResBean>() {
        @Override
        public SignStateResBean createFromParcel(Parcel source) {
            return new SignStateResBean(source);
        }

        @Override
        public SignStateResBean[] newArray(int size) {
            return new SignStateResBean[size];
        }
    };

    @Override
    public String toString() {
        return "SignStateResBean{" +
                "data=" + data +
                '}';
    }
}
