/*
 * Holds a list of per-frame amplitude values and serialises it as comma-separated numbers appended
 * to a caller's StringBuilder.
 */
package com.xh.microrecord.audio;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频波列记录器
 */

public class AudioAmplitudeRecorder implements Serializable {
    private static final String TAG = "AudioAmplitudeRecorder";

    /**
     * 普通的振幅存储器
     */
    private List<Integer> amplitudeList = new ArrayList<>();

    /***
     * 记录录制过程当中每一帧的振幅
     * @param amplitudeList 声音振幅列表
     */
    public void recordAmplitude(List<Integer> amplitudeList) {
        if (amplitudeList == null) {
            return;
        }
        // Keeps a reference to the caller's list itself, so later changes to that list show up in
        // the next serialisation.
        this.amplitudeList = amplitudeList;
        Log.d(TAG, "recordAmplitude list:" + amplitudeList.size());
    }

    /**
     * 计算振幅平均值，以逗号分隔追加到audioRecord中
     */
    public void calculateAvgAndSerialize(StringBuilder audioRecord) {
        if (amplitudeList.isEmpty()) {
            return;
        }
        // 总功率
        int sum = 0;
        // 平均因子
        final int avg_factor = 1;

        for (int i = 0; i < amplitudeList.size(); i++) {
            sum += amplitudeList.get(i);
            // duration is always a multiple of 40, so the check below passes for every index and
            // each amplitude is appended on its own. With a factor of 1 the average equals the
            // value: [3, 5] into an empty builder gives "3,5".
            final int duration = 40 * i;
            //40ms（每秒25帧）输出一次振幅
            if (duration % 40 == 0) {
                // A comma comes before a value whenever the builder already has content, including
                // text it held before this call.
                if (audioRecord.length() != 0) {
                    audioRecord.append(",");
                }
                int amplitudeAvg = sum / avg_factor;
                audioRecord.append(amplitudeAvg);
                sum = 0;
            }
        }
    }
}
