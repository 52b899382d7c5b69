/*
 * Parcelable record for one pen point: screen x and y, a pressure value, and further attributes
 * held in the fields e, c, s, r and d. It stands alone, with no task id or base class. Every field
 * is written and read in the fixed order e, c, s, r, d, x, y, p, and all fields have public
 * setters, so an instance can be changed after it is built.
 */
package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述 ：手写笔坐标点
 */
public class Ma implements Parcelable {

    private int e;
    private int c;
    private float s;
    private boolean r;
    private int d;
    private float x; //屏幕坐标点x
    private float y; //屏幕坐标点y
    private double p; //压力

    public Ma() {
    }

    /**
     * The argument order here is not the parcel order: d is the last argument, after p, but
     * writeToParcel writes d before x. Callers must follow this signature, not the field layout.
     */
    public Ma(int e, int c, float s, boolean r, float x, float y, double p, int d) {
        this.e = e;
        this.c = c;
        this.s = s;
        this.r = r;
        this.x = x;
        this.y = y;
        this.p = p;
        this.d = d;
    }

    public float getS() {
        return s;
    }

    public void setS(float s) {
        this.s = s;
    }


    /**
     * There are two setP overloads. A float argument picks setP(float), which widens the value to
     * double; a double argument picks this one. Both store into the same double field.
     */
    public void setP(double p) {
        this.p = p;
    }

    /**
     * Sets only e; every other field keeps its default of 0, 0.0 or false.
     */
    public Ma(int e) {
        this.e = e;
    }

    public int getE() {
        return e;
    }

    public void setE(int e) {
        this.e = e;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public double getP() {
        return p;
    }

    public void setP(float p) {
        this.p = p;
    }

    public boolean isR() {
        return r;
    }

    public void setR(boolean r) {
        this.r = r;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }

    @Override
    public String toString() {
        return "Ma{" +
                "e=" + e +
                ", c=" + c +
                ", r=" + r +
                ", d=" + d +
                ", x=" + x +
                ", y=" + y +
                ", p=" + p +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes e, c as ints, s as a float, r as a byte, d as an int, x and y as floats, and p as
        // a double. The Parcel constructor must read them in exactly this sequence and with the
        // same types.
        dest.writeInt(this.e);
        dest.writeInt(this.c);
        dest.writeFloat(this.s);
        dest.writeByte(this.r ? (byte) 1 : (byte) 0);
        dest.writeInt(this.d);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeDouble(this.p);
    }

    protected Ma(Parcel in) {
        this.e = in.readInt();
        this.c = in.readInt();
        this.s = in.readFloat();
        this.r = in.readByte() != 0;
        this.d = in.readInt();
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.p = in.readDouble();
    }

    /**
     * CREATOR is declared below the constructor it calls. Its position in the class does not
     * matter, because Android looks it up by name at runtime.
     */
    public static final Parcelable.Creator<Ma> CREATOR = new Parcelable.Creator<Ma>() {
        @Override
        public Ma createFromParcel(Parcel source) {
            return new Ma(source);
        }

        @Override
        public Ma[] newArray(int size) {
            return new Ma[size];
        }
    };
}
