/*
 * Carries the state of synchronized audio playback, namely a command code, ids, speed, play flag,
 * progress, total length and display flags, and passes it across Android Parcel boundaries. The
 * command constants run from 0 to 5. writeToParcel and the Parcel constructor must handle the same
 * thirteen values in the same order, with each boolean sent as a single byte.
 */
package com.xh.commbean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordSoundSyncBean implements Parcelable {

    /**
     * These codes overlap numerically with PdfSyncBean's, where 2 and 3 mean full-screen changes,
     * so a command int must be read against this class's own constants.
     */
    public static final int SYNC = 0;
    public static final int CLOSE_SYNC = 1;

    public static final int START_PLAY = 2;
    public static final int STOP_PLAY= 3;
    public static final int CHANGE_PLAY_SPEED= 4;//同步切换倍数

    public static final int ALL_DATA= 5;

    private int command;        //命令类型  0:开启同步，1关闭同步
    private String taskId;
    private String subTaskId;   //子作业Id
    /**
     * Defaults to 0.0 until set, and its accessors drop the m prefix, as getCurrentSpeed and
     * setCurrentSpeed.
     */
    private float mCurrentSpeed;//当前倍数
    private boolean isPlay;     //开始播放还是停放
    /**
     * Neither this nor timeLength is checked, so nothing keeps progress between 0 and the length.
     */
    private int currentProgress;//当前进度
    private int timeLength;     //总长度

    private boolean recoveryMode; //是否是回溯模式

    private int taskStatus;
    private String desktopId;    //桌面Id
    private String sourceId;     //素材Id

    private boolean isShowTool; //是否显示音频播放控制条
    private String memo; //当前音频的memo
    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public boolean isShowTool() {
        return isShowTool;
    }

    public void setShowTool(boolean showTool) {
        isShowTool = showTool;
    }

    public float getCurrentSpeed() {
        return mCurrentSpeed;
    }

    public void setCurrentSpeed(float currentSpeed) {
        mCurrentSpeed = currentSpeed;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean isRecoveryMode() {
        return recoveryMode;
    }

    public void setRecoveryMode(boolean recoveryMode) {
        this.recoveryMode = recoveryMode;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(String subTaskId) {
        this.subTaskId = subTaskId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is command, taskId, subTaskId, speed, isPlay, progress, length, recoveryMode,
     * taskStatus, desktopId, sourceId, isShowTool, memo; a new field needs the matching spot in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.command);
        // writeString accepts null and readString returns null for it, so unset ids and memo come
        // back as null.
        dest.writeString(this.taskId);
        dest.writeString(this.subTaskId);
        dest.writeFloat(this.mCurrentSpeed);
        // Example: isPlay true writes byte 1, and the reader turns 1 != 0 back into true; false
        // writes 0 and reads back as false.
        dest.writeByte(this.isPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.currentProgress);
        dest.writeInt(this.timeLength);
        dest.writeByte(this.recoveryMode ? (byte) 1 : (byte) 0);
        dest.writeInt(this.taskStatus);
        dest.writeString(this.desktopId);
        dest.writeString(this.sourceId);
        dest.writeByte(this.isShowTool ? (byte) 1 : (byte) 0);
        dest.writeString(this.memo);
    }

    public RecordSoundSyncBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, and any nonzero byte becomes true for the
     * three booleans.
     */
    protected RecordSoundSyncBean(Parcel in) {
        this.command = in.readInt();
        this.taskId = in.readString();
        this.subTaskId = in.readString();
        this.mCurrentSpeed = in.readFloat();
        this.isPlay = in.readByte() != 0;
        this.currentProgress = in.readInt();
        this.timeLength = in.readInt();
        this.recoveryMode = in.readByte() != 0;
        this.taskStatus = in.readInt();
        this.desktopId = in.readString();
        this.sourceId = in.readString();
        this.isShowTool = in.readByte() != 0;
        this.memo = in.readString();
    }

    /**
     * Must stay public, static, final and named CREATOR for the Parcelable mechanism to find it.
     */
    public static final Parcelable.Creator<RecordSoundSyncBean> CREATOR = new Parcelable.Creator<RecordSoundSyncBean>() {
        @Override
        public RecordSoundSyncBean createFromParcel(Parcel source) {
            return new RecordSoundSyncBean(source);
        }

        @Override
        public RecordSoundSyncBean[] newArray(int size) {
            return new RecordSoundSyncBean[size];
        }
    };
}
