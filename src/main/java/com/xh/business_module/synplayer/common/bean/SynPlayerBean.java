/*
 * Parcelable snapshot of synchronized playback, bundling the player status and progress, the room
 * id, total and online counts, and the state of the quick-write and reading activities. Each of
 * the two public constructors fills only a subset of the fields and leaves the rest to setters.
 * The parcel layout is fixed by the order of writes in writeToParcel and of reads in the Parcel
 * constructor.
 */
package com.xh.business_module.synplayer.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SynPlayerBean implements Parcelable {

    /**
     * Player status codes are not numbered in declaration order; the eight codes here run from 3
     * to 9, leaving out 1 and 2.
     */
    public static final int SYNC_PLAYER_STATE_PLAYING = 4; //播放中状态
    public static final int SYNC_PLAYER_STATE_PAUSE = 3; //播放中--》暂停中状态
    public static final int SYNC_PLAYER_STATE_CONTINUE = 8; //暂停中--》播放中状态
    public static final int SYNC_PLAYER_STATE_PLAYING_AND_STOP_LIVE = 7; //播放时 停止实时同步
    public static final int SYNC_PLAYER_STATE_PAUSE_AND_START_LIVE = 6; //暂停后实时答题统计人数
    public static final int SYNC_PLAYER_STATE_PLAYING_AND_CLOSE_STATISTICS = 5; //播放中 关闭统计人数
    public static final int SYNC_PRE_PLAYER_STATE_PAUSE = 9; //预同步播放中--》暂停中状态

    /**
     * Codes 1 and 2 use values not taken by any of the player status codes above.
     */
    public static final int SYNC_STATISTICS = 1;  //开始统计
    public static final int SYN_CHANGED_STATISTICS = 2; //切换题目

    /**
     * Written first in the parcel; it has no constructor argument and is set only through
     * setSingleToStu.
     */
    private boolean isSingleToStu;

    /**
     * 播放状态
     */
    private int status;

    private boolean isShowQuickAnswer;

    private int currentProgress;

    private String roomId;

    private int totalNum;

    private int onlineNum;

    private boolean isShowQuickWrite;

    private int quickWriteStatus;

    private String quickWriterId;

    /**
     * Stored as a long, like readingStartTime, and written with writeLong.
     */
    private long quickStartTime;

    private boolean isQuickTransparent;

    private boolean isShowReading;

    private int readingStatus;

    private String readingId;

    private long readingStartTime;

    private int submitReadingNum;

    /**
     * Sets the three show flags, status, progress and room id; totalNum, onlineNum, the ids, the
     * times and the other statuses keep their defaults, so they are 0, null or false.
     */
    public SynPlayerBean(
            boolean isShowQuickWrite,
            boolean isShowQuickAnswer,
            boolean isShowReading,
            int status, int currentProgress, String roomId) {
        this.status = status;
        this.isShowReading = isShowReading;
        this.isShowQuickWrite = isShowQuickWrite;
        this.isShowQuickAnswer = isShowQuickAnswer;
        this.currentProgress = currentProgress;
        this.roomId = roomId;
    }

    public boolean isQuickTransparent() {
        return isQuickTransparent;
    }

    public void setQuickTransparent(boolean quickTransparent) {
        isQuickTransparent = quickTransparent;
    }

    public long getReadingStartTime() {
        return readingStartTime;
    }

    public void setReadingStartTime(long readingStartTime) {
        this.readingStartTime = readingStartTime;
    }

    public int getSubmitReadingNum() {
        return submitReadingNum;
    }

    public void setSubmitReadingNum(int submitReadingNum) {
        this.submitReadingNum = submitReadingNum;
    }

    public long getQuickStartTime() {
        return quickStartTime;
    }

    public void setQuickStartTime(long quickStartTime) {
        this.quickStartTime = quickStartTime;
    }

    public boolean isShowReading() {
        return isShowReading;
    }

    public void setShowReading(boolean showReading) {
        isShowReading = showReading;
    }

    public String getReadingId() {
        return readingId;
    }

    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

    public boolean isShowQuickWrite() {
        return isShowQuickWrite;
    }

    public void setShowQuickWrite(boolean showQuickWrite) {
        isShowQuickWrite = showQuickWrite;
    }

    public int getQuickWriteStatus() {
        return quickWriteStatus;
    }

    public void setQuickWriteStatus(int quickWriteStatus) {
        this.quickWriteStatus = quickWriteStatus;
    }

    public int getReadingStatus() {
        return readingStatus;
    }

    public void setReadingStatus(int readingStatus) {
        this.readingStatus = readingStatus;
    }

    public String getQuickWriterId() {
        return quickWriterId;
    }

    public void setQuickWriterId(String quickWriterId) {
        this.quickWriterId = quickWriterId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isShowQuickAnswer() {
        return isShowQuickAnswer;
    }

    public void setShowQuickAnswer(boolean showQuickAnswer) {
        isShowQuickAnswer = showQuickAnswer;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public boolean isSingleToStu() {
        return isSingleToStu;
    }

    public void setSingleToStu(boolean singleToStu) {
        isSingleToStu = singleToStu;
    }

    /**
     * Sets only status and the two counts; every show flag stays false and roomId stays null.
     */
    public SynPlayerBean(int status, int totalNum, int onlineNum) {
        this.status = status;
        this.totalNum = totalNum;
        this.onlineNum = onlineNum;
    }

    @Override
    public String toString() {
        return "SynPlayerBean{" +
                "isSingleToStu=" + isSingleToStu +
                ", status=" + status +
                ", isShowQuickAnswer=" + isShowQuickAnswer +
                ", currentProgress=" + currentProgress +
                ", roomId='" + roomId + '\'' +
                ", totalNum=" + totalNum +
                ", onlineNum=" + onlineNum +
                ", isShowQuickWrite=" + isShowQuickWrite +
                ", quickWriteStatus=" + quickWriteStatus +
                ", quickWriterId='" + quickWriterId + '\'' +
                ", quickStartTime=" + quickStartTime +
                ", isQuickTransparent=" + isQuickTransparent +
                ", isShowReading=" + isShowReading +
                ", readingStatus=" + readingStatus +
                ", readingId='" + readingId + '\'' +
                ", readingStartTime=" + readingStartTime +
                ", submitReadingNum=" + submitReadingNum +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte, 1 or 0, and are read back as true for any nonzero byte; for
        // example isSingleToStu true writes 1, which reads back as true. There are 17 writes, and
        // the order here must match the 17 reads in the Parcel constructor.
        dest.writeByte(this.isSingleToStu ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeByte(this.isShowQuickAnswer ? (byte) 1 : (byte) 0);
        dest.writeInt(this.currentProgress);
        dest.writeString(this.roomId);
        dest.writeInt(this.totalNum);
        dest.writeInt(this.onlineNum);
        dest.writeByte(this.isShowQuickWrite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.quickWriteStatus);
        dest.writeString(this.quickWriterId);
        dest.writeLong(this.quickStartTime);
        dest.writeByte(this.isQuickTransparent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowReading ? (byte) 1 : (byte) 0);
        dest.writeInt(this.readingStatus);
        dest.writeString(this.readingId);
        dest.writeLong(this.readingStartTime);
        dest.writeInt(this.submitReadingNum);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; adding a field means adding it at
     * the same position in both methods.
     */
    protected SynPlayerBean(Parcel in) {
        this.isSingleToStu = in.readByte() != 0;
        this.status = in.readInt();
        this.isShowQuickAnswer = in.readByte() != 0;
        this.currentProgress = in.readInt();
        this.roomId = in.readString();
        this.totalNum = in.readInt();
        this.onlineNum = in.readInt();
        this.isShowQuickWrite = in.readByte() != 0;
        this.quickWriteStatus = in.readInt();
        this.quickWriterId = in.readString();
        this.quickStartTime = in.readLong();
        this.isQuickTransparent = in.readByte() != 0;
        this.isShowReading = in.readByte() != 0;
        this.readingStatus = in.readInt();
        this.readingId = in.readString();
        this.readingStartTime = in.readLong();
        this.submitReadingNum = in.readInt();
    }

    /**
     * Used by Android to rebuild the bean from a Parcel through the protected constructor.
     */
    public static final Creator<SynPlayerBean> CREATOR = new Creator<SynPlayerBean>() {
        @Override
        public SynPlayerBean createFromParcel(Parcel source) {
            return new SynPlayerBean(source);
        }

        @Override
        public SynPlayerBean[] newArray(int size) {
            return new SynPlayerBean[size];
        }
    };
}
