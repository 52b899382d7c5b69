/*
 * Carries one open command for a reading-feedback material: the feedback id, source and task ids,
 * a local path, whether it is shown as a PDF or as images, and, for images, the ordered
 * ImageMessageBean pages. It is Parcelable so it can be placed in a SocketMessage as its data
 * bean. writeToParcel and the protected Parcel constructor mirror each other field for field, and
 * the page list is nested through ImageMessageBean.CREATOR. The sender fills it through setters
 * after the no-arg constructor, and the student manager chooses a layout by comparing materialType
 * with the two constants.
 */
package com.xh.pdfmaterial.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PdfMessageBean implements Parcelable {
    //反馈id
    private String readFeedbackId;
    //本地地址
    private String localPath;
    //pdf或者图片的id
    private String sourceId;
    //pdf或者图片的  任务id
    private String pdfTaskId;
    //taskId
    private String taskId;
    //界面 pdf或图片展示
    private int materialType;
    //bean list
    private List<ImageMessageBean> mImageMessageBeanList;
    //是单个还是list
    private boolean isSingle;

    //操作类型 1: pdf 2: 图片
    public static final int TYPE_PDF = 1;
    /**
     * A materialType matching neither constant, including the default 0 of a bean whose type was
     * never set, opens nothing in the student manager.
     */
    public static final int TYPE_IMAGE = 2;

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    /**
     * Returns the stored list itself. PdfFileStuSendHelper sets it only for image material with a
     * non-null URL list, so it is null for PDF messages.
     */
    public List<ImageMessageBean> getImageMessageBeanList() {
        return mImageMessageBeanList;
    }

    public void setImageMessageBeanList(List<ImageMessageBean> imageMessageBeanList) {
        mImageMessageBeanList = imageMessageBeanList;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public String getReadFeedbackId() {
        return readFeedbackId;
    }

    public void setReadFeedbackId(String readFeedbackId) {
        this.readFeedbackId = readFeedbackId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getPdfTaskId() {
        return pdfTaskId;
    }

    public void setPdfTaskId(String pdfTaskId) {
        this.pdfTaskId = pdfTaskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        return "PdfMessageBean{" +
                "readFeedbackId='" + readFeedbackId + '\'' +
                ", localPath='" + localPath + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", pdfTaskId='" + pdfTaskId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", materialType=" + materialType +
                ", mImageMessageBeanList=" + mImageMessageBeanList +
                ", isSingle=" + isSingle +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.readFeedbackId);
        dest.writeString(this.localPath);
        dest.writeString(this.sourceId);
        dest.writeString(this.pdfTaskId);
        dest.writeString(this.taskId);
        dest.writeInt(this.materialType);
        // writeTypedList records a null list with a marker that createTypedArrayList turns back
        // into null, so a PDF message with no pages survives the round trip as null.
        dest.writeTypedList(this.mImageMessageBeanList);
        // The boolean is stored as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.isSingle ? (byte) 1 : (byte) 0);
    }

    /**
     * Every field starts as null, 0 or false until a setter runs.
     */
    public PdfMessageBean() {
    }

    /**
     * Must read five strings, then the int, the typed list and the byte, in the same order
     * writeToParcel writes them.
     */
    protected PdfMessageBean(Parcel in) {
        this.readFeedbackId = in.readString();
        this.localPath = in.readString();
        this.sourceId = in.readString();
        this.pdfTaskId = in.readString();
        this.taskId = in.readString();
        this.materialType = in.readInt();
        this.mImageMessageBeanList = in.createTypedArrayList(ImageMessageBean.CREATOR);
        this.isSingle = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PdfMessageBean> CREATOR = new Parcelable.Creator<PdfMessageBean>() {
        @Override
        public PdfMessageBean createFromParcel(Parcel source) {
            return new PdfMessageBean(source);
        }

        @Override
        public PdfMessageBean[] newArray(int size) {
            return new PdfMessageBean[size];
        }
    };
}
