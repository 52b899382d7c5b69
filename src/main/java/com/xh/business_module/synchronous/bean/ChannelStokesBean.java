/*
 * Channel message that carries a list of Ma stroke items for a task, along with optional page
 * index, canvas width and height, the sender's scale factor and a teacher flag. Each constructor
 * fills a different subset, and the task id and base flags go to BaseChannelBean. writeToParcel
 * and the Parcel constructor must stay in step: the base fields go first, then this class's fields
 * in a fixed order.
 */
package com.xh.business_module.synchronous.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.comm.bean.channel.BaseChannelBean;
import com.xh.comm.bean.channel.Ma;

import java.util.ArrayList;
import java.util.List;

public class ChannelStokesBean extends BaseChannelBean {
    private List<Ma> mMas;

    private int index;
    private int width,height;

    private float senderScareSize;

    private boolean isFromTea;

    /**
     * Passes the synced-material and draft flags to the base class; index, size and scale stay 0.
     */
    public ChannelStokesBean(String taskId, List<Ma> mas, boolean isSynMaterial, boolean isDraft) {
        super(taskId, isSynMaterial, isDraft);
        this.mMas = mas;
    }
    /**
     *  学生以老师的比例生成画笔
     * @param taskId
     * @param mas
     * @param selfScareSize 发送方缩放系数
     * @param isFromTea 是否是老师的
     */
    public ChannelStokesBean(String taskId, List<Ma> mas, float selfScareSize, boolean isFromTea) {
        // Stores the sender's scale so a receiver can redraw the strokes at the teacher's ratio.
        super(taskId);
        this.mMas = mas;
        senderScareSize = selfScareSize;
        this.isFromTea = isFromTea;
    }


    public ChannelStokesBean(String taskId, List<Ma> mas, boolean isSynMaterial) {
        super(taskId, isSynMaterial);
        this.mMas = mas;
    }

    /**
     * @param taskId
     * @param mas
     * @param senderScareSize 发送方缩放系数
     */
    public ChannelStokesBean(String taskId, List<Ma> mas, float senderScareSize) {
        super(taskId);
        this.mMas = mas;
        this.senderScareSize = senderScareSize;
    }


    /**
     * Passes no task id to the base class; used when only the strokes and the canvas size matter.
     */
    public ChannelStokesBean(List<Ma> mas, int width, int height) {
        this.mMas = mas;
        this.width = width;
        this.height = height;
    }

    public ChannelStokesBean(String taskId, List<Ma> mas){
        super(taskId);
        this.mMas = mas;
    }

    /**
     * Stores which page or position the strokes belong to; width, height and scale stay 0.
     */
    public ChannelStokesBean(String taskId, List<Ma> mas, int index){
        super(taskId);
        this.mMas = mas;
        this.index = index;
    }

    public List<Ma> getMas() {
        // Never returns null: a missing list gives a fresh empty ArrayList that is not stored, so
        // items added to that result are lost; use setMas to attach a list.
        return mMas == null ? new ArrayList<>():mMas;
    }

    public float getSenderScareSize() {
        return senderScareSize;
    }

    public void setSenderScareSize(float senderScareSize) {
        this.senderScareSize = senderScareSize;
    }

    public void setMas(List<Ma> mas) {
        this.mMas = mas;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    // 按这样的顺序写
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, then the stroke list, index, width, height and sender scale; the
        // Parcel constructor reads in exactly this order, and adding a field on one side only
        // shifts every later read.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.mMas);
        dest.writeInt(this.index);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeFloat(this.senderScareSize);
    }

    // 按同样的顺序读
    protected ChannelStokesBean(Parcel in) {
        // super(in) must run first to consume the fields the parent wrote before this class's own.
        super(in);
        // Returns null if a null list was written, a case getMas already covers; Ma.CREATOR
        // rebuilds each element.
        this.mMas = in.createTypedArrayList(Ma.CREATOR);
        this.index = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.senderScareSize = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by name by the Android framework to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ChannelStokesBean> CREATOR = new Parcelable.Creator<ChannelStokesBean>() {
        @Override
        public ChannelStokesBean createFromParcel(Parcel source) {
            return new ChannelStokesBean(source);
        }

        @Override
        public ChannelStokesBean[] newArray(int size) {
            return new ChannelStokesBean[size];
        }
    };
}
