package com.xh.microrecord.audio;

import android.media.AudioRecord;

/**
 * 默认的AudioRecord音频帧数据提供者，简单包装基本功能
 */
public class AudioRecordProvider implements IAudioProvider {
    /**
     * Each call on this object needs init() to have run first, otherwise audioRecord is null.
     */
    private AudioRecord audioRecord;

    /**
     * 初始化
     *
     * @param audioSource   Android构建音频文件的输入源，通常为MediaRecorder.AudioSource.MIC
     * @param sampleRate    采样率，通常为44100
     * @param channelConfig 录音声道数，mono/单声道（AudioFormat.CHANNEL_CONFIGURATION_MONO）stereo/双声道（AudioFormat.CHANNEL_CONFIGURATION_STEREO）
     * @param audioFormat   Audio数据格式，PCM 16位每个样本（AudioFormat.ENCODING_PCM_16BIT）保证所有设备上使用PCM编码
     * @param bufferSize    要从中写入音频数据的最小缓冲区大小，可以通过getMinBufferSize(int, int, int) 方法返回
     */
    @Override
    public void init(int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        // Builds a new AudioRecord on every init. Any earlier instance is not released here.
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
    }

    /**
     * Has no effect. Audio comes from the microphone through AudioRecord, not from pushed frames.
     */
    @Override
    public void write(byte[] frame) {

    }

    /**
     * 查询setInitializationState状态的检查是否正确初始化，所有使用的属性都已正确设置。
     *
     * @return 获取初始化状态，如果此对象未正确初始化，则返回STATE_UNINITIALIZED，或者 STATE_INITIALIZED， 否则
     */
    @Override
    public int getState() {
        return audioRecord.getState();
    }

    /**
     * 如果当前状态为getState()，则开始录制STATE_INITIALIZED设置recording状态RECORDSTATE_RECORDING.
     */
    @Override
    public void startRecording() {
        audioRecord.startRecording();
    }

    /**
     * 读取音频数据到音频记录设备，录制。读取数据为PCM音频数据。
     *
     * @param audioData   存储数据数组
     * @param bufferIndex 开始写入的数组offsetInBytes中的字节 audioData
     * @param dataLength  写入的最大字节数audioData
     * @return int
     */
    @Override
    public int read(byte[] audioData, int bufferIndex, int dataLength) {
        return audioRecord.read(audioData, bufferIndex, dataLength);
    }

    /**
     * 如果它正在录制，则停止录制; 状态从RECORDSTATE_RECORDING变为RECORDSTATE_STOPPED.
     */
    @Override
    public void stop() {
        audioRecord.stop();
    }

    /**
     * 释放与此AudioRecordProvider对象关联的本机资源。
     */
    @Override
    public void release() {
        audioRecord.release();
    }
}
