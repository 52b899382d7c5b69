/*
 * Int codes for a micro record item's state, and since the seven values 0 to 6 are distinct, one
 * int holds exactly one state.
 */
package com.xh.microrecord.constant;

public class MicroRecordItemStatus {

    public static final int NORMAL = 0;//正常状态
    public static final int UNABLE = 1;//无效状态
    public static final int DRAGGING = 2;//拖动状态
    public static final int RECORDING = 3;//录制中状态
    public static final int PLAY_PAUSING = 4;//播放暫停状态
    public static final int PLAYING = 5;//播放中状态
    public static final int RECORD_PAUSING = 6;//录制暂停状态
}
