/*
 * Response wrapper that extends BaseResBean and adds one SignResultInfo payload. It is Parcelable
 * so the payload can pass between Android components. Only the data field goes into the parcel,
 * and the nested object writes itself through its own writeToParcel.
 */
package com.xh.sign.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.common.base.BaseResBean;

public class SignResultResBean extends BaseResBean implements Parcelable {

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
        dest.writeParcelable(this.data, flags);
    }

    public SignResultResBean() {
    }

    protected SignResultResBean(Parcel in) {
        // Passing SignResultInfo's class loader lets readParcelable find that class's CREATOR when
        // it rebuilds the nested object.
        this.data = in.readParcelable(SignResultInfo.class.getClassLoader());
    }

    public static final Creator<SignResultResBean> CREATOR = new Creator<SignResultResBean>() {
        @Override
        public SignResultResBean createFromParcel(Parcel source) {
            return new SignResultResBean(source);
        }

        @Override
        public SignResultResBean[] newArray(int size) {
            return new SignResultResBean[size];
        }
    };

    @Override
    public String toString() {
        return "SignResultResBean{" +
                "data=" + data +
                '}';
    }
}
