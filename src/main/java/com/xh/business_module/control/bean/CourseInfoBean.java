/*
 * Response envelope for the course info request. BaseResBean supplies the code and message that
 * CourseCreateTask checks, and data holds the CourseInfoDataBean payload. writeToParcel and the
 * Parcel constructor handle only data, so nothing here writes or reads the code or message.
 */
package com.xh.business_module.control.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.common.base.BaseResBean;

public class CourseInfoBean extends BaseResBean implements Parcelable {

    private CourseInfoDataBean data;

    public CourseInfoDataBean getData() {
        return data;
    }

    public void setData(CourseInfoDataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CourseInfoBean{" +
                "data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    public CourseInfoBean() {
    }

    /**
     * Reads back the single value writeToParcel wrote. The class loader is passed because data is
     * a nested Parcelable.
     */
    protected CourseInfoBean(Parcel in) {
        this.data = in.readParcelable(CourseInfoDataBean.class.getClassLoader());
    }

    public static final Creator<CourseInfoBean> CREATOR = new Creator<CourseInfoBean>() {
        @Override
        public CourseInfoBean createFromParcel(Parcel source) {
            return new CourseInfoBean(source);
        }

        @Override
        public CourseInfoBean[] newArray(int size) {
            return new CourseInfoBean[size];
        }
    };
}
