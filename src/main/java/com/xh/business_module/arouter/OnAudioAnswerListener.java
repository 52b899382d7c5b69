/*
 * Audio-answer callback taking one of the three AUDIO_STATUS codes, plus button visibility.
 */
package com.xh.business_module.arouter;

public interface OnAudioAnswerListener {

    int AUDIO_STATUS_CLOSE = 1;
    int AUDIO_STATUS_SHOW = 2;
    int AUDIO_STATUS_HIDE = 3;

    void onStatusChange(int status);

    void isShowBtn(boolean isShow);
}
