/*
 * Wraps one SignResultInfo as the data of a response type derived from BaseResBean, and parcels
 * that data object so the response can be passed between Android components.
 */
package com.xh.online_module.stu.sign.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.common.base.BaseResBean;

public class SignResultResBean extends BaseResBean implements Parcelable{
    private SignResultInfo data;

    public SignResultInfo getData() {
        return data;
    }

    public void setData(SignResultInfo data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Only data is written here, and nothing from BaseResBean is written by this method.
        dest.writeParcelable(this.data, flags);
    }

    public SignResultResBean() {
    }

    protected SignResultResBean(Parcel in) {
        // The SignResultInfo class loader lets readParcelable find that class's CREATOR; data
        // written as null reads back as null.
        this.data = in.readParcelable(SignResultInfo.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "SignResultResBean{" +
                "data=" + data +
                '}';
    }

    public static final Parcelable.Creator<SignResultResBean> CREATOR = new Parcelable.Creator<SignResultResBean>() {
        @Override
        public SignResultResBean createFromParcel(Parcel source) {
            return new SignResultResBean(source);
        }

        @Override
        public SignResultResBean[] newArray(int size) {
            return new SignResultResBean[size];
        }
    };
}
