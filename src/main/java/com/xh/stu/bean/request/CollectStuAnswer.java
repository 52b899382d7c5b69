/*
 * Parcelable record of one collected student answer to a question: handwriting and draft image
 * paths, the question image URL, a material id, keyboard text and a wk JSON string. It also holds
 * a nullable database id and the id of the collected-answer entry it belongs to. The constructors
 * fill different subsets of fields, and every String getter except getWkJson returns an empty
 * string for null. writeToParcel and the Parcel constructor share one field order.
 */
package com.xh.stu.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectStuAnswer implements Parcelable {

    /**
     * GreenDao主键id
     */
    private Long id;
    /**
     * 收藏答案的id
     */
    private Long collectAnswerBeanId;
    /**
     * 壁纸图片地址
     */
    private String imgHandwriting;
    /**
     * 题目index
     */
    private int index;
    /**
     * 题目地址
     */
    private String imageUrl;
    /**
     * 题库图片地址
     */
    private String draftHandwriting;
    /**
     * 题库id
     */
    private String materialId;
    /**
     * 文字回答
     */
    private String text;

    /**
     * wk json
     */
    private String wkJson;

    /**
     * Image-based answer: sets imageUrl but leaves text null, so getText returns an empty string.
     * An int index in second position is what tells this overload apart from the next one.
     */
    public CollectStuAnswer(String imgHandwriting, int index, String imageUrl,
                            String draftHandwriting, String materialId, String wkJson) {
        this.imgHandwriting = imgHandwriting;
        this.index = index;
        this.imageUrl = imageUrl;
        this.draftHandwriting = draftHandwriting;
        this.materialId = materialId;
        this.wkJson = wkJson;
    }

    /**
     * Keyboard answer: index comes first and the following String is stored as text, while
     * imageUrl stays null and reads back as an empty string. Putting the int second instead
     * selects the other overload, and the values land in different fields.
     */
    public CollectStuAnswer(int index, String keyboardText, String imgHandwriting,
                            String draftHandwriting, String materialId, String wkJson) {
        this.index = index;
        this.text = keyboardText;
        this.imgHandwriting = imgHandwriting;
        this.draftHandwriting = draftHandwriting;
        this.materialId = materialId;
        this.wkJson = wkJson;
    }

    public String getImgHandwriting() {
        return imgHandwriting == null ? "" : imgHandwriting;
    }

    public void setImgHandwriting(String imgHandwriting) {
        this.imgHandwriting = imgHandwriting;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDraftHandwriting() {
        return draftHandwriting == null ? "" : draftHandwriting;
    }

    public void setDraftHandwriting(String draftHandwriting) {
        this.draftHandwriting = draftHandwriting;
    }

    public String getMaterialId() {
        return materialId == null ? "" : materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Unlike the other String getters, this returns null when wkJson is unset.
     */
    public String getWkJson() {
        return wkJson;
    }

    public void setWkJson(String wkJson) {
        this.wkJson = wkJson;
    }

    @Override
    public String toString() {
        return "CollectStuAnswer{" +
                "imgHandwriting='" + imgHandwriting + '\'' +
                ", index=" + index +
                ", imageUrl='" + imageUrl + '\'' +
                ", draftHandwriting='" + draftHandwriting + '\'' +
                ", materialId='" + materialId + '\'' +
                ", text='" + text + '\'' +
                ", wkJson='" + wkJson + '\'' +
                '}';
    }

    /**
     * id is a boxed Long, so it can be null before a row is stored; the Parcel methods keep that
     * null intact.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCollectAnswerBeanId() {
        return this.collectAnswerBeanId;
    }

    public void setCollectAnswerBeanId(Long collectAnswerBeanId) {
        this.collectAnswerBeanId = collectAnswerBeanId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the two Long ids because writeLong cannot represent null;
        // readValue with Long's class loader restores either null or the boxed value.
        dest.writeValue(this.id);
        dest.writeValue(this.collectAnswerBeanId);
        dest.writeString(this.imgHandwriting);
        dest.writeInt(this.index);
        dest.writeString(this.imageUrl);
        dest.writeString(this.draftHandwriting);
        dest.writeString(this.materialId);
        dest.writeString(this.text);
        dest.writeString(this.wkJson);
    }

    /**
     * Reads fields in exactly the write order: id, collectAnswerBeanId, imgHandwriting, index,
     * imageUrl, draftHandwriting, materialId, text, wkJson.
     */
    protected CollectStuAnswer(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.collectAnswerBeanId = (Long) in.readValue(Long.class.getClassLoader());
        this.imgHandwriting = in.readString();
        this.index = in.readInt();
        this.imageUrl = in.readString();
        this.draftHandwriting = in.readString();
        this.materialId = in.readString();
        this.text = in.readString();
        this.wkJson = in.readString();
    }

    public static final Parcelable.Creator<CollectStuAnswer> CREATOR = new Parcelable.Creator<CollectStuAnswer>() {
        @Override
        public CollectStuAnswer createFromParcel(Parcel source) {
            return new CollectStuAnswer(source);
        }

        @Override
        public CollectStuAnswer[] newArray(int size) {
            return new CollectStuAnswer[size];
        }
    };

    /**
     * Full constructor that sets every field, including both ids, as given, with no null handling.
     */
    public CollectStuAnswer(Long id, Long collectAnswerBeanId, String imgHandwriting, int index, String imageUrl, String draftHandwriting, String materialId, String text, String wkJson) {
        this.id = id;
        this.collectAnswerBeanId = collectAnswerBeanId;
        this.imgHandwriting = imgHandwriting;
        this.index = index;
        this.imageUrl = imageUrl;
        this.draftHandwriting = draftHandwriting;
        this.materialId = materialId;
        this.text = text;
        this.wkJson = wkJson;
    }

    /**
     * No-argument constructor leaving every object field null and index at 0.
     */
    public CollectStuAnswer() {
    }
}
