/*
 * Holds one album entry for an image picker: a folder's name, absolute path, first image path,
 * image count and list of image paths. It can be passed between Android components as a
 * Parcelable. The count is stored apart from the list, so whoever fills the list must keep the two
 * in step.
 */
package com.xh.tea.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ImageFolderInfo implements Parcelable {

    private String folderName;
    private String folderPath;
    private String firstImagePath;
    private int imageCount;
    /**
     * Starts as an empty mutable list so callers can add paths straight through the getter; the
     * parcel constructor and the full constructor replace it with whatever list they receive.
     */
    private List<String> localImageList = new ArrayList<>();

    public ImageFolderInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: three strings, the int count,
     * then the string list. Changing one side without the other shifts and corrupts every field
     * after the change.
     */
    protected ImageFolderInfo(Parcel in) {
        folderName = in.readString();
        folderPath = in.readString();
        firstImagePath = in.readString();
        imageCount = in.readInt();
        localImageList = in.createStringArrayList();
    }

    public ImageFolderInfo(String folderName, String folderPath, String firstImagePath, int imageCount, List<String> localImageList) {
        this.folderName = folderName;
        this.folderPath = folderPath;
        this.firstImagePath = firstImagePath;
        this.imageCount = imageCount;
        this.localImageList = localImageList;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    /**
     * Returns the live list, not a copy, so additions made through it change this object.
     */
    public List<String> getLocalImageList() {
        return localImageList;
    }

    public void setLocalImageList(List<String> localImageList) {
        this.localImageList = localImageList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folderName);
        dest.writeString(folderPath);
        dest.writeString(firstImagePath);
        dest.writeInt(imageCount);
        dest.writeStringList(localImageList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageFolderInfo> CREATOR = new Creator<ImageFolderInfo>() {
        @Override
        public ImageFolderInfo createFromParcel(Parcel in) {
            return new ImageFolderInfo(in);
        }

        @Override
        public ImageFolderInfo[] newArray(int size) {
            return new ImageFolderInfo[size];
        }
    };
}
