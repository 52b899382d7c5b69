/*
 * Parcelable message carrying a teacher's answer for one task: the board width and height plus
 * three parameter strings for handwriting, keyboard and image content. A sender builds it with the
 * public constructor and writeToParcel flattens it after the inherited task fields. On the
 * receiving side, CREATOR rebuilds it through the protected Parcel constructor. The sync and draft
 * flags stay false unless set later, because the constructor passes only the task id to the base
 * class.
 */
package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述 ：老师答案数据通道
 */
public class ChannelTeacherAnswerBean extends BaseChannelBean {
    /**
     * Android finds this static field by its name when unmarshalling. createFromParcel delegates
     * to the protected Parcel constructor, and newArray only allocates an empty array of the given
     * size.
     */
    public static final Parcelable.Creator<ChannelTeacherAnswerBean> CREATOR = new Parcelable.Creator<ChannelTeacherAnswerBean>() {
        @Override
        public ChannelTeacherAnswerBean createFromParcel(Parcel source) {
            return new ChannelTeacherAnswerBean(source);
        }

        @Override
        public ChannelTeacherAnswerBean[] newArray(int size) {
            return new ChannelTeacherAnswerBean[size];
        }
    };
    private int boardWidth;
    private int boardHeight;
    private String handWritingParams;
    private String keyBoardParams;
    private String imageParams;

    /**
     * Only the task id goes to the base class, so isSynMaterial and isDraft keep their default
     * false until the inherited setters change them.
     */
    public ChannelTeacherAnswerBean(String taskId, int boardWidth, int boardHeight, String handWritingParams, String keyBoardParams, String imageParams) {
        super(taskId);
        this.boardWidth = boardWidth;
        this.boardHeight = boardHeight;
        this.handWritingParams = handWritingParams;
        this.keyBoardParams = keyBoardParams;
        this.imageParams = imageParams;
    }

    public String getHandWritingParams() {
        return handWritingParams;
    }

    public void setHandWritingParams(String handWritingParams) {
        this.handWritingParams = handWritingParams;
    }

    public String getKeyBoardParams() {
        return keyBoardParams;
    }

    public void setKeyBoardParams(String keyBoardParams) {
        this.keyBoardParams = keyBoardParams;
    }

    public String getImageParams() {
        return imageParams;
    }

    public void setImageParams(String imageParams) {
        this.imageParams = imageParams;
    }

    public int getBoardWidth() {
        return boardWidth;
    }

    public void setBoardWidth(int boardWidth) {
        this.boardWidth = boardWidth;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    public void setBoardHeight(int boardHeight) {
        this.boardHeight = boardHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The full layout is task id, two flag bytes, width, height, then the handwriting,
        // keyboard and image strings; the Parcel constructor reads them back in that same
        // sequence.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.boardWidth);
        dest.writeInt(this.boardHeight);
        dest.writeString(this.handWritingParams);
        dest.writeString(this.keyBoardParams);
        dest.writeString(this.imageParams);
    }

    protected ChannelTeacherAnswerBean(Parcel in) {
        super(in);
        this.boardWidth = in.readInt();
        this.boardHeight = in.readInt();
        // The three strings may be null, and writeString/readString carry null through, so these
        // getters can return null, while getTaskId does not.
        this.handWritingParams = in.readString();
        this.keyBoardParams = in.readString();
        this.imageParams = in.readString();
    }
}
