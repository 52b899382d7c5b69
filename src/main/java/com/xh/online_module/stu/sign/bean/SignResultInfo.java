/*
 * Carries a rank number and a user name as a sign result, and moves them through an Android Parcel
 * by writing the int and then the string, reading them back in the same order.
 */
package com.xh.online_module.stu.sign.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignResultInfo implements Parcelable {
    /**
     * Stays 0 when the value is never set.
     */
    private int rankNum;
    private String userName;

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
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (int, then string) must match the read order in the Parcel constructor,
        // or the values come back wrong.
        dest.writeInt(this.rankNum);
        dest.writeString(this.userName);
    }

    public SignResultInfo() {
    }

    protected SignResultInfo(Parcel in) {
        this.rankNum = in.readInt();
        this.userName = in.readString();
    }

    /**
     * Parcel uses this CREATOR to rebuild instances and arrays on the receiving side.
     */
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
