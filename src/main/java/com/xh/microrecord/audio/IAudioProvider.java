package com.xh.microrecord.audio;

/**
 * 可重写的AudioRecord音频帧数据提供者
 * 所有方法与AudioRecord保持一致
 */
public interface IAudioProvider {
    /**
     * 验证输入参数，并在成功时返回状态NO_ERROR，并记录已初始化为STATE_INITIALIZED
     *
     * @param audioSource   Android构建音频文件的输入源，通常为MediaRecorder.AudioSource.MIC
     * @param sampleRate    采样率，通常为44100
     * @param channelConfig 录音声道数，mono/单声道（AudioFormat.CHANNEL_CONFIGURATION_MONO）stereo/双声道（AudioFormat.CHANNEL_CONFIGURATION_STEREO）
     * @param audioFormat   Audio数据格式，PCM 16位每个样本（AudioFormat.ENCODING_PCM_16BIT）保证所有设备上使用PCM编码
     * @param bufferSize    要从中写入音频数据的最小缓冲区大小，可以通过getMinBufferSize(int, int, int) 方法返回
     */
    void init(int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSize);

    /**
     * 写入待录制的音频帧数据，录制。录制数据为PCM音频数据。
     *
     * @param frame 音频帧数据
     */
    void write(byte[] frame);

    /**
     * 查询setInitializationState状态的检查是否正确初始化，所有使用的属性都已正确设置。
     *
     * @return 获取初始化状态，如果此对象未正确初始化，则返回STATE_UNINITIALIZED，或者 STATE_INITIALIZED， 否则
     */
    int getState();

    /**
     * 如果当前状态为getState()，则开始录制STATE_INITIALIZED设置recording状态RECORDSTATE_RECORDING.
     */
    void startRecording();

    /**
     * 从音频录制器读取音频录制数据，录制。读取数据为PCM音频数据。
     *
     * @param audioData   存储数据数组
     * @param offsetInBytes 开始写入的数组offsetInBytes中的字节 audioData
     * @param sizeInBytes   写入的最大字节数audioData
     * @return int
     */
    int read(byte[] audioData, int offsetInBytes, int sizeInBytes);

    /**
     * 如果它正在录制，则停止录制; 状态从RECORDSTATE_RECORDING变为RECORDSTATE_STOPPED.
     */
    void stop();

    /**
     * 释放与此音频提供者对象关联的本机资源。
     */
    void release();
}
