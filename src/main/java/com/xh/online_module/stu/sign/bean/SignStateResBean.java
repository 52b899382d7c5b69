/*
 * Wraps one SignStateInfo as the data of a response type derived from BaseResBean, and parcels
 * only that data object so the response can pass between Android components.
 */
package com.xh.online_module.stu.sign.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.common.base.BaseResBean;

public class SignStateResBean extends BaseResBean implements Parcelable {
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
        // Only data is written here; this method writes nothing from BaseResBean.
        dest.writeParcelable(this.data, flags);
    }

    public SignStateResBean() {
    }

    protected SignStateResBean(Parcel in) {
        // The SignStateInfo class loader lets readParcelable find its CREATOR; a null data object
        // comes back as null.
        this.data = in.readParcelable(SignStateInfo.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "SignStateResBean{" +
                "data=" + data +
                '}';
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
}
