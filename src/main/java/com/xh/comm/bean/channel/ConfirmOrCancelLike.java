/*
 * Parcelable message that ties an int like value to a task id, adding one int after the base task
 * fields in the parcel.
 */
package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述 ：点赞
 */
public class ConfirmOrCancelLike extends BaseChannelBean {
    public static final Parcelable.Creator<ConfirmOrCancelLike> CREATOR = new Parcelable.Creator<ConfirmOrCancelLike>() {
        @Override
        public ConfirmOrCancelLike createFromParcel(Parcel source) {
            return new ConfirmOrCancelLike(source);
        }

        @Override
        public ConfirmOrCancelLike[] newArray(int size) {
            return new ConfirmOrCancelLike[size];
        }
    };
    /**
     * Held as an int, not a boolean, so any value the sender passes is sent unchanged; nothing in
     * this class limits it to 0 or 1.
     */
    private int isLike;

    public ConfirmOrCancelLike(String taskId, int isLike) {
        super(taskId);
        this.isLike = isLike;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is the base task id and two flag bytes, then isLike as an int, which matches
        // the read order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.isLike);
    }

    protected ConfirmOrCancelLike(Parcel in) {
        super(in);
        this.isLike = in.readInt();
    }
}
