/*
 * A Parcelable status for one cover block: its index and whether it is hidden. writeToParcel
 * writes the index and then the flag as a byte, and the Parcel constructor reads them back in that
 * order.
 */
package com.xh.commbean;

import android.os.Parcel;
import android.os.Parcelable;

public class CoverBlockStatusBean implements Parcelable {
    /**
     * A bean made with the no-arg constructor starts with index 0 and hidden false.
     */
    private int index;

    private boolean hidden;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public CoverBlockStatusBean() {
    }

    protected CoverBlockStatusBean(Parcel in) {
        this.index = in.readInt();
        // Any nonzero byte becomes true; writeToParcel writes 1 for hidden and 0 otherwise.
        this.hidden = in.readByte() != 0;
    }

    @Override
    public String toString() {
        return "CoverBlockStatusBean{" +
                "index=" + index +
                ", hidden=" + hidden +
                '}';
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; it hands each parcel to the
     * Parcel constructor.
     */
    public static final Creator<CoverBlockStatusBean> CREATOR = new Creator<CoverBlockStatusBean>() {
        @Override
        public CoverBlockStatusBean createFromParcel(Parcel in) {
            return new CoverBlockStatusBean(in);
        }

        @Override
        public CoverBlockStatusBean[] newArray(int size) {
            return new CoverBlockStatusBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeByte((byte) (this.hidden ? 1 : 0));
    }
}
