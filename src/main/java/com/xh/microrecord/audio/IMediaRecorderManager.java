package com.xh.microrecord.audio;

/**
 * Status values returned by isRecording and isPausing follow MediaRecorderManager: 0 not started,
 * 1 paused, 3 recording.
 */
public interface IMediaRecorderManager {
    /**
     * 设置音频提供者
     *
     * @param audioProvider 自定义音频提供者
     */
    void setUpAudioProvider(IAudioProvider audioProvider);

    /**
     * 生命结束，释放回调线程与回调
     */
    void onDestroy();

    /**
     * 判断录制状态
     *
     * @return 表示当前是否录制中
     */
    boolean isRecording();

    /**
     * 判断录制状态
     *
     * @return 表示当前是否暂停状态
     */
    boolean isPausing();

    /**
     * 回收录制状态,在退出的环境下使用
     */
    void resetStatus();

    /**
     * 开始录制音频
     */
    void startRecord(String recordFilePath);

    /**
     * 停止录制
     */
    void stopRecord();

    /**
     * 获取正在录制的音频保存路径
     */
    String getAudioFile();

    /**
     * 获取当前录制音频时长
     */
    long getCurrentAudioTime();

    /**
     * Passing null stops progress and amplitude callbacks.
     */
    void setRecordCallBack(IRecordCallBack callBack);
}
