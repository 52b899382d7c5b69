/*
 * Progress callback carrying the current recording time; the amplitude method is optional and does
 * nothing by default.
 */
package com.xh.microrecord.audio;

public interface IRecordCallBack {
    void onRecordProgress(long currentTime);

    default void onAmplitudeCallback(int amplitude){};
}
