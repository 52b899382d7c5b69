/*
 * Carries one question-or-answer strokes download through an Android Parcel: a flag, a reply id,
 * an online strokes URL, and a local path filled in later. The constructor sets only the first
 * three fields, so localStrokesPath stays null until setLocalStrokesPath is called. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, or values land in the wrong
 * fields.
 */
package com.xh.wenda.record.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadQuestionAnswerBean implements Parcelable {

    public static final Parcelable.Creator<DownloadQuestionAnswerBean> CREATOR =
            new Parcelable.Creator<DownloadQuestionAnswerBean>() {
        @Override
        public DownloadQuestionAnswerBean createFromParcel(Parcel source) {return new DownloadQuestionAnswerBean(source);}
        @Override
        public DownloadQuestionAnswerBean[] newArray(int size) {return new DownloadQuestionAnswerBean[size];}
    };

    private boolean isQuestion;
    private String replyId;
    private String onlineStrokesUrl;
    private String localStrokesPath;

    public DownloadQuestionAnswerBean(boolean isQuestion, String replyId, String onlineStrokesUrl) {
        this.isQuestion = isQuestion;
        this.replyId = replyId;
        this.onlineStrokesUrl = onlineStrokesUrl;
    }

    public boolean isQuestion() { return isQuestion;}
    public void setQuestion(boolean question) {isQuestion = question;}

    public String getReplyId() {return replyId;}
    public void setReplyId(String replyId) {this.replyId = replyId;}

    public String getOnlineStrokesUrl() {return onlineStrokesUrl;}
    public void setOnlineStrokesUrl(String onlineStrokesUrl) {this.onlineStrokesUrl = onlineStrokesUrl;}

    public String getLocalStrokesPath() {return localStrokesPath;}
    public void setLocalStrokesPath(String localStrokesPath) {this.localStrokesPath = localStrokesPath;}

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 for true and 0 for false; reading it back treats any
        // nonzero byte as true.
        dest.writeByte(this.isQuestion ? (byte) 1 : (byte) 0);
        dest.writeString(this.replyId);
        dest.writeString(this.onlineStrokesUrl);
        dest.writeString(this.localStrokesPath);
    }

    /**
     * Called only through CREATOR, it reads in the exact order writeToParcel wrote: flag, reply
     * id, URL, local path.
     */
    protected DownloadQuestionAnswerBean(Parcel in) {
        this.isQuestion = in.readByte() != 0;
        this.replyId = in.readString();
        this.onlineStrokesUrl = in.readString();
        this.localStrokesPath = in.readString();
    }
}
