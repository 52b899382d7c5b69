/*
 * Contract for an audio-preview screen: report playback progress, and start or stop preview.
 */
package com.xh.record_sound.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IRecordSoundView extends IBaseView {

    void setProgress(int progress);

    void startPreview();

    void stopPreview();
}
