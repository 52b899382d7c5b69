/*
 * Width and height ratios as a float pair that Android can pass between components through a
 * Parcel. writeToParcel writes width then height, and the protected Parcel constructor reads them
 * back in that same order. CREATOR is the entry point the Parcelable machinery uses to rebuild
 * instances and arrays.
 */
package com.xh.business_module.synchronous.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SynSimpleImageRatioBean implements Parcelable {
    private float imageWidthRatio;
    private float imageHeightRatio;

    public SynSimpleImageRatioBean(float imageWidthRatio, float imageHeightRatio) {
        this.imageWidthRatio = imageWidthRatio;
        this.imageHeightRatio = imageHeightRatio;
    }

    public float getImageWidthRatio() {
        return imageWidthRatio;
    }

    public void setImageWidthRatio(float imageWidthRatio) {
        this.imageWidthRatio = imageWidthRatio;
    }

    public float getImageHeightRatio() {
        return imageHeightRatio;
    }

    public void setImageHeightRatio(float imageHeightRatio) {
        this.imageHeightRatio = imageHeightRatio;
    }

    @Override
    public String toString() {
        // For example, ratios 0.5f and 0.25f yield SynSimpleImageRatioBean{imageWidthRatio=0.5,
        // imageHeightRatio=0.25}.
        return "SynSimpleImageRatioBean{" +
                "imageWidthRatio=" + imageWidthRatio +
                ", imageHeightRatio=" + imageHeightRatio +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean writes only floats and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor; swapping either side
        // silently exchanges width and height.
        dest.writeFloat(this.imageWidthRatio);
        dest.writeFloat(this.imageHeightRatio);
    }

    protected SynSimpleImageRatioBean(Parcel in) {
        this.imageWidthRatio = in.readFloat();
        this.imageHeightRatio = in.readFloat();
    }

    /**
     * Parcelable requires a public static final field named CREATOR; renaming it breaks
     * unparcelling.
     */
    public static final Creator<SynSimpleImageRatioBean> CREATOR = new Creator<SynSimpleImageRatioBean>() {
        @Override
        public SynSimpleImageRatioBean createFromParcel(Parcel source) {
            return new SynSimpleImageRatioBean(source);
        }

        @Override
        public SynSimpleImageRatioBean[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new SynSimpleImageRatioBean[size];
        }
    };
}
