/*
 * Bundles a MaterialInfoEntity with two int type codes and two version-name strings, and lets the
 * bundle pass through Android Parcels. writeToParcel writes the material first as a nested
 * Parcelable, then materialType, answerSheetType, materialVersionName and answerSheetVersionName.
 * The Parcel constructor reads them back in exactly that order, so reordering either side alone
 * puts values into the wrong fields.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageMaterialTaskDataBean implements Parcelable {
    private MaterialInfoEntity material;
    private int materialType;
    private int answerSheetType;
    private String materialVersionName;
    private String answerSheetVersionName;

    public MaterialInfoEntity getMaterial() {
        return material;
    }

    public void setMaterial(MaterialInfoEntity material) {
        this.material = material;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getAnswerSheetType() {
        return answerSheetType;
    }

    public void setAnswerSheetType(int answerSheetType) {
        this.answerSheetType = answerSheetType;
    }




    /**
     * Leaves material and both names null and both type codes 0 until set.
     */
    public ImageMaterialTaskDataBean() {
    }

    public String getMaterialVersionName() {
        return materialVersionName;
    }

    public void setMaterialVersionName(String materialVersionName) {
        this.materialVersionName = materialVersionName;
    }

    public String getAnswerSheetVersionName() {
        return answerSheetVersionName;
    }

    public void setAnswerSheetVersionName(String answerSheetVersionName) {
        this.answerSheetVersionName = answerSheetVersionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the object's class name before its contents, and it also accepts
        // a null material.
        dest.writeParcelable(this.material, flags);
        // The two ints and then the two strings follow the material, and this sequence must match
        // the reading constructor.
        dest.writeInt(this.materialType);
        dest.writeInt(this.answerSheetType);
        dest.writeString(this.materialVersionName);
        dest.writeString(this.answerSheetVersionName);
    }

    protected ImageMaterialTaskDataBean(Parcel in) {
        // Uses MaterialInfoEntity's class loader to resolve the class name written by
        // writeParcelable. This returns null when null was written.
        this.material = in.readParcelable(MaterialInfoEntity.class.getClassLoader());
        this.materialType = in.readInt();
        this.answerSheetType = in.readInt();
        this.materialVersionName = in.readString();
        this.answerSheetVersionName = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild objects of this class from a Parcel.
     */
    public static final Creator<ImageMaterialTaskDataBean> CREATOR = new Creator<ImageMaterialTaskDataBean>() {
        @Override
        public ImageMaterialTaskDataBean createFromParcel(Parcel source) {
            return new ImageMaterialTaskDataBean(source);
        }

        @Override
        public ImageMaterialTaskDataBean[] newArray(int size) {
            return new ImageMaterialTaskDataBean[size];
        }
    };
}
