/*
 * Parcelable request that adds an AudioBean array and a memo to BaseTaskDetailReqBean, whose
 * constructor receives the desk id.
 */
package com.xh.stu.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

public class CreateAudioReqBean extends BaseTaskDetailReqBean {
    private AudioBean[] audios;
    /**
     * 备注
     */
    private String memo;

    public CreateAudioReqBean(String desktopId, AudioBean[] audios, String memo) {
        super(desktopId);
        this.audios = audios;
        this.memo = memo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Parent fields are written first, then the audio array and the memo, and the Parcel
        // constructor reads them in the same order. A null audios array is written as length -1,
        // and createTypedArray reads it back as null.
        dest.writeTypedArray(this.audios, flags);
        dest.writeString(this.memo);
    }

    protected CreateAudioReqBean(Parcel in) {
        super(in);
        this.audios = in.createTypedArray(AudioBean.CREATOR);
        this.memo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CreateAudioReqBean> CREATOR = new Parcelable.Creator<CreateAudioReqBean>() {
        @Override
        public CreateAudioReqBean createFromParcel(Parcel source) {
            return new CreateAudioReqBean(source);
        }

        @Override
        public CreateAudioReqBean[] newArray(int size) {
            return new CreateAudioReqBean[size];
        }
    };
}
