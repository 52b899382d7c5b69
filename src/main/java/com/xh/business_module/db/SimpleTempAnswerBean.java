/*
 * Holds one saved answer: handwriting strings keyed by Integer, keyboard text, an added image URL,
 * a page count, the original board size, a save time and a position, tied to an answer sheet
 * through answerSheetBeanId. Callers build it with one of four constructors and fill the rest
 * through setters. As a Parcelable it writes every field and reads them back in the same order.
 * The handwriting map is flattened into a count followed by key-value pairs.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class SimpleTempAnswerBean implements Parcelable{

    /**
     * Boxed so a bean not yet stored can carry null; writeValue and readValue keep that null
     * across a parcel.
     */
    private Long id;
    private Long answerSheetBeanId;
    /**
     * Stored and parcelled as an int rather than a boolean; this class gives no meaning to any
     * particular value.
     */
    private int isOnLine;                             //是否是在线上传答案
    private String addImageUrl;                       //添加图片的URL
    /**
     * Any Map implementation may be set, but a copy rebuilt from a parcel always holds a HashMap,
     * so insertion or sorted order is not kept.
     */
    private Map<Integer,String> handWritingMap;       //手写答案
    private String keyboardData;                      //键盘答案
    private float handWritingPages;                     //手写答案页数
    private float height;                               //最初画板高
    private float width;                                //最初画板宽
    private long time;                                //保存时间
    private float marginLeft;                           //位置
    private float marginTop;

    /**
     * Sets only the answer content; id, answerSheetBeanId, sizes, time and margins stay null or
     * zero.
     */
    public SimpleTempAnswerBean(Map<Integer, String> handWritingMap, String keyboardData, String addImageUrl, float handWritingPages) {
        this.handWritingMap = handWritingMap;
        this.keyboardData = keyboardData;
        this.addImageUrl = addImageUrl;
        this.handWritingPages = handWritingPages;
    }

    /**
     * Only the map is set; every other field keeps its default of null, zero or 0L.
     */
    public SimpleTempAnswerBean(Map<Integer, String> handWritingMap) {
        this.handWritingMap = handWritingMap;
    }

    /**
     * Leaves handWritingMap null. writeToParcel calls size() on that map, so a bean built this way
     * needs a map set before it is parcelled.
     */
    public SimpleTempAnswerBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIsOnLine() {
        return this.isOnLine;
    }

    public void setIsOnLine(int isOnLine) {
        this.isOnLine = isOnLine;
    }

    public String getAddImageUrl() {
        return this.addImageUrl;
    }

    public void setAddImageUrl(String addImageUrl) {
        this.addImageUrl = addImageUrl;
    }

    public Map<Integer, String> getHandWritingMap() {
        return this.handWritingMap;
    }

    public void setHandWritingMap(Map<Integer, String> handWritingMap) {
        this.handWritingMap = handWritingMap;
    }

    public float getHandWritingPages() {
        return this.handWritingPages;
    }

    public void setHandWritingPages(float handWritingPages) {
        this.handWritingPages = handWritingPages;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getMarginLeft() {
        return this.marginLeft;
    }

    public String getKeyboardData() {
        return this.keyboardData;
    }

    public void setKeyboardData(String keyboardData) {
        this.keyboardData = keyboardData;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public float getMarginTop() {
        return this.marginTop;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twelve fields in a fixed order. The map is flattened to its size, then each key
     * through writeValue and each value through writeString. For {1:"a", 2:"b"} that gives 2, 1,
     * "a", 2, "b", with the pair order following the map's iteration. handWritingMap must be
     * non-null when this runs.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.answerSheetBeanId);
        dest.writeInt( this.isOnLine);
        dest.writeString( this.addImageUrl);
        dest.writeInt(this.handWritingMap.size());
        for (Map.Entry<Integer, String> entry : this.handWritingMap.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString( this.keyboardData);
        dest.writeFloat( this.handWritingPages);
        dest.writeFloat( this.height);
        dest.writeFloat( this.width);
        dest.writeLong( this.time);
        dest.writeFloat( this.marginLeft);
        dest.writeFloat( this.marginTop);
    }

    public Long getAnswerSheetBeanId() {
        return this.answerSheetBeanId;
    }

    public void setAnswerSheetBeanId(Long answerSheetBeanId) {
        this.answerSheetBeanId = answerSheetBeanId;
    }

    /**
     * Sets every field, with arguments in the same order writeToParcel uses.
     */
    public SimpleTempAnswerBean(Long id, Long answerSheetBeanId, int isOnLine, String addImageUrl, Map<Integer, String> handWritingMap, String keyboardData, float handWritingPages, float height, float width, long time, float marginLeft, float marginTop) {
        this.id = id;
        this.answerSheetBeanId = answerSheetBeanId;
        this.isOnLine = isOnLine;
        this.addImageUrl = addImageUrl;
        this.handWritingMap = handWritingMap;
        this.keyboardData = keyboardData;
        this.handWritingPages = handWritingPages;
        this.height = height;
        this.width = width;
        this.time = time;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
    }

    /**
     * Mirrors writeToParcel step for step. The size read first bounds the loop and presizes the
     * HashMap. Each key comes back as a boxed Integer and each value as a String, so an entry
     * written with a null key or value is restored that way.
     */
    protected SimpleTempAnswerBean(Parcel in) {
        this.id =  (Long)in.readValue(Long.class.getClassLoader());
        this.answerSheetBeanId =  (Long)in.readValue(Long.class.getClassLoader());
        this.isOnLine = in.readInt();
        this.addImageUrl = in.readString();
        int handWritingMapSize = in.readInt();
        this.handWritingMap = new HashMap<Integer, String>(handWritingMapSize);
        for (int i = 0; i < handWritingMapSize; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            String value = in.readString();
            this.handWritingMap.put(key, value);
        }
        this.keyboardData = in.readString();
        this.handWritingPages = in.readFloat();
        this.height = in.readFloat();
        this.width = in.readFloat();
        this.time = in.readLong();
        this.marginLeft = in.readFloat();
        this.marginTop = in.readFloat();
    }

    /**
     * Required by Parcelable: createFromParcel runs the Parcel constructor, and newArray returns
     * an empty array of the given size.
     */
    public static final Creator<SimpleTempAnswerBean> CREATOR = new Creator<SimpleTempAnswerBean>() {
        @Override
        public SimpleTempAnswerBean createFromParcel(Parcel source) {
            return new SimpleTempAnswerBean(source);
        }

        @Override
        public SimpleTempAnswerBean[] newArray(int size) {
            return new SimpleTempAnswerBean[size];
        }
    };
}
