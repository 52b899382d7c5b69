/*
 * Carries a grading snapshot between Android components as a Parcelable: an int state, two long
 * time values and two Integer-to-Integer maps. writeToParcel writes the three scalars, then each
 * map as its size followed by its key/value pairs. The Parcel constructor reads them back in
 * exactly that order, so any change to one side must be made to the other. Both maps must be set
 * before the object is parcelled, because writeToParcel reads their sizes; the single-argument
 * constructor leaves them null.
 */
package com.xh.tea.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class TotalCorrectAnswerHeadBean implements Parcelable {
    private int correctState;
    private long currentTime;
    private long costTime;
    private Map<Integer, Integer> submitMap;
    private Map<Integer, Integer> correctMap;

    /**
     * Sets only currentTime, so correctState and costTime stay 0 and both maps stay null until the
     * setters fill them.
     */
    public TotalCorrectAnswerHeadBean(long currentTime) {
        this.currentTime = currentTime;
    }

    public TotalCorrectAnswerHeadBean(int correctState, long currentTime, long costTime, Map<Integer, Integer> submitMap, Map<Integer, Integer> correctMap) {
        this.correctState = correctState;
        this.currentTime = currentTime;
        this.costTime = costTime;
        this.submitMap = submitMap;
        this.correctMap = correctMap;
    }

    public int getCorrectState() {
        return correctState;
    }

    public void setCorrectState(int correctState) {
        this.correctState = correctState;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public Map<Integer, Integer> getSubmitMap() {
        return submitMap;
    }

    public void setSubmitMap(Map<Integer, Integer> submitMap) {
        this.submitMap = submitMap;
    }

    public Map<Integer, Integer> getCorrectMap() {
        return correctMap;
    }

    public void setCorrectMap(Map<Integer, Integer> correctMap) {
        this.correctMap = correctMap;
    }

    /**
     * Parcel uses this to rebuild instances through the protected Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Creator<TotalCorrectAnswerHeadBean> CREATOR = new Creator<TotalCorrectAnswerHeadBean>() {
        @Override
        public TotalCorrectAnswerHeadBean createFromParcel(Parcel source) {
            return new TotalCorrectAnswerHeadBean(source);
        }

        @Override
        public TotalCorrectAnswerHeadBean[] newArray(int size) {
            return new TotalCorrectAnswerHeadBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.correctState);
        dest.writeLong(this.currentTime);
        dest.writeLong(this.costTime);
        // The size goes first so the reader knows how many pairs follow; for example, {1=5, 2=7}
        // is written as 2, then 1, 5, 2, 7.
        dest.writeInt(this.submitMap.size());
        for (Map.Entry<Integer, Integer> entry : this.submitMap.entrySet()) {
            // writeValue stores a type tag with each boxed Integer, so readValue can return an
            // Integer again; a null key or value survives as null.
            dest.writeValue(entry.getKey());
            dest.writeValue(entry.getValue());
        }
        dest.writeInt(this.correctMap.size());
        for (Map.Entry<Integer, Integer> entry : this.correctMap.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeValue(entry.getValue());
        }
    }

    /**
     * Reads fields in the same order writeToParcel wrote them, so a mismatch would shift every
     * later value.
     */
    protected TotalCorrectAnswerHeadBean(Parcel in) {
        this.correctState = in.readInt();
        this.currentTime = in.readLong();
        this.costTime = in.readLong();
        int submitMapSize = in.readInt();
        // Each map is rebuilt as a HashMap sized by the stored count; a count of 0 gives an empty
        // map, not null.
        this.submitMap = new HashMap<Integer, Integer>(submitMapSize);
        for (int i = 0; i < submitMapSize; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
            this.submitMap.put(key, value);
        }
        int correctMapSize = in.readInt();
        this.correctMap = new HashMap<Integer, Integer>(correctMapSize);
        for (int i = 0; i < correctMapSize; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
            this.correctMap.put(key, value);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }
}
