/*
 * Reads an AMR file, decodes a subset of its frames to PCM and builds a comma-separated string of
 * amplitude values for drawing a waveform. decodeAmr reads the header to pick a mode, then starts
 * an AmrFileDecoder whose listener holds per-call state: a frame counter, a byte total, an
 * AmplitudeCalculator and the output builder. Progress and the finished string both go to the
 * callback, which the listener calls without a null check, so setAmrWaveDecodeCallBack must come
 * before decodeAmr. stop forwards to the decoder of the latest call.
 */
package com.xh.player.audio.amrdecode;

import android.text.TextUtils;

import com.xh.player.util.audio.AmplitudeCalculator;
import com.xh.player.util.audio.AmrConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Amr 文件生成波形图数据的辅助类
 */
public class AmrWaveDecoder {
    /**
     * Header mode; a value of 1 makes start receive 6, any other value makes it receive 9.
     */
    private int mode = 1;
    private AmrWaveDecodeCallBack amrWaveDecodeCallBack;
    private AmrFileDecoder amrFileDecoder;


    public void decodeAmr(final String localFile) {
        if (TextUtils.isEmpty(localFile)) {
            return;
        }

        File file = new File(localFile);
        if (!file.exists()) {
            return;
        }
        // Denominator for the progress percentage computed in skipDecode.
        final long audioFileSize = file.length();

        mode = AmrConstant.readHeader(file);//判断文件版本

        try {
            amrFileDecoder = new AmrFileDecoder(mode);
            amrFileDecoder.setAmrDecoderListener(new AmrFileDecoder.AmrDecoderListener() {

                AmplitudeCalculator amplitudeCalculator = new AmplitudeCalculator();
                StringBuilder waveDataInfo = new StringBuilder();

                int index = 0;
                long totalReadSize = 0;

                @Override
                public boolean skipDecode(byte[] data) {
                    boolean isSkip = false;

                    // Of every 16 frames, indexes 0, 3, 6, 9, 12 and 15 give true, so 6 are
                    // skipped and 10 are decoded.
                    isSkip = index % 16 % 3 == 0;
                    index++;
                    totalReadSize += data.length;
                    // Multiplying before dividing keeps integer precision, e.g. 3200 bytes read of
                    // 64000 gives 5.
                    int progressPercentage = (int) ((totalReadSize * 100) / audioFileSize);
                    amrWaveDecodeCallBack.onDecodeProgress(progressPercentage);
                    return isSkip;
                }

                @Override
                public void onDecodeAmrFrame(short[] pcmFrame) {
                    // Peak absolute sample of the frame, which becomes one waveform point.
                    short compareMax = 0;
                    for (short s : pcmFrame) {
                        short current = (short) Math.abs(s);
                        if (compareMax < current) {
                            compareMax = current;
                        }
                    }

                    int amplitude = amplitudeCalculator.calculateAmplitude(compareMax, index);
                    // Each value is followed by a comma, so the result looks like "12,40," with a
                    // trailing comma.
                    waveDataInfo.append(amplitude).append(",");
                }

                @Override
                public void onDecodeComplete(boolean isSuccess) {
                    // The string is delivered whether or not decoding succeeded.
                    amrWaveDecodeCallBack.onDecodeComplete(waveDataInfo.toString());
                }

            });
            amrFileDecoder.start(new FileInputStream(file), mode == 1 ? 6L : 9L);
        } catch (FileNotFoundException e) {
            // A missing file only prints a stack trace; the callback receives neither progress nor
            // completion.
            e.printStackTrace();
        }
    }

    public void setAmrWaveDecodeCallBack(AmrWaveDecodeCallBack amrWaveDecodeCallBack) {
        this.amrWaveDecodeCallBack = amrWaveDecodeCallBack;
    }

    public void stop() {
        // Does nothing if decodeAmr has not yet created a decoder.
        if (null != amrFileDecoder) {
            amrFileDecoder.stop();
        }
    }

    public interface AmrWaveDecodeCallBack {
        public void onDecodeProgress(int progress);

        public void onDecodeComplete(String waveData);
    }
}
