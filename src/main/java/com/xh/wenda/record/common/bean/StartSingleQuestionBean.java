/*
 * Bundles a picture id, the asking user's numeric id and an ask-answer id into a Parcelable
 * object. writeToParcel and the Parcel constructor share the order picId, questionUserId,
 * askAnswerId, and must keep it.
 */
package com.xh.wenda.record.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StartSingleQuestionBean implements Parcelable {

    public static final Parcelable.Creator<StartSingleQuestionBean> CREATOR =
            new Parcelable.Creator<StartSingleQuestionBean>() {
        @Override
        public StartSingleQuestionBean createFromParcel(Parcel source) {return new StartSingleQuestionBean(source);}
        @Override
        public StartSingleQuestionBean[] newArray(int size) {return new StartSingleQuestionBean[size];}
    };

    private String picId;
    private long questionUserId;
    private String askAnswerId;

    public StartSingleQuestionBean(String picId, long questionUserId, String askAnswerId) {
        this.picId = picId;
        this.questionUserId = questionUserId;
        this.askAnswerId = askAnswerId;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public long getQuestionUserId() {
        return questionUserId;
    }

    public void setQuestionUserId(long questionUserId) {
        this.questionUserId = questionUserId;
    }

    /**
     * Maps a null id to an empty string so callers never receive null, but the field itself keeps
     * null. The parcel does too, since writeToParcel writes the raw field and readString gives
     * null back, after which this getter again returns an empty string.
     */
    public String getAskAnswerId() {
        return askAnswerId == null ? "" : askAnswerId;
    }

    public void setAskAnswerId(String askAnswerId) {
        this.askAnswerId = askAnswerId;
    }

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picId);
        dest.writeLong(this.questionUserId);
        dest.writeString(this.askAnswerId);
    }

    protected StartSingleQuestionBean(Parcel in) {
        this.picId = in.readString();
        this.questionUserId = in.readLong();
        this.askAnswerId = in.readString();
    }
}
