/*
 * A Parcelable holder for one sync-player update that is passed across process or component
 * boundaries. Its status code is one of the int constants declared below. One constructor fills
 * the playback fields: progress, room id and the quick-write flag. The other fills the two head
 * counts. Fields a constructor does not set keep Java defaults: 0, null or false. writeToParcel
 * and the Parcel constructor must handle the six fields in the same order, and CREATOR ties them
 * together for Android's unmarshalling.
 */
package com.xh.business_module.synchronous.synplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 同步播放——video状态类
 */

public class SynPlayerBean implements Parcelable {
    /**
     * 同步统计
     */
    public static final int SYNC_STATISTICS = 1;
    /**
     * 同步统计变化
     */
    public static final int SYN_CHANGED_STATISTICS = 2;
    /**
     * 同步播放暂停
     */
    public static final int SYNC_PLAYER_STATE_PAUSE = 3;

    /*********************同步播放****************************/
    /**
     * 同步播放
     */
    public static final int SYNC_PLAYER_STATE_PLAYING = 4;
    /**
     * 同步播放 播放去掉统计
     */
    public static final int SYNC_PLAYER_STATE_PLAYING_AND_CLOSE_STATISTICS = 5;
    /**
     * 同步播放 暂停去掉统计
     */
    public static final int SYNC_PLAYER_STATE_PAUSE_AND_START_LIVE = 6;
    /**
     * 同步播放停止，开始显示视频
     */
    public static final int SYNC_PLAYER_STATE_PLAYING_AND_STOP_LIVE = 7;
    /**
     * 同步播放继续  统计
     */
    public static final int SYNC_PLAYER_STATE_CONTINUE = 8;


    /*********************连麦同步预播放****************************/
    /**
     * 连麦同步的预播放器的暂停状态
     */
    public static final int SYNC_PRE_PLAYER_STATE_PAUSE = 9;

    /*********************非连麦同步重置统计描述并同步到学生端****************************/
    /**
     * 同步重置统计
     */
    public static final int SYNC_RESET_STATISTICS = 10;
    /**
     *  连麦同步的预播放器的跳转时设置为暂停状态
     */
    public static final int SYNC_PREPARE_LIST_PLAYER_STATE_PAUSE = 11;


    /**
     * 连麦的状态
     */
    private int status;
    /**
     * 连麦的当前进度
     */
    private int currentProgress;
    /**
     * 连麦的房间号
     */
    private String roomId;
    /**
     * 是否显示快速笔录
     */
    private boolean isShowQuickWrite;
    /**
     * 投屏在线人数
     */
    private int totalNum;
    /**
     * 投屏拉流人数
     */
    private int onlineNum;

    /**
     * Playback-state constructor; totalNum and onlineNum stay 0.
     */
    public SynPlayerBean(boolean isShowQuickWrite, int status, int currentProgress, String roomId) {
        this.isShowQuickWrite = isShowQuickWrite;
        this.status = status;
        this.currentProgress = currentProgress;
        this.roomId = roomId;
    }

    /**
     * Head-count constructor; roomId stays null, currentProgress 0 and isShowQuickWrite false.
     */
    public SynPlayerBean(int status, int totalNum, int onlineNum) {
        this.status = status;
        this.totalNum = totalNum;
        this.onlineNum = onlineNum;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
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

    /**
     * No range check is made, so any int is stored; the constants above span 1 to 11.
     */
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

    public boolean isShowQuickWrite() {
        return isShowQuickWrite;
    }

    public void setShowQuickWrite(boolean showQuickWrite) {
        isShowQuickWrite = showQuickWrite;
    }

    @Override
    public String toString() {
        return "SynPlayerBean{" +
                ", status=" + status +
                ", currentProgress=" + currentProgress +
                ", roomId='" + roomId + '\'' +
                ", totalNum=" + totalNum +
                ", onlineNum=" + onlineNum +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (status, currentProgress, roomId, totalNum, onlineNum, flag) is the wire
        // format. The Parcel constructor reads positionally, so a field added or moved here must
        // change there at the same place.
        dest.writeInt(this.status);
        dest.writeInt(this.currentProgress);
        // Parcel.writeString accepts null, and readString then gives null back, so a head-count
        // instance round-trips with roomId null.
        dest.writeString(this.roomId);
        dest.writeInt(this.totalNum);
        dest.writeInt(this.onlineNum);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isShowQuickWrite ? (byte) 1 : (byte) 0);
    }

    /**
     * Only reached through CREATOR; it must mirror writeToParcel exactly or later fields get
     * shifted values.
     */
    protected SynPlayerBean(Parcel in) {
        this.status = in.readInt();
        this.currentProgress = in.readInt();
        this.roomId = in.readString();
        this.totalNum = in.readInt();
        this.onlineNum = in.readInt();
        this.isShowQuickWrite = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances, so it must stay
     * public static final.
     */
    public static final Parcelable.Creator<SynPlayerBean> CREATOR = new Parcelable.Creator<SynPlayerBean>() {
        @Override
        public SynPlayerBean createFromParcel(Parcel source) {
            return new SynPlayerBean(source);
        }

        @Override
        public SynPlayerBean[] newArray(int size) {
            // Returns an array of the requested size holding only nulls.
            return new SynPlayerBean[size];
        }
    };

}
