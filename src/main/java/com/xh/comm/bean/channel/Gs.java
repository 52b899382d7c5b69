/*
 * Parcelable description of a drawn item on the teacher side. It holds a selection flag, an item
 * index, a text string, and a width and height, alongside the base task fields. Each constructor
 * fills a different subset: task id, index and text; text and size with no task id; or task id and
 * text. writeToParcel appends index, text, width and height after the base fields, and the
 * selection flag is not written, so a copy made by CREATOR starts unselected.
 */
package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述 ：教师端 图形属性
 */
public class Gs extends BaseChannelBean implements Parcelable {

    public static final Parcelable.Creator<Gs> CREATOR = new Parcelable.Creator<Gs>() {
        @Override
        public Gs createFromParcel(Parcel source) {
            return new Gs(source);
        }

        @Override
        public Gs[] newArray(int size) {
            return new Gs[size];
        }
    };
    private boolean isS; //是否选中
    private int in;  //坐标点位置 第几个条目
    private String sto; //文本 绘制文本用
    private int width;
    private int height;


    /**
     * 图形属性.
     *
     * @param taskId 任务id
     * @param in     第几个条目
     * @param sto    图形等文本内容
     */
    public Gs(String taskId, int in, String sto) {
        super(taskId);
        this.in = in;
        this.sto = sto;
    }

    /**
     * Leaves taskId null, so getTaskId returns an empty string, and in stays 0.
     */
    public Gs(String sto, int width, int height) {
        this.sto = sto;
        this.width = width;
        this.height = height;
    }


    public Gs(String taskId, String sto) {
        super(taskId);
        this.in = in;
        this.sto = sto;
    }

    public int getIn() {
        return in;
    }

    public void setIn(int in) {
        this.in = in;
    }

    public boolean isS() {
        return isS;
    }

    public void setS(boolean s) {
        isS = s;
    }

    /**
     * Returns an empty string when no text was set, so drawing code never gets null from this
     * getter.
     */
    public String getSto() {

        if (sto == null) {
            return "";
        }
        return sto;
    }

    public void setSto(String sto) {
        this.sto = sto;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the base fields the order is in, sto, width, height, and the Parcel constructor
        // reads them in that order; isS is not part of this layout.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.in);
        dest.writeString(this.sto);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * The parameter named in hides the int field with the same name, so this.in is needed on the
     * left side to assign the field and not the parameter.
     */
    protected Gs(Parcel in) {
        super(in);
        this.in = in.readInt();
        this.sto = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }


}
