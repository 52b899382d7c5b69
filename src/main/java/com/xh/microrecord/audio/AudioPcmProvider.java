/*
 * Lets a producer push PCM frames through write() and hands them to a consumer through read(), in
 * the shape of the AudioRecord calls behind IAudioProvider. Frames travel through a five-slot
 * queue, and consumed frame objects go into a second five-slot queue for write() to reuse. A lock
 * and its condition let read() sleep while the queue is empty until write() or release() signals.
 * write() accepts data and read() returns bytes only after startRecording(). release() wakes a
 * blocked reader with a frame whose buffer is null.
 */
package com.xh.microrecord.audio;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 音频帧提供者接口的自定义实现
 */
public class AudioPcmProvider implements IAudioProvider {
    /*初始化状态 0：未初始化 1:初始化成功*/
    private volatile int state = 0;
    /*录音状态 1：未开启 3：录音中*/
    private volatile int recordState = 1;
    /*缓冲队列*/
    private final ArrayBlockingQueue<PcmFrame> arrayBlockingQueue = new ArrayBlockingQueue<>(5);
    /*循环缓存队列*/
    private final ArrayBlockingQueue<PcmFrame> cacheFrameQueue = new ArrayBlockingQueue<>(5);
    /**
     * Guards the hand-off between write() or release() and a reader waiting in read(); the
     * condition is signalled once per queued frame or sentinel.
     */
    private final ReentrantLock reentrantLock = new ReentrantLock();
    private final Condition condition = reentrantLock.newCondition();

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
        //不校验参数，直接标记为已初始化
        state = 1;
    }

    @Override
    public void write(byte[] frame) {
        // Frames written while not recording are dropped, so nothing queues up before
        // startRecording().
        if (recordState != 3) {
            return;
        }
        try {
            reentrantLock.lockInterruptibly();
            PcmFrame pcmFrame;
            // Reuses a frame object that read() gave back when one is available, otherwise
            // allocates one. copyFrom replaces the buffer only when the length differs.
            if (cacheFrameQueue.isEmpty()) {
                pcmFrame = new PcmFrame();
            } else {
                pcmFrame = cacheFrameQueue.take();
            }
            pcmFrame.copyFrom(frame);
            // offer does not block: when five frames are already waiting, this frame is not
            // queued.
            arrayBlockingQueue.offer(pcmFrame);
            condition.signal();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            reentrantLock.unlock();
        }
    }


    /**
     * 查询setInitializationState状态的检查是否正确初始化，所有使用的属性都已正确设置。
     *
     * @return 获取初始化状态，如果此对象未正确初始化，则返回STATE_UNINITIALIZED，或者 STATE_INITIALIZED， 否则
     */
    @Override
    public int getState() {
        return state;
    }

    /**
     * 如果当前状态为getState()，则开始录制STATE_INITIALIZED设置recording状态RECORDSTATE_RECORDING.
     */
    @Override
    public void startRecording() {
        // Clearing drops frames or a release sentinel left over from an earlier session.
        arrayBlockingQueue.clear();
        recordState = 3;
    }

    /**
     * 读取音频数据到音频记录设备，录制。读取数据为PCM音频数据。
     *
     * @param audioData   存储数据数组
     * @param offsetInBytes 开始写入的数组offsetInBytes中的字节 audioData
     * @param sizeInBytes   写入的最大字节数audioData
     * @return int
     */
    @Override
    public int read(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        if (recordState != 3) {
            return -1;
        }
        int readCount = 0;
        while (readCount < sizeInBytes) {
            // Blocks until write() or release() signals. The emptiness check is repeated under the
            // lock before await, so a frame or sentinel queued in between is not waited past.
            if (arrayBlockingQueue.isEmpty()) {
                try {
                    reentrantLock.lockInterruptibly();
                    if (arrayBlockingQueue.isEmpty()) {
                        condition.await();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    reentrantLock.unlock();
                }
            }
            // peek leaves a partly read frame at the head with its readPosition until it is fully
            // consumed. A null head means the wait ended with the queue still empty, for example
            // after an interrupt, and the bytes gathered so far are returned.
            PcmFrame nextPcmFrame = arrayBlockingQueue.peek();
            if (nextPcmFrame == null) {
                return readCount;
            }
            if (nextPcmFrame.frame == null) {
                //空数据帧表示已释放，直接返回未读取状态
                return -1;
            }
            int frameRestCount = nextPcmFrame.frame.length - nextPcmFrame.readPosition;
            int needCount = sizeInBytes - readCount;
            int readTargetCount;
            PcmFrame targetPcmFrame = null;
            // Example: with 4-byte frames and sizeInBytes 6, the first frame is taken whole (4
            // bytes) and recycled. Then 2 bytes come from the second frame, which stays queued
            // with readPosition 2, and the call returns 6.
            if (needCount >= frameRestCount) {
                try {
                    targetPcmFrame = arrayBlockingQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                readTargetCount = frameRestCount;
            } else {
                readTargetCount = needCount;
            }
            System.arraycopy(nextPcmFrame.frame, nextPcmFrame.readPosition, audioData, readCount, readTargetCount);
            nextPcmFrame.readPosition += readTargetCount;
            readCount += readTargetCount;
            if (targetPcmFrame != null) {
                // The offer to the cache does not block, so a spare frame beyond five is not kept.
                cacheFrameQueue.offer(targetPcmFrame);
            }
        }
        return readCount;
    }

    /**
     * 如果它正在录制，则停止录制; 状态从RECORDSTATE_RECORDING变为RECORDSTATE_STOPPED.
     */
    @Override
    public void stop() {
        // Only changes the flag: queued frames stay until the next startRecording() clears them,
        // and a reader already blocked keeps waiting until signalled.
        recordState = 1;
    }

    /**
     * 释放与此AudioPcmProvider对象关联的本机资源。
     */
    @Override
    public void release() {
        try {
            reentrantLock.lockInterruptibly();
            // The sentinel's buffer is null, which read() reports as -1; if the queue is full it
            // is not added.
            arrayBlockingQueue.offer(new PcmFrame());
            state = 0;
            recordState = 1;
            condition.signal();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            reentrantLock.unlock();
        }
    }

    static class PcmFrame {
        private byte[] frame;
        private int readPosition;

        public PcmFrame() {
        }

        /**
         * Resets the read position on every copy; a null source leaves a null buffer, the same
         * marker release() uses.
         */
        public void copyFrom(byte[] source) {
            readPosition = 0;
            if (source == null) {
                frame = null;
                return;
            }
            if (frame == null || frame.length != source.length) {
                frame = new byte[source.length];
            }
            System.arraycopy(source, 0, frame, 0, source.length);
        }
    }
}
