/*
 * Holds a PDF view's scroll and zoom state, namely progress, zoom, a PointF, x and y offsets,
 * scale and page, and carries it across Android Parcel boundaries. A Parcel stores no field names,
 * so writeToParcel and the Parcel constructor must write and read the same types in the same
 * order. CREATOR is the entry the platform uses to rebuild single instances and arrays.
 */
package com.xh.commbean;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public class PdfScrollBean implements Parcelable {
    private float progress;
    private float zoom;
    private PointF pointF;
    private float currentOffsetX;
    private float currentOffsetY;
    private float scale;
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }


    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getCurrentOffsetX() {
        return currentOffsetX;
    }

    public void setCurrentOffsetX(float currentOffsetX) {
        this.currentOffsetX = currentOffsetX;
    }

    public float getCurrentOffsetY() {
        return currentOffsetY;
    }

    public void setCurrentOffsetY(float currentOffsetY) {
        this.currentOffsetY = currentOffsetY;
    }


    public PointF getPointF() {
        return pointF;
    }

    public void setPointF(PointF pointF) {
        this.pointF = pointF;
    }


    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }


    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public PdfScrollBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is progress, zoom, pointF, offsetX, offsetY, scale, page; a new field must be
     * added at the same position in the Parcel constructor, or every later value is read shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.progress);
        dest.writeFloat(this.zoom);
        // writeParcelable records the object's class along with it, and a null pointF is written
        // as null and read back as null.
        dest.writeParcelable(this.pointF, flags);
        dest.writeFloat(this.currentOffsetX);
        dest.writeFloat(this.currentOffsetY);
        dest.writeFloat(this.scale);
        dest.writeInt(this.page);
    }

    /**
     * Mirrors writeToParcel step by step; PointF's class loader is passed so that readParcelable
     * can locate PointF's creator.
     */
    protected PdfScrollBean(Parcel in) {
        this.progress = in.readFloat();
        this.zoom = in.readFloat();
        this.pointF = in.readParcelable(PointF.class.getClassLoader());
        this.currentOffsetX = in.readFloat();
        this.currentOffsetY = in.readFloat();
        this.scale = in.readFloat();
        this.page = in.readInt();
    }

    /**
     * Must stay public, static, final and named CREATOR, because that is where the Parcelable
     * mechanism looks it up.
     */
    public static final Parcelable.Creator<PdfScrollBean> CREATOR = new Parcelable.Creator<PdfScrollBean>() {
        @Override
        public PdfScrollBean createFromParcel(Parcel source) {
            return new PdfScrollBean(source);
        }

        @Override
        public PdfScrollBean[] newArray(int size) {
            return new PdfScrollBean[size];
        }
    };
}
