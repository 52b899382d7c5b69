/*
 * Carries one int, stuId, and makes it Parcelable so it can be passed across Android component or
 * process boundaries; what writeToParcel writes is read back by the protected Parcel constructor
 * through CREATOR.
 */
package com.xh.explain.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExplainStuStroksBean implements Parcelable {
    private int stuId;

    public ExplainStuStroksBean(int stuId) {
        this.stuId = stuId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    @Override
    public String toString() {
        return "ExplainStuStroksBean{" +
                "stuId=" + stuId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads exactly this one int, so any new field must be written and
        // read at the same position on both sides.
        dest.writeInt(this.stuId);
    }

    /**
     * The no-argument constructor leaves stuId at 0.
     */
    public ExplainStuStroksBean() {
    }

    protected ExplainStuStroksBean(Parcel in) {
        this.stuId = in.readInt();
    }

    public static final Parcelable.Creator<ExplainStuStroksBean> CREATOR = new Parcelable.Creator<ExplainStuStroksBean>() {
        @Override
        public ExplainStuStroksBean createFromParcel(Parcel source) {
            return new ExplainStuStroksBean(source);
        }

        @Override
        public ExplainStuStroksBean[] newArray(int size) {
            return new ExplainStuStroksBean[size];
        }
    };
}
