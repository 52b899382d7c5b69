/*
 * Holds one stored answer entry under a SimpleAnswerInfoBean, linked by answerInfoBeanId, with
 * answer and text strings, reply strings and three long timestamps. It has no DAO session of its
 * own, so it is plain state: accessors plus Parcelable support. That support lets
 * SimpleAnswerInfoBean carry a list of these through writeTypedList and CREATOR.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleAnswerUrlBean implements Parcelable {

    /**
     * Boxed Long, unlike the primitive time fields, so it can be null; the Parcel code uses
     * writeValue and readValue to keep that null.
     */
    private Long id;
    private Long answerInfoBeanId;
    private long time;
    private String answer;
    private String textAnswer;
    private String reply;
    private String localReply;
    private long localTime;//本地时间
    private long onlineTime;//服务器时间
    private String downloadReply;//自动下载的批注
    /**
     * The parameter order differs from the field declaration order (localTime and onlineTime come
     * before reply), so callers must follow this signature, not the field list.
     */
    public SimpleAnswerUrlBean(Long id, Long answerInfoBeanId, long time,
            String answer, String textAnswer, long localTime, long onlineTime,
            String reply, String downloadReply, String localReply) {
        this.id = id;
        this.answerInfoBeanId = answerInfoBeanId;
        this.time = time;
        this.answer = answer;
        this.textAnswer = textAnswer;
        this.localTime = localTime;
        this.onlineTime = onlineTime;
        this.reply = reply;
        this.downloadReply = downloadReply;
        this.localReply = localReply;
    }
    /**
     * Leaves every field at its default: null ids and strings, zero times.
     */
    public SimpleAnswerUrlBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getAnswerInfoBeanId() {
        return this.answerInfoBeanId;
    }
    public void setAnswerInfoBeanId(Long answerInfoBeanId) {
        this.answerInfoBeanId = answerInfoBeanId;
    }
    public long getTime() {
        return this.time;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public String getAnswer() {
        return this.answer;
    }
    public void setAnswer(String answer) {
        this.answer = answer;
    }
    public String getTextAnswer() {
        return this.textAnswer;
    }
    public void setTextAnswer(String textAnswer) {
        this.textAnswer = textAnswer;
    }
    public String getReply() {
        return this.reply;
    }
    public void setReply(String reply) {
        this.reply = reply;
    }
    public String getLocalReply() {
        return this.localReply;
    }
    public void setLocalReply(String localReply) {
        this.localReply = localReply;
    }
    public long getLocalTime() {
        return this.localTime;
    }
    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }
    public long getOnlineTime() {
        return this.onlineTime;
    }
    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }
    public String getDownloadReply() {
      return this.downloadReply;
    }
    public void setDownloadReply(String downloadReply) {
      this.downloadReply = downloadReply;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position only, so the constructor below must read the same
        // types in this same sequence. One mismatch shifts every later value.
        dest.writeValue(this.id);
        dest.writeValue(this.answerInfoBeanId);
        dest.writeLong(this.time);
        dest.writeString(this.answer);
        dest.writeString(this.textAnswer);
        dest.writeLong(this.localTime);
        dest.writeLong(this.onlineTime);
        dest.writeString(this.reply);
        dest.writeString(this.localReply);
    }

    /**
     * Mirrors writeToParcel: two nullable Longs, then time, answer, textAnswer, localTime,
     * onlineTime, reply and localReply.
     */
    protected SimpleAnswerUrlBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.answerInfoBeanId = (Long) in.readValue(Long.class.getClassLoader());
        this.time = in.readLong();
        this.answer = in.readString();
        this.textAnswer = in.readString();
        this.localTime = in.readLong();
        this.onlineTime = in.readLong();
        this.reply = in.readString();
        this.localReply = in.readString();
    }

    /**
     * Parcelable requires this factory. SimpleAnswerInfoBean passes it to createTypedArrayList to
     * rebuild its answers list.
     */
    public static final Creator<SimpleAnswerUrlBean> CREATOR = new Creator<SimpleAnswerUrlBean>() {
        @Override
        public SimpleAnswerUrlBean createFromParcel(Parcel source) {
            return new SimpleAnswerUrlBean(source);
        }

        @Override
        public SimpleAnswerUrlBean[] newArray(int size) {
            return new SimpleAnswerUrlBean[size];
        }
    };
}
