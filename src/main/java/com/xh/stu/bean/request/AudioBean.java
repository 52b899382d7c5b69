/*
 * Describes one audio clip and makes it Parcelable. writeToParcel writes url, start, length and
 * content in that order, the Parcel constructor reads them back in the same order, and CREATOR
 * uses that constructor to rebuild single beans and sized arrays.
 */
package com.xh.stu.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio file of an answer: its url, start, length and text. Parcelable, as CreateAudioReqBean
 * writes it as a typed array.
 */
public class AudioBean implements Parcelable {
    private String audioUrl;
    private int startTime;
    private int timeLength;
    private String content;

    public AudioBean(String audioUrl, int startTime, int timeLength, String content) {
        this.audioUrl = audioUrl;
        this.startTime = startTime;
        this.timeLength = timeLength;
        this.content = content;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; adding or reordering a field
     * in one method but not the other shifts every later value.
     */
    protected AudioBean(Parcel in) {
        this.audioUrl = in.readString();
        this.startTime = in.readInt();
        this.timeLength = in.readInt();
        this.content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.audioUrl);
        dest.writeInt(this.startTime);
        dest.writeInt(this.timeLength);
        dest.writeString(this.content);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so zero flags no special contents.
        return 0;
    }

    public static final Parcelable.Creator<AudioBean> CREATOR = new Parcelable.Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel source) {
            return new AudioBean(source);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };
}
