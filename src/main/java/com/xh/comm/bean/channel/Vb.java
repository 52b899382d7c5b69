/*
 * Parcelable message for the blackboard audio channel. It carries three ints, t, p and n, and an
 * audioIsOpen flag, along with the base task fields. The three constructors each fill more of
 * these values, and any value not passed keeps its Java default.
 */
package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述 ：黑板音频通道
 */

public class Vb extends BaseChannelBean {
    private int t;
    private int p;
    private int n;
    private boolean audioIsOpen;

    /**
     * With this constructor n stays 0 and audioIsOpen stays false. Both are still written to the
     * parcel, so a receiver cannot tell an unset n from an explicit 0.
     */
    public Vb(String taskId, int t, int p) {
        super(taskId);
        this.t = t;
        this.p = p;
    }

    public Vb(String taskId, int t, int p, int n) {
        super(taskId);
        this.t = t;
        this.p = p;
        this.n = n;
    }

    public Vb(String taskId, int t, int p, int n, boolean audioIsOpen) {
        super(taskId);
        this.t = t;
        this.p = p;
        this.n = n;
        this.audioIsOpen = audioIsOpen;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public boolean isAudioIsOpen() {
        return audioIsOpen;
    }

    public void setAudioIsOpen(boolean audioIsOpen) {
        this.audioIsOpen = audioIsOpen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes t, p, n and then the audio flag as a byte after the base fields, in the same
        // order the Parcel constructor reads them back.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.t);
        dest.writeInt(this.p);
        dest.writeInt(this.n);
        dest.writeByte(this.audioIsOpen ? (byte) 1 : (byte) 0);
    }

    protected Vb(Parcel in) {
        super(in);
        this.t = in.readInt();
        this.p = in.readInt();
        this.n = in.readInt();
        this.audioIsOpen = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Vb> CREATOR = new Parcelable.Creator<Vb>() {
        @Override
        public Vb createFromParcel(Parcel source) {
            return new Vb(source);
        }

        @Override
        public Vb[] newArray(int size) {
            return new Vb[size];
        }
    };
}
