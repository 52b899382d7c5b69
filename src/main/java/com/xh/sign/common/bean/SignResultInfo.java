/*
 * Parcelable result record made of a rank number, a user name and an advance flag. Setters fill
 * it. writeToParcel then flattens the fields in the order int, string, byte, and the Parcel
 * constructor reads them back in that same order when CREATOR is asked to rebuild the object.
 */
package com.xh.sign.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignResultInfo implements Parcelable {
    private int rankNum;
    private String userName;
    private boolean advance;

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "SignResultInfo{" +
                "rankNum=" + rankNum +
                ", userName='" + userName + '\'' +
                ", advance=" + advance +
                '}';
    }

    public boolean isAdvance() {
        return advance;
    }

    public void setAdvance(boolean advance) {
        this.advance = advance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rankNum);
        dest.writeString(this.userName);
        // The boolean takes one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.advance ? (byte) 1 : (byte) 0);
    }

    public SignResultInfo() {
    }

    /**
     * Reads must keep the same order as writeToParcel; adding or moving a field on only one side
     * shifts every read after it.
     */
    protected SignResultInfo(Parcel in) {
        this.rankNum = in.readInt();
        this.userName = in.readString();
        this.advance = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SignResultInfo> CREATOR = new Parcelable.Creator<SignResultInfo>() {
        @Override
        public SignResultInfo createFromParcel(Parcel source) {
            return new SignResultInfo(source);
        }

        @Override
        public SignResultInfo[] newArray(int size) {
            return new SignResultInfo[size];
        }
    };
}
